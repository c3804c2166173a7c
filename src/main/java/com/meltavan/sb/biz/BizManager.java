/*
 * BizManager maps a business code to a new request object derived from Biz_Base. Callers use only
 * the static getBizInstance, which creates one shared manager on first use and delegates to
 * getBizBySid. Every call returns a fresh object, so parameters added to one request never reach
 * another.
 */
package com.meltavan.sb.biz;

import com.meltavan.sb.biz.g3.Biz_CSSJ;
import com.meltavan.sb.biz.g3.Biz_JBXX;
import com.meltavan.sb.biz.g3.Biz_SBTJ;
import com.meltavan.sb.biz.g3.Biz_WSKK;
import com.meltavan.sb.biz.g3.Biz_YSBQC;
import com.meltavan.sb.commons.Contants_Biz;

/**
 * @Description: 用于生成各个申报业务类的实例
 * 
 */
public class BizManager {
	
	/**
	 * 业务实例管理类的静态实例
	 */
	private static BizManager bizManager = null;
	
	/**
	 * 创建并返回指定业务对象
	 * @param sid 业务代码
	 * @return Biz_Base{@link Biz_Base} 指定业务的对象
	 */
	public static Biz_Base getBizInstance(String sid) {
		// The manager holds no state of its own, so creating it lazily here only decides when the
		// single instance appears.
		if (BizManager.bizManager == null) {
			BizManager.bizManager = new BizManager();
		}
		return BizManager.bizManager.getBizBySid(sid);
	}
	
	/**
	 * 根据业务代码创建指定的申报业务类实例
	 * @param sid 业务代码
	 * @return Biz_Base{@link Biz_Base} 指定业务的对象
	 */
	private Biz_Base getBizBySid(String sid) {
		// Stays null when no branch matches, so an unknown code reaches the caller as a null
		// result rather than an exception.
		Biz_Base biz = null;
		
		// sid is the receiver of equals, so a null code throws NullPointerException here instead
		// of returning null.
		if (sid.equals(Contants_Biz.SID_JBXX))
			biz = new Biz_JBXX(sid);
		else if (sid.equals(Contants_Biz.SID_SBTJ))
			biz = new Biz_SBTJ(sid);
		else if (sid.equals(Contants_Biz.SID_WSKK))
			biz = new Biz_WSKK(sid);
		else if (sid.equals(Contants_Biz.SID_YSBQC))
			biz = new Biz_YSBQC(sid);
		else if (sid.equals(Contants_Biz.SID_LOGIN))
			biz = new Biz_Login(sid);
		else if (sid.equals(Contants_Biz.SID_MODPWD))
			biz = new Biz_ModifyPwd(sid);
		else if (sid.equals(Contants_Biz.BDDM_XGMYGZ))
			biz = new Biz_CSSJ(Contants_Biz.SID_CSSJ_ZZSXGM);
		else if (sid.equals(Contants_Biz.BDDM_WHSYJSF))
			biz = new Biz_CSSJ(Contants_Biz.SID_CSSJ_WHSYJSF);
		else if (sid.equals(Contants_Biz.BDDM_QYSDS_A))
			biz = new Biz_CSSJ(Contants_Biz.SID_CSSJ_QYSDS_A);
		else if (sid.equals(Contants_Biz.BDDM_QYSDS_B))
			biz = new Biz_CSSJ(Contants_Biz.SID_CSSJ_QYSDS_B);
		
		return biz;
	}
}
