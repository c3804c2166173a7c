/*
 * Lazily picks a BbManager by Contants_Sys.XSLT_PATH: g3/ gives G3BbManager and jx/ gives
 * JxBbManager, while any other value returns null; a created manager is reused on later calls.
 */
package com.meltavan.sb.fragment.form;

import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.fragment.form.g3.G3BbManager;
import com.meltavan.sb.fragment.form.jx.JxBbManager;

public abstract class ManagerFoctroy {
	private static BbManager instance = null;

	public static BbManager getInstance() {
		if (instance == null) {
			if (Contants_Sys.XSLT_PATH.equals("g3/")) {
				instance = new G3BbManager();
			} else if (Contants_Sys.XSLT_PATH.equals("jx/")) {
				instance = new JxBbManager();
			}
		}
		return instance;
	}
}
