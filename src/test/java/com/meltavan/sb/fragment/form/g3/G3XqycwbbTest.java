/*
 * Fills the three CWBB002 statements of taxpayer 1 for 2014-10 on screen, then checks and submits
 * them. balanceSheet types cash and paid-in capital, asserts both sides' totals and returns the
 * saved screen so that tests chain from it. The profit statement and the cash flow are typed the
 * same way. A check answers either with a toast or with an alert dialog, and the alert is closed
 * with alert_done before the sheet is mended.
 */
package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The g3 small-enterprise financial statements (CWBB002, no initial data) of taxpayer 1, period 2014-10..12. */
public class G3XqycwbbTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000001";
	private static final String BDDM = "CWBB002";
	private static final String SSSQQ = "20141001";

	/** The balance sheet: cash on the assets side, paid-in capital on the other; both totals follow. */
	private SubLandAct balanceSheet(SubLandAct sub, String cash, String capital) throws Exception {
		FormAct form = openReport(sub, Contants_Biz.BBID_XQYCWBB_ZCFZB);
		enter(form.findViewById(R.id.zcfzb_qmye_1), cash);
		assertEquals(cash + ".00", text(form, R.id.zcfzb_qmye_15));
		assertEquals(cash + ".00", text(form, R.id.zcfzb_qmye_30));
		enter(form.findViewById(R.id.zcfzb_qmye_48), capital);
		assertEquals(capital + ".00", text(form, R.id.zcfzb_qmye_52));
		assertEquals(capital + ".00", text(form, R.id.zcfzb_qmye_53));
		return saveAndAssertSaved(form);
	}

	@Test
	public void statementsAreFiled() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		// Three statements: balance sheet, profit statement and cash flow.
		assertEquals(3, list(sub).getAdapter().getCount());
		sub = balanceSheet(sub, "10000", "10000");

		// profit statement: this month's income makes operating, total and net profit
		FormAct form = openReport(sub, Contants_Biz.BBID_XQYCWBB_LRB);
		// 5000 this month gives a year total of 5000, with nothing earlier, and carries to
		// operating profit (21) and net profit (32).
		enter(form.findViewById(R.id.lrb_byje_1), "5000");
		assertEquals("5000.00", text(form, R.id.lrb_bnlj_1));
		assertEquals("5000.00", text(form, R.id.lrb_byje_21));
		assertEquals("5000.00", text(form, R.id.lrb_byje_32));
		assertEquals("5000.00", text(form, R.id.lrb_bnlj_32));
		sub = saveAndAssertSaved(form);

		// cash flow: cash received from sales makes the operating and net cash flow
		form = openReport(sub, Contants_Biz.BBID_XQYCWBB_XJLLB);
		// Cash received from sales carries to the operating subtotal (7) and the closing cash
		// (22), this month and for the year.
		enter(form.findViewById(R.id.xjllb_byje_1), "5000");
		assertEquals("5000.00", text(form, R.id.xjllb_byje_7));
		assertEquals("5000.00", text(form, R.id.xjllb_byje_22));
		assertEquals("5000.00", text(form, R.id.xjllb_bnlj_22));
		sub = saveAndAssertSaved(form);

		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		assertEquals("2", period(NSRSBH, BDDM, SSSQQ).getAttribute("sbzt"));
		assertEquals("0.00", period(NSRSBH, BDDM, SSSQQ).getAttribute("ybtse"));
		// the statements have no initial data: the fixed empty grids take the placeholder
		String request = submitRequest();
		assertTrue(request.contains("<sbxxGrid/><jmxxGrid/><yjxxGrid/>"));
		// The balance sheet's 10000 reaches the request in two-decimal form.
		assertTrue(request.contains("<qmye>10000.00</qmye>"));
	}

	/** The cash flow's cumulative subtotals typed directly carry to the net increase (20) and the closing cash (22). */
	@Test
	public void cashFlowCumulativeSubtotalsCarry() throws Exception {
		FormAct form = openReport(openPeriod(NSRSBH, BDDM, SSSQQ), Contants_Biz.BBID_XQYCWBB_XJLLB);
		enter(form.findViewById(R.id.xjllb_bnlj_7), "500");
		enter(form.findViewById(R.id.xjllb_bnlj_13), "300");
		enter(form.findViewById(R.id.xjllb_bnlj_19), "200");
		assertEquals("1000.00", text(form, R.id.xjllb_bnlj_20));
		enter(form.findViewById(R.id.xjllb_bnlj_21), "50");
		enter(form.findViewById(R.id.xjllb_bnlj_20), "2000");
		assertEquals("2050.00", text(form, R.id.xjllb_bnlj_22));
	}

	/** An unbalanced sheet is refused; once mended, the next check reads the mended sheet. */
	@Test
	public void unbalancedSheetIsRefusedUntilMended() throws Exception {
		// Assets 10000 against equity 8000. The other two statements are saved empty so that the
		// check reaches the balance rule instead of the unfilled-reports alert.
		SubLandAct sub = balanceSheet(openPeriod(NSRSBH, BDDM, SSSQQ), "10000", "8000");
		sub = saveAndAssertSaved(openReport(sub, Contants_Biz.BBID_XQYCWBB_LRB));
		sub = saveAndAssertSaved(openReport(sub, Contants_Biz.BBID_XQYCWBB_XJLLB));
		menu(sub, R.id.btn_check);
		assertEquals("资产负债表：资产总计的期末余额应等于负债和所有者权益（或股东权益）总计的期末余额", dialogText(R.id.alert_msg));
		// The alert is closed before the sheet is reopened and mended.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_done));

		sub = balanceSheet(sub, "10000", "10000");
		// Toasts are cleared so the passing toast can only come from the second check.
		ShadowToast.reset();
		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());
	}

	/** Only the balance sheet saved (SAVE_TYPE 1 allows the check): the check answers on screen that reports are unfilled. */
	@Test
	public void checkWithOneStatementAnswersOnScreen() throws Exception {
		// The other two statements are never saved, so the check stops at the unfilled-reports
		// alert.
		SubLandAct sub = balanceSheet(openPeriod(NSRSBH, BDDM, SSSQQ), "10000", "10000");
		menu(sub, R.id.btn_check);
		assertEquals("您还有未填写的报表！为保证申报数据的正确，请先填写这些报表。", dialogText(R.id.alert_msg));
	}
}
