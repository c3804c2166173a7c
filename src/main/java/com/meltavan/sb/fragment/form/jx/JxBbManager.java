package com.meltavan.sb.fragment.form.jx;

import android.content.Context;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.fragment.form.BbManager;
import com.meltavan.sb.fragment.form.jx.sb00212.XgmygzGroup;
import com.meltavan.sb.fragment.form.jx.whsy100.WhsyjsfGroup;

/**
 * 按表单代码与所属期创建并缓存报表组。
 */
public class JxBbManager extends BbManager {
	
	@Override
	public BbFragment getBbFragment(String bddm, String bbid) {
		// The group of the period getBbGroup opened last for this code; null until then.
		BbGroup bbGroup = groupMap.get(bddm);
		BbFragment bbFragment = null;
		if (bbGroup != null) bbFragment = bbGroup.getBbFragment(bbid);
		return bbFragment;
	}

	@Override
	public BbGroup getBbGroup(Context mContext, String nsrsbh, String bddm,
			String sssqq, String sssqz) {
		// Groups are cached per code and period exactly as passed, but matched case-insensitively, so
		// the same code in another case builds a second group. An unknown code yields null, and every
		// call retries it.
		BbGroup bbGroup = groupMap.get(bddm + sssqq + sssqz);
		if (bbGroup == null){
			if (Contants_Biz.BDDM_XGMYGZ.equalsIgnoreCase(bddm)) bbGroup = new XgmygzGroup(mContext, nsrsbh, bddm, sssqq, sssqz);
			else if(Contants_Biz.BDDM_WHSYJSF.equalsIgnoreCase(bddm)) bbGroup = new WhsyjsfGroup(mContext, nsrsbh, bddm, sssqq, sssqz);
			groupMap.put(bddm + sssqq + sssqz, bbGroup);
		}
		groupMap.put(bddm, bbGroup);
		return bbGroup;
	}

}
