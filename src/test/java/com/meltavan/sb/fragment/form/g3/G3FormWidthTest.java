/*
 * Runs FormWidthTest's check against the g3 build over five periods of two taxpayers. Its static
 * block sets the path before the app's classes are loaded.
 */
package com.meltavan.sb.fragment.form.g3;

import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.fragment.form.FormWidthTest;

/** Every report of the g3 build's groups on a phone 411dp wide. */
public class G3FormWidthTest extends FormWidthTest {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	@Override
	protected String[][] periods() {
		return new String[][] { { "360100000000002", "SB00212", "20141001" }, { "360100000000002", "WHSY100", "20150101" },
				{ "360100000000001", "SBCM800", "20141001" }, { "360100000000001", "SBCN800", "20141001" },
				{ "360100000000001", "CWBB002", "20141001" } };
	}
}
