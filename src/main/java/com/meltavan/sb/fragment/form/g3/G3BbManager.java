package com.meltavan.sb.fragment.form.g3;

import android.content.Context;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.fragment.form.BbManager;
import com.meltavan.sb.fragment.form.g3.cwbb002.XqycwbbGroup;
import com.meltavan.sb.fragment.form.g3.sb00212.XgmygzGroup;
import com.meltavan.sb.fragment.form.g3.sbcm815.QysdsAGroup;
import com.meltavan.sb.fragment.form.g3.sbcn815.QysdsBGroup;
import com.meltavan.sb.fragment.form.g3.whsy100.WhsyjsfGroup;

public class G3BbManager extends BbManager {

    /**
     * Reads the group of the period getBbGroup opened last for BDDM. Returns null when getBbGroup
     * has not yet built a group for BDDM, or when that group has no sheet for BBID.
     */
    @Override
    public BbFragment getBbFragment(String BDDM, String BBID) {
        BbGroup bbGroup;
        BbFragment fragment = null;
        bbGroup = groupMap.get(BDDM);
        if (null != bbGroup) {
            fragment = bbGroup.getBbFragment(BBID);
        }
        return fragment;
    }

    /**
     * Groups are cached per bddm and period. A cached group keeps the context and taxpayer it was
     * first built with, and later arguments are ignored. Codes match case-insensitively, but the
     * cache key is bddm exactly as passed.
     */
    @Override
    public BbGroup getBbGroup(Context context,String nsrsbh, String bddm, String sssqq, String sssqz) {
        BbGroup bbGroup = groupMap.get(bddm + sssqq + sssqz);
        if (bbGroup == null){
            if(Contants_Biz.BDDM_XGMYGZ.equalsIgnoreCase(bddm)){
                bbGroup = new XgmygzGroup(context,nsrsbh,bddm,sssqq,sssqz);
            }
            else if(Contants_Biz.BDDM_WHSYJSF.equalsIgnoreCase(bddm)){
                bbGroup = new WhsyjsfGroup(context,nsrsbh,bddm,sssqq,sssqz);
            }
            else if(Contants_Biz.BDDM_QYSDS_A.equalsIgnoreCase(bddm)){
                bbGroup = new QysdsAGroup(context,nsrsbh,bddm,sssqq,sssqz);
            }
            else if (Contants_Biz.BDDM_QYSDS_B.equalsIgnoreCase(bddm)){
                bbGroup = new QysdsBGroup(context,nsrsbh,bddm,sssqq,sssqz);
            }
            else if(Contants_Biz.BDDM_CWBB_XQY.equalsIgnoreCase(bddm)){
                bbGroup = new XqycwbbGroup(context,nsrsbh,bddm,sssqq,sssqz);
            }
            groupMap.put(bddm + sssqq + sssqz,bbGroup);
        }
        groupMap.put(bddm,bbGroup);
        return bbGroup;
    }
}
