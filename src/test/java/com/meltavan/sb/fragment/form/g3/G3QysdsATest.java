/*
 * Exercises the five-report g3 corporate income tax A group for a branch taxpayer, from opening
 * the period through editing, saving, checking and submitting. saveAndAssertSaved hands back the
 * period's list activity, which is why sub is reassigned after every save. Some tests change the
 * bureau's initial data before opening the period, or write the database or preferences after
 * saving, to reach cases the fixtures do not give. branchTaxDueIsShownAndSent turns the static
 * zero-only flag off and restores it in a finally block, as this class has no @After.
 */
package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

/** The g3 corporate income tax A group (SBCM800) of taxpayer 1, a branch (zfjglb 1), period 2014-10..12. */
public class G3QysdsATest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000001";
	private static final String BDDM = "SBCM800";
	private static final String SSSQQ = "20141001";

	/** The allocation form: the head office's name entered, this branch's own row given its share, saved. */
	private SubLandAct allocate(FormAct form, String ownShare) throws Exception {
		// The head office's id is already filled when the form opens; only its name is typed.
		assertEquals("360100000000009", text(form, R.id.zjg_nsrsbh));
		((TextView) form.findViewById(R.id.zjgmc)).setText("南昌青山商贸集团有限公司");
		// Row 3 of the table body is the branch's own row, as the id check confirms, and its id
		// cannot be edited.
		View own = detailRows(form).getChildAt(3);
		assertEquals(NSRSBH, text(own, R.id.f_nsrsbh));
		assertFalse(own.findViewById(R.id.f_nsrsbh).isFocusable());
		enter(own.findViewById(R.id.fpbl), ownShare);
		return saveAndAssertSaved(form);
	}

	private static ViewGroup detailRows(FormAct form) {
		return form.findViewById(R.id.tableBody);
	}

	@Test
	public void zeroDeclarationIsFiledWithAllReports() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		// All five reports of the group are listed.
		assertEquals(5, list(sub).getAdapter().getCount());

		// main form: the cumulative amounts to the last quarter; a loss this quarter
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB);
		assertEquals("420000.00", text(form, R.id.ljje_2));
		assertEquals("336000.00", text(form, R.id.ljje_3));
		// No toast means the form loaded its initial figures without an error message.
		assertNull(ShadowToast.getTextOfLatestToast());
		enter(form.findViewById(R.id.bqje_4), "-500");
		assertEquals("47500.00", text(form, R.id.ljje_4));
		assertEquals("0.00", text(form, R.id.bqje_9));
		assertEquals("-500.00", text(form, R.id.ljje_9));
		assertEquals("0.00", text(form, R.id.ljje_11));
		sub = saveAndAssertSaved(form);

		// allocation: a branch row added and deleted again; the own row keeps half
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB);
		ViewGroup rows = detailRows(form);
		int count = rows.getChildCount();
		// The new row is expected at index count - 1, just before the last existing row, not at
		// the end.
		formMenu(form, R.id.btn_add_detail);
		assertEquals(count + 1, rows.getChildCount());
		View added = rows.getChildAt(count - 1);
		enter(added.findViewById(R.id.fpbl), "0.3");
		// With only the added row's 0.3 entered, the share total reads 30.00%.
		assertEquals("30.00%", text(form, R.id.hj_fpbl));
		// Ticking the row lets the delete action remove it, bringing the count back.
		click(added.findViewById(R.id.my_check));
		formMenu(form, R.id.btn_del_detail);
		assertEquals(count, rows.getChildCount());
		sub = allocate(form, "0.5");

		// non-taxable income details: the totals of rows 3 and 1
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB1);
		// Entering 300 on row 4 must carry to row 3 and then to row 1, cumulatively too.
		enter(form.findViewById(R.id.bqje_4), "300");
		assertEquals("300.00", text(form, R.id.bqje_3));
		assertEquals("300.00", text(form, R.id.bqje_1));
		assertEquals("300.00", text(form, R.id.ljje_1));
		sub = saveAndAssertSaved(form);

		// the main form's amounts on the second page
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB2);
		// These match the main form's saved figures, including the -500 loss entered above.
		assertEquals("420000.00", text(form, R.id.ljje_2));
		assertEquals("-500.00", text(form, R.id.bqje_4));
		sub = saveAndAssertSaved(form);

		// tax reduction details: row 1 totals rows 2 to 5
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB3);
		enter(form.findViewById(R.id.bqje_4), "200");
		assertEquals("200.00", text(form, R.id.bqje_1));
		assertEquals("200.00", text(form, R.id.ljje_1));
		sub = saveAndAssertSaved(form);

		// The check must pass before submitting, and its result comes as a toast.
		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		// After filing, the server's period record holds sbzt 2 and zero tax due, as the slip
		// showed.
		Element period = period(NSRSBH, BDDM, SSSQQ);
		assertEquals("2", period.getAttribute("sbzt"));
		assertEquals("0.00", period.getAttribute("ybtse"));
		// the submitted declaration: the placeholders filled in by the app
		String request = submitRequest();
		// The request must carry the filled-in djxh and no empty publicGrid element, and the 0.5
		// share goes out with four decimals.
		assertTrue(request.contains("<sbSBbcTjqtxxVO><djxh>10113601000000000001</djxh>"));
		assertFalse(request.contains("<publicGrid/>"));
		assertTrue(request.contains("<fpbl>0.5000</fpbl>"));
	}

	/** The allocation shares of all branches together exceed 1: the check stops the declaration. */
	@Test
	public void allocationOverOneIsAnError() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		sub = saveAndAssertSaved(openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB));
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB);
		ViewGroup rows = detailRows(form);
		formMenu(form, R.id.btn_add_detail);
		// The added row is read at childCount - 2, since it goes in before the last row.
		View added = rows.getChildAt(rows.getChildCount() - 2);
		((TextView) added.findViewById(R.id.f_nsrsbh)).setText("360100000000010");
		((TextView) added.findViewById(R.id.fzjgmc)).setText("南昌青山商贸有限公司九江分公司");
		enter(added.findViewById(R.id.fpbl), "0.6");
		// Two shares of 0.6 give a total of 1.2, over the limit of 1 that the check enforces.
		sub = allocate(form, "0.6");
		menu(sub, R.id.btn_check);
		View alert = ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg);
		assertEquals("分支机构分配表的[分配比例]合计不能大于1", ((TextView) alert).getText().toString());
	}

	/** A head office's branch named with "&" in the bureau's data: its whole name on the allocation form. */
	@Test
	public void branchNameWithAmpersandIsReadWhole() throws Exception {
		// The data is changed before openPeriod so the form loads it: zfjglb 3 plus an appended
		// fzjg element gives one branch entry.
		Element cssj = initialData(NSRSBH, BDDM, SSSQQ);
		cssj.getElementsByTagName("zfjglb").item(0).setTextContent("3");
		Element fzjg = (Element) cssj.appendChild(cssj.getOwnerDocument().createElement("fzjg"));
		fzjg.appendChild(cssj.getOwnerDocument().createElement("nsrsbh")).setTextContent("360100000000010");
		fzjg.appendChild(cssj.getOwnerDocument().createElement("mc")).setTextContent("南昌青山A&B商贸有限公司九江分公司");
		FormAct form = openReport(openPeriod(NSRSBH, BDDM, SSSQQ), Contants_Biz.BBID_QYSDS_A_FB);
		View branch = detailRows(form).getChildAt(3);
		assertEquals("360100000000010", text(branch, R.id.f_nsrsbh));
		// The whole name must come through, ampersand included, not cut at the &.
		assertEquals("南昌青山A&B商贸有限公司九江分公司", text(branch, R.id.fzjgmc));
	}

	/** Last year's annual return not filed (flag 3 from the bureau): the period cannot be declared online. */
	@Test
	public void lastYearNotFiledStopsTheGroup() throws Exception {
		initialData(NSRSBH, BDDM, SSSQQ).getElementsByTagName("sfxxwlqybz").item(0).setTextContent("3");
		MainAct main = login(NSRSBH);
		ShadowToast.reset();
		tap(list(main), homeRow(main, BDDM, SSSQQ));
		// The toast is awaited because it may appear after the period's list opens. The submit
		// action in the more menu must then be disabled.
		SubLandAct sub = next(SubLandAct.class);
		await(() -> ShadowToast.showedToast("您上一年年度报表尚未进行申报，不允许进行网上申报功能！"));
		click(sub.findViewById(R.id.btn_more));
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).isEnabled());
	}

	/** The bureau's figures land on the 29-row main form's own lines, and the declaration names each line by its own name. */
	@Test
	public void importedFiguresAreOnTheirOwnLines() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB);
		// The 25.00% rate and the 12000.00 already prepaid come from the bureau's data.
		assertEquals("25.00%", text(form, R.id.ljje_10));
		assertEquals("12000.00", text(form, R.id.ljje_13));
		enter(form.findViewById(R.id.bqje_4), "10000");
		assertEquals("2500.00", text(form, R.id.ljje_11));
		sub = saveAndAssertSaved(form);
		menu(sub, R.id.btn_submit);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		String declaration = submittedDeclaration();
		// The entered profit and the imported prepaid tax must each appear under their own line's
		// tag.
		assertTrue(declaration.contains("<SJLRELJJE>10000.00</SJLRELJJE>"));
		assertTrue(declaration.contains("<SJYJSDSELJJE>12000.00</SJYJSDSELJJE>"));
	}

	/** A branch's share of the head office's tax (line 33) is the amount due shown on the slip and sent. */
	@Test
	public void branchTaxDueIsShownAndSent() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		try {
			SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
			FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB);
			enter(form.findViewById(R.id.fzjgftsdse), "8000");
			sub = allocate(form, "0.5");
			form = openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB);
			assertEquals("4000.00", text(form, R.id.bqje_33));
			enter(form.findViewById(R.id.bqje_4), "10000");
			sub = saveAndAssertSaved(form);
			menu(sub, R.id.btn_submit);
			View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
			assertEquals("4000.00", text(slip.getRootView(), R.id.ybtse));
			click(slip);
			assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
			assertEquals("4000.00", period(NSRSBH, BDDM, SSSQQ).getAttribute("ybtse"));
		} finally {
			Contants_Sys.SB_ZERO_ONLY = true;
		}
	}

	/** Reset empties all five reports: the schedules' rows and fill states too, so the main form no longer reads them. */
	@Test
	public void resetEmptiesAllFiveReports() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB1);
		enter(form.findViewById(R.id.bqje_4), "300");
		sub = saveAndAssertSaved(form);
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB3);
		enter(form.findViewById(R.id.bqje_4), "200");
		sub = saveAndAssertSaved(form);
		sub = saveAndAssertSaved(openReport(sub, Contants_Biz.BBID_QYSDS_A_FB2));
		sub = saveAndAssertSaved(openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB));
		sub = allocate(openReport(sub, Contants_Biz.BBID_QYSDS_A_FB), "0.5");

		menu(sub, R.id.btn_reset);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		SubLandAct reset = sub;
		// The reset ends later than the click, so the main form's fill state is awaited before the
		// schedules are read.
		await(() -> "未填写".equals(txzt(reset, Contants_Biz.BBID_QYSDS_A_ZB)));
		for (String bbid : new String[] { Contants_Biz.BBID_QYSDS_A_FB, Contants_Biz.BBID_QYSDS_A_FB1,
				Contants_Biz.BBID_QYSDS_A_FB2, Contants_Biz.BBID_QYSDS_A_FB3 }) {
			assertEquals(bbid, "未填写", txzt(sub, bbid));
		}
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB);
		assertEquals("0.00", text(form, R.id.bqje_6));
		assertEquals("0.00", text(form, R.id.bqje_12));
	}

	/** 附表二 opened first loads without error, and saving it marks itself, not the main form. */
	@Test
	public void scheduleTwoMarksItself() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB2);
		// No toast means the schedule opened on its own without an error message.
		assertNull(ShadowToast.getTextOfLatestToast());
		sub = saveAndAssertSaved(form);
		assertEquals("已保存", txzt(sub, Contants_Biz.BBID_QYSDS_A_FB2));
		assertEquals("未填写", txzt(sub, Contants_Biz.BBID_QYSDS_A_ZB));
	}

	/** A head office's allocation form, still unfilled, takes line 15 of the saved main form as its tax. */
	@Test
	public void headOfficeAllocationTakesLine15() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB);
		enter(form.findViewById(R.id.bqje_4), "60000");
		assertEquals("3000.00", text(form, R.id.ljje_15));
		sub = saveAndAssertSaved(form);
		sql("update r_qysds_a_zb set ljje = ? where lc = ?", 1000, 15); // line 17 other than line 15
		// ZFJGLB 3 makes the taxpayer a head office for the next form opened, without reopening
		// the period.
		PreferenceUtils.setPrefString(sub, "ZFJGLB", "3");
		assertEquals("3000.00", text(openReport(sub, Contants_Biz.BBID_QYSDS_A_FB), R.id.zjg_ynsdse));
	}

	/** Main form: lines 6, 7, 14 and 16, and line 19's cumulative figure (预缴方式 04), recompute the lines that read them. */
	@Test
	public void mainFormLinesFollowTheirEdits() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB);
		enter(form.findViewById(R.id.bqje_4), "10000");
		enter(form.findViewById(R.id.bqje_6), "1000");
		assertEquals("9000.00", text(form, R.id.ljje_9));
		enter(form.findViewById(R.id.bqje_7), "2000");
		assertEquals("7000.00", text(form, R.id.ljje_9));
		assertEquals("1750.00", text(form, R.id.ljje_11));
		enter(form.findViewById(R.id.bqje_14), "300");
		assertEquals("300.00", text(form, R.id.ljje_14));
		enter(form.findViewById(R.id.bqje_16), "200");
		assertEquals("200.00", text(form, R.id.ljje_16));
		sub = saveAndAssertSaved(form);
		PreferenceUtils.setPrefString(sub, "YJFSDM", "04");
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_ZB);
		enter(form.findViewById(R.id.ljje_19), "1200");
		assertEquals("300.00", text(form, R.id.bqje_20));
	}

	/** Schedule 1's line 1 takes line 30; schedule 3's line 1 takes line 3 as computed on loading (a small low-profit firm). */
	@Test
	public void scheduleTotalsTakeEveryLine() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB1);
		enter(form.findViewById(R.id.bqje_30), "300");
		assertEquals("300.00", text(form, R.id.bqje_1));
		assertEquals("300.00", text(form, R.id.ljje_1));
		sub = saveAndAssertSaved(form);
		sql("update r_qysds_a_zb set ljje = ? where lc = ?", 100000, 7); // line 9, actual profit
		PreferenceUtils.setPrefString(sub, "xwqyFlag", "Y");
		PreferenceUtils.setPrefString(sub, "SFXXWLQYBZ_INIT", "1");
		form = openReport(sub, Contants_Biz.BBID_QYSDS_A_FB3);
		assertEquals("15000.00", text(form, R.id.ljje_3));
		assertEquals("30000.00", text(form, R.id.ljje_1));
	}
}
