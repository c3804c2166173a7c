/*
 * Runs the WHSY100 declaration of taxpayer 1 for 2014-10 in two ways. Screen tests open the
 * period, fill the deduction list (report 1) and the main form (report 0), save, then check,
 * submit and pay through the dialogs, reading toasts and period attributes. Group tests log in,
 * open the group on the application context, write lines and list rows straight into r_whsyjsf_zb
 * and r_whsyjsf_fb, and call checkData and sbData. Tests expecting an amount due turn SB_ZERO_ONLY
 * off and restore it in finally, since it is static.
 */
package com.meltavan.sb.fragment.form.jx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.fragment.form.ManagerFoctroy;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.vo.SbjgVo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

/**
 * The culture construction fee (WHSY100) of the shipped jx build: its group opened from the home
 * list, the main form and the deduction list filled, checked, declared and reset on the app's own
 * screens; then the rules of the check and the declaration on the group's own data.
 */
public class WhsyjsfDeclarationTest extends AppTestCase {
	private static final String NSRSBH = "360100000000001", BDDM = "WHSY100", SSSQQ = "20141001";

	/** A zero return: deductions cover the revenue; checked, submitted and declared on home. */
	@Test
	public void zeroReturnIsFilledCheckedSubmittedAndDeclaredOnHome() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		// Report 1 is the deduction list, unfilled at first.
		assertEquals("未填写", txzt(sub, 1));

		// the deduction list: two rows, the voucher kind from the wheel
		FormAct form = openReport(sub, 1);
		// Two rows, 300 + 200 = 500 in the list total.
		fillRow(form, "360100000000099", "南昌红谷广告有限公司", "300");
		fillRow(form, "360100000000098", "南昌滕王传媒有限公司", "200");
		assertEquals("500.00", text(form, R.id.hjje));
		sub = save(form);
		assertEquals("已保存", txzt(sub, 1));

		// the main form: opening balance and the year's totals from the bureau, line 4 from the list
		form = openReport(sub, 0);
		assertEquals("500.00", text(form, R.id.bqs_3));
		assertFalse(form.findViewById(R.id.bqs_3).isFocusable());
		assertEquals("500.00", text(form, R.id.bqs_4));
		assertEquals("9000.00", text(form, R.id.bnlj_4));
		type(form, R.id.bqs_1, "1000");
		assertEquals("46000.00", text(form, R.id.bnlj_1));
		assertEquals("1000.00", text(form, R.id.bqs_5));
		assertEquals("9000.00", text(form, R.id.bnlj_5));
		assertEquals("0.00", text(form, R.id.bqs_8));
		assertEquals("3.00%", text(form, R.id.bqs_9));
		assertEquals("0.00", text(form, R.id.bqs_18));
		sub = save(form);

		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());
		menu(sub, R.id.btn_submit);
		assertEquals("0.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ybtse)).getText().toString());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		Element period = period(NSRSBH, BDDM, SSSQQ);
		assertEquals("2", period.getAttribute("sbzt"));
		assertEquals("0.00", period.getAttribute("ybtse"));
		// The file name joins the period's start and end dates with the taxpayer number.
		assertEquals("taxML_WHSYJSF_20141001_20141231_" + NSRSBH + ".XML", period.getAttribute("filename"));

		click(sub.findViewById(R.id.btn_back));
		MainAct main = next(MainAct.class);
		// Back on home, the period's row shows 已申报.
		assertEquals("已申报", text(row(list(main), homeRow(main, BDDM, SSSQQ)), R.id.tv_sbzt));
	}

	/** With tax due and zero-only filing off, the declaration is paid after the submit (WSKK). */
	@Test
	public void feeDueIsDeclaredThenPaid() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		try {
			SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
			FormAct form = openReport(sub, 0);
			type(form, R.id.bqs_1, "10000");
			assertEquals("285.00", text(form, R.id.bqs_18));
			sub = save(form);
			menu(sub, R.id.btn_check);
			menu(sub, R.id.btn_submit);
			View done = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
			assertEquals("285.00", text(done.getRootView(), R.id.ybtse));
			click(done);
			assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
			// After the submit's toast, a second dialog asks whether to debit 285.00. confirm_done
			// pays online, and the period records kkzt 2 and sjje 285.00.
			await(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_msg).contains("是否扣款"));
			assertEquals("本次的应补退税额是：285.00，是否扣款?",
					text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_msg));
			ShadowToast.reset();
			click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
			assertEquals("网上扣款成功，请与开户行确认。", awaitToast());
			assertEquals("2", period(NSRSBH, BDDM, SSSQQ).getAttribute("kkzt"));
			assertEquals("285.00", period(NSRSBH, BDDM, SSSQQ).getAttribute("sjje"));
		} finally {
			Contants_Sys.SB_ZERO_ONLY = true;
		}
	}

	/**
	 * Line 7 follows line 5 as line 1 is typed; line 13 typed carries to lines 12 and 18, which the
	 * check accepts and the submit declares.
	 */
	@Test
	public void linesFollowWhatIsTyped() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		try {
			SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
			FormAct form = openReport(sub, 0);
			assertEquals("500.00", text(form, R.id.bqs_7));
			type(form, R.id.bqs_1, "10000");
			assertEquals("0.00", text(form, R.id.bqs_7));
			type(form, R.id.bqs_13, "100");
			assertEquals("100.00", text(form, R.id.bqs_12));
			assertEquals("185.00", text(form, R.id.bqs_18));
			sub = save(form);
			menu(sub, R.id.btn_check);
			assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());
			menu(sub, R.id.btn_submit);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
			assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
			String file = submittedDeclaration();
			// (?s) lets .* span line breaks, so the hc 12 element must be followed, after
			// whitespace only, by its bqs of 100.00.
			assertTrue(file, file.matches("(?s).*<hc>12</hc>\\s*<bqs>100.00</bqs>.*") && file.contains("<ybtse>185.00</ybtse>"));
		} finally {
			Contants_Sys.SB_ZERO_ONLY = true;
		}
	}

	/** Reset, confirmed: the saved list is gone and the bureau's initial data is fetched again. */
	@Test
	public void resetClearsTheFormsAndFetchesTheInitialDataAgain() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, 1);
		fillRow(form, "360100000000099", "南昌红谷广告有限公司", "300");
		sub = save(form);
		assertEquals("已保存", txzt(sub, 1));
		cssjLine(3).setAttribute("bqs", "800.00");

		menu(sub, R.id.btn_reset);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		// sub is reassigned later, so the lambda captures this effectively final copy.
		SubLandAct reset = sub;
		await(() -> "未填写".equals(txzt(reset, 1)));

		form = openReport(sub, 1);
		// Two children remain where the saved row made three, so the row is gone.
		assertEquals(2, ((TableLayout) form.findViewById(R.id.tableBody)).getChildCount());
		click(form.findViewById(R.id.btn_back));
		// Leaving the list asks for confirmation before the period screen returns.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		sub = landed();
		form = openReport(sub, 0);
		assertEquals("800.00", text(form, R.id.bqs_3));
		assertEquals("0.00", text(form, R.id.bqs_4));
	}

	/** Each broken line of the form is an error (02) naming the line and its due amount. */
	@Test
	public void checkNamesEveryBrokenLine() throws Exception {
		BbGroup group = openGroup();
		// zeroReturn writes a consistent return, so the list is empty before anything is broken.
		zeroReturn();
		assertEquals(Arrays.asList(), group.checkData());

		line(4, 600);
		line(16, 1);
		line(18, -2);
		sql("update r_whsyjsf_fb set pzzl = '' where lc = 2");
		assertEquals(Arrays.asList(
				"02##第4栏“本期发生额”应等于附表扣除项目金额合计500.00，现为600.00。",
				"02##第16栏“期末未缴费额”应等于第10栏加第11栏减第12栏0.00，现为1.00。",
				"02##第18栏“本期应补（退）费额”应等于第10栏减第13栏0.00，现为-2.00。",
				"02##附表第2行的“凭证种类”不能为空。"), group.checkData());

		zeroReturn();
		line(6, 100);
		line(8, 10);
		line(10, 0.3);
		line(16, 0.3);
		line(18, 0.3);
		assertEquals(Arrays.asList(
				"02##第6栏“免征收入减除额”100.00不能大于第2栏“免征收入”0.00。",
				"02##第5栏与第6栏之和不能大于第3栏“期初余额”与第4栏“本期发生额”之和。",
				"02##第8栏“计费销售额”应等于第1栏减第5栏0.00，现为10.00。"), group.checkData());
	}

	/** Warnings (01): a return with no revenue at all, and a fee due where the bureau exempts it. */
	@Test
	public void checkAsksToConfirmNoRevenueAndAnExemptFee() throws Exception {
		BbGroup group = openGroup();
		zeroReturn();
		line(1, 0);
		line(5, 0);
		line(4, 0);
		sql("delete from r_whsyjsf_fb");
		assertEquals(Arrays.asList("01##本期应征收入与免征收入均为0，是否确认零申报？"), group.checkData());

		// 2000 × 3% = 60 is a consistent fee, so only the exemption question remains once IFXWLXQY
		// is Y.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "IFXWLXQY", "Y");
		line(1, 2000);
		line(8, 2000);
		line(10, 60);
		line(16, 60);
		line(18, 60);
		assertEquals(Arrays.asList(
				"01##您本期属于小型微利企业免征范围，文化事业建设费可同时享受免征，第10栏“应缴费额”却为60.00，是否继续？"),
				group.checkData());
	}

	/**
	 * Ten million and more (written by the cell as 1.2E7) check clean and are declared in plain
	 * decimals; the amount due the bureau records is line 18.
	 */
	@Test
	public void largeAmountsAreCheckedAndDeclaredWithLine18Due() throws Exception {
		BbGroup group = openGroup();
		zeroReturn();
		line(1, 12000000);
		line(8, 11999000);
		line(10, 359970);
		line(11, 50);
		line(12, 100);
		line(13, 100);
		line(16, 359920);
		line(17, 50);
		line(18, 359870);
		assertEquals(Arrays.asList(), group.checkData());

		SbjgVo sbjg = group.sbData();
		assertEquals("2", sbjg.getSbzt());
		assertEquals("359870.00", period(NSRSBH, BDDM, SSSQQ).getAttribute("ybtse"));
		// The temporary file keeps 12000000.00 in plain decimals and an empty publicGrid; the
		// request sent has neither an empty publicGrid nor an empty sbSBbcTjqtxxVO.
		String sb = read(FileService.TMP_PATH, "sb_tmp_WHSY100.xml");
		assertTrue(sb, sb.contains("<bqs>12000000.00</bqs>") && sb.contains("<publicGrid/>"));
		String sent = submitRequest();
		assertTrue(sent, !sent.contains("<publicGrid/>") && !sent.contains("<sbSBbcTjqtxxVO/>")
				&& sent.contains("<sbSBbcTjqtxxVO><djxh>10113601000000000001</djxh>"));
	}

	/** A unit name and the taxpayer's name holding &, < and > are checked and declared as they read. */
	@Test
	public void namesWithMarkupCharactersAreCheckedAndDeclared() throws Exception {
		BbGroup group = openGroup();
		zeroReturn();
		// List row 1's unit name is written to the file as kpfnsrmc, escaped like the taxpayer's
		// name.
		sql("update r_whsyjsf_fb set kpfdwmc = ? where lc = 1", "红谷<广告>&传媒");
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "nsrmc", "南昌A&B公司");
		assertEquals(Arrays.asList(), group.checkData());
		assertEquals("2", group.sbData().getSbzt());
		String sb = read(FileService.TMP_PATH, "sb_tmp_WHSY100.xml");
		assertTrue(sb, sb.contains("<kpfnsrmc>红谷&lt;广告&gt;&amp;传媒</kpfnsrmc>") && sb.contains("<nsrmc>南昌A&amp;B公司</nsrmc>"));
	}

	// ---- the group on its own data ----

	/** The group of the period as the app opens it (CSSJ and the init rows), after a login. */
	private BbGroup openGroup() throws Exception {
		// The group is built on the application context after login, and openGroup runs before any
		// check.
		login(NSRSBH);
		BbGroup group = ManagerFoctroy.getInstance().getBbGroup(RuntimeEnvironment.getApplication(), NSRSBH, BDDM, SSSQQ, "20141231");
		group.openGroup();
		return group;
	}

	/** The saved forms of the home-screen return: revenue 1000 covered by 500 + 500 deductions. */
	private static void zeroReturn() {
		for (int lc = 1; lc <= 19; lc++) {
			line(lc, 0);
		}
		line(1, 1000);
		line(3, 500);
		line(4, 500);
		line(5, 1000);
		line(9, 0.03);
		sql("delete from r_whsyjsf_fb");
		sql("insert into r_whsyjsf_fb(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je) values"
				+ "('" + NSRSBH + "', '20141001', '20141231', 1, '360100000000099', 'a', 'b', '', '发票', '1', 300),"
				+ "('" + NSRSBH + "', '20141001', '20141231', 2, '360100000000098', 'c', 'd', '', '发票', '2', 200)");
	}

	/** This period's amount of a line of the main form. */
	private static void line(int lc, double bqs) {
		// No period is in the where clause, so the line is updated in every period the taxpayer
		// has.
		sql("update r_whsyjsf_zb set bqs = ? where nsrsbh = ? and lc = ?", bqs, NSRSBH, lc);
	}

	// ---- the screens ----

	/** A row added to the deduction list from the right menu, its voucher kind the wheel's first. */
	private static void fillRow(FormAct form, String kpfnsrsbh, String kpfdwmc, String je) {
		formMenu(form, R.id.btn_add_detail);
		TableLayout table = (TableLayout) form.findViewById(R.id.tableBody);
		// The new row sits just above the table's last child, so it is found at childCount - 2.
		View row = table.getChildAt(table.getChildCount() - 2);
		((EditText) row.findViewById(R.id.kpf_nsrsbh)).setText(kpfnsrsbh);
		((EditText) row.findViewById(R.id.kpfdwmc)).setText(kpfdwmc);
		((EditText) row.findViewById(R.id.fwxmmc)).setText("广告服务");
		// Pressing done takes the wheel's first choice, 发票.
		click(row.findViewById(R.id.pzzl));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		assertEquals("发票", text(row, R.id.pzzl));
		((EditText) row.findViewById(R.id.pzhm)).setText("0001234" + je.charAt(0));
		type(row, R.id.je, je);
	}

	// ---- the bureau ----

	/** A line of the taxpayer's WHSY100 initial data on the bureau. */
	private Element cssjLine(int hc) {
		// hc counts from 1 over the reply's mx elements;
		// resetClearsTheFormsAndFetchesTheInitialDataAgain edits the returned element and then
		// reads the change on the fetched-again form.
		return (Element) initialData(NSRSBH, BDDM, SSSQQ).getElementsByTagName("mx").item(hc - 1);
	}
}
