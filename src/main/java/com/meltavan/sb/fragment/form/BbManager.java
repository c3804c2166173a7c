/*
 * Base for per-main-form managers that hand out form groups and their fragments; groupMap is one
 * static map shared by all subclasses, and cleanMap empties it for all of them.
 */
package com.meltavan.sb.fragment.form;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单管理器 
 * 主要管理一个主表与附列表单的关系 
 * 每个主表需要开发一个管理器
 */
public abstract class BbManager {
	protected static Map<String, BbGroup> groupMap = new HashMap<String, BbGroup>();
	public abstract BbGroup getBbGroup(Context context,String nsrsbh,String bddm, String sssqq, String sssqz);
	public abstract BbFragment getBbFragment(String groupKey,String bbId);
	public static void cleanMap(){
		groupMap.clear();
	}
}
