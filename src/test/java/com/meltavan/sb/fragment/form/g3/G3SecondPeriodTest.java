package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.commons.Contants_Sys;

import org.junit.Test;

/** The g3 culture construction fee (WHSY100) of taxpayer 2: the second period opens its own forms. */
public class G3SecondPeriodTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000002", BDDM = "WHSY100";

	@Test
	public void secondPeriodOpensEmptyWithItsOwnInitialData() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, "20141001");
		FormAct form = openReport(sub, "191");
		enter(form.findViewById(R.id.bqs_1), "1234");
		sub = save(form);
		assertEquals("已保存", txzt(sub, "191"));

		click(sub.findViewById(R.id.btn_back));
		MainAct main = next(MainAct.class);
		// homeRow picks the home-list row by form code and start date, so only the date tells the
		// two periods of this taxpayer apart.
		tap(list(main), homeRow(main, BDDM, "20150101"));
		sub = landed();
		assertEquals("未填写", txzt(sub, "191"));
		form = openReport(sub, "191");
		assertEquals("0.00", text(form, R.id.bqs_1));
		// the fee of 2014-07..09 still unpaid opens this period
		assertEquals("360.00", text(form, R.id.bqs_11));
	}
}
