/*
 * Fills the first WHSY100 period (2014-10) on screen, then reaches the 2015-01 period from the
 * home list and declares it alone. Reports are picked by position here, 0 being the main form. The
 * declaration's status and file name land on the second period only, while the first keeps status
 * 1, both in its period element and in s_ysbqc, and keeps its saved 1234.
 */
package com.meltavan.sb.fragment.form.jx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.db.DBService_info;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Two undeclared periods of the culture construction fee (WHSY100): each one its own forms and declaration. */
public class SecondPeriodTest extends AppTestCase {
	private static final String NSRSBH = "360100000000002", BDDM = "WHSY100";

	@Test
	public void secondPeriodIsFilledAndDeclaredOnItsOwn() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, "20141001");
		FormAct form = openReport(sub, 0);
		type(form, R.id.bqs_1, "1234");
		sub = save(form);
		assertEquals("已保存", txzt(sub, 0));

		// the second period: empty, its own initial data (a new year: no earlier total)
		sub = openFromHome(sub, "20150101");
		// The screen's start date confirms which period opened.
		assertEquals("2015年01月01日", text(sub, R.id.inc_sssqq));
		assertEquals("未填写", txzt(sub, 0));
		form = openReport(sub, 0);
		assertEquals("0.00", text(form, R.id.bqs_1));
		assertEquals("0.00", text(form, R.id.bnlj_1));
		type(form, R.id.bqs_2, "500");
		sub = save(form);
		menu(sub, R.id.btn_submit);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		assertEquals("2", period(NSRSBH, BDDM, "20150101").getAttribute("sbzt"));
		// The file name joins the period's start and end dates with the taxpayer number.
		assertEquals("taxML_WHSYJSF_20150101_20150331_" + NSRSBH + ".XML", period(NSRSBH, BDDM, "20150101").getAttribute("filename"));
		assertEquals("1", period(NSRSBH, BDDM, "20141001").getAttribute("sbzt"));
		// The first period's status is read from the database too, not only from its period
		// element.
		Cursor first = DBService_info.getInstance(sub).doQuery("select sbzt from s_ysbqc where bddm = ? and sssq_q = ?", new String[] { BDDM, "20141001" });
		assertTrue(first.moveToFirst());
		assertEquals("1", first.getString(0));

		// the first period keeps what was saved there
		sub = openFromHome(sub, "20141001");
		assertEquals("已保存", txzt(sub, 0));
		assertEquals("1234.00", text(openReport(sub, 0), R.id.bqs_1));
	}

	/** Back from a period's screen to home, then the form's period that starts on sssqq tapped. */
	private SubLandAct openFromHome(SubLandAct sub, String sssqq) throws InterruptedException {
		// Back leads to MainAct, the home row is found by form code and start date, and landed
		// returns the period screen it opens.
		click(sub.findViewById(R.id.btn_back));
		MainAct main = next(MainAct.class);
		tap(list(main), homeRow(main, BDDM, sssqq));
		return landed();
	}
}
