/*
 * Drives the jx build's small-taxpayer VAT return (form SB00212, period from 20141001) through the
 * app's screens, and in two tests straight through a BbGroup. It asserts the figures the forms
 * derive, the check's messages and what reaches the bureau. The screen tests follow one path: open
 * the period's sub-list, open a report, type or pick values, then save back to the sub-list. They
 * then check, submit or reset from the sub-list's menu. The BbGroup tests write report rows
 * directly and compare checkData's list in order, where 02## entries refuse and 01## entries ask.
 * One test turns the static SB_ZERO_ONLY off and must restore it, since the other tests expect it
 * on.
 */
package com.meltavan.sb.fragment.form.jx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

/**
 * The small-taxpayer VAT declaration (SB00212) of the shipped jx build, from the home list
 * through the group's reports to the bureau, on the app's own screens.
 */
public class XgmygzDeclarationTest extends AppTestCase {
	/**
	 * Taxpayer id and period start shared by every test; the period end, 20141231, is spelled out
	 * where a test needs it.
	 */
	private static final String NSRSBH = "360100000000001", SSSQQ = "20141001";

	/** A zero return: filled, checked (an error, then clean), submitted, declared on home. */
	@Test
	public void zeroReturnIsFilledCheckedSubmittedAndDeclaredOnHome() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, "SB00212", SSSQQ);
		// Schedule 1 starts as 未填写 here, unlike the IFGZ 01 case, where its status is empty.
		assertEquals(6, list(sub).getAdapter().getCount());
		assertEquals("未填写", txzt(sub, "附表一"));

		// the main form: the year's totals so far, then exempt small-enterprise sales
		FormAct form = openReport(sub, "主表");
		// The year's goods total shows 40000.00 before anything is typed, so it is carried in from
		// before this period.
		assertEquals("40000.00", text(form, R.id.bnljLw_1));
		type(form, R.id.bqsLw_7, "30000");
		type(form, R.id.bqsFw_7, "20000");
		assertEquals("30000.00", text(form, R.id.bqsLw_6));
		assertEquals("90000.00", text(form, R.id.bnljLw_7));
		assertEquals("600.00", text(form, R.id.bqsFw_17));
		assertEquals("2700.00", text(form, R.id.bnljLw_16));
		assertEquals("0.00", text(form, R.id.bqsLw_21));
		sub = save(form);
		assertEquals("已保存", txzt(sub, "主表"));

		// the exemptions, one row of the wheel's first code
		form = openReport(sub, "免税明细表");
		View row = addRow(form);
		assertEquals("01XWQY01 小微企业免税", pick(row, R.id.xzdmjmc));
		type(row, R.id.mx_5, "1500");
		type(row, R.id.mx_1, "50000");
		// The 50000 typed in column 1 lands in total column 3, and column 5's 1500 lands in total
		// column 5.
		assertEquals("50000.00", text(form, R.id.hj_3));
		assertEquals("1500.00", text(form, R.id.hj_5));
		sub = save(form);

		// the reductions: a row the main form does not claim
		form = openReport(sub, "减税明细表");
		row = addRow(form);
		// The wheel's first code is taken; its text is not asserted here.
		pick(row, R.id.xzdmjmc);
		type(row, R.id.mx_2, "300");
		type(row, R.id.mx_4, "300");
		assertEquals("300.00", text(form, R.id.hj_3));
		sub = save(form);

		menu(sub, R.id.btn_check);
		assertTrue(dialogText(R.id.alert_msg), dialogText(R.id.alert_msg).startsWith("主表第15栏"));

		// mended from the main form: switched to the reductions, the row deleted
		form = openReport(sub, "主表");
		switchTo(form, "减税明细表");
		// Child 2 of the table body is the one reduction row added above; ticking its box marks it
		// for the delete item.
		click(((TableLayout) form.findViewById(R.id.tableBody)).getChildAt(2).findViewById(R.id.my_check));
		formMenu(form, R.id.btn_del_detail);
		// With the only row gone, total column 4 is back to 0.00.
		assertEquals("0.00", text(form, R.id.hj_4));
		sub = save(form);
		menu(sub, R.id.btn_check);
		// Nothing left to stop the check, so it passes with a toast instead of a dialog.
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		// The slip shows 0.00 due, so its done button is live, unlike in the tax-due test.
		assertEquals("0.00", dialogText(R.id.ybtse));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		Element period = period(NSRSBH, "SB00212", SSSQQ);
		// The bureau's record of the period is now declared (sbzt 2), with 0.00 due, an
		// eight-digit date and a voucher number.
		assertEquals("2", period.getAttribute("sbzt"));
		assertEquals("0.00", period.getAttribute("ybtse"));
		assertTrue(period.getAttribute("sbrq").matches("\\d{8}"));
		assertFalse(period.getAttribute("pzxh").isEmpty());
		String sent = submitRequest();
		// The sent request carries the exemption code picked from the wheel, and the taxpayer's
		// djxh.
		assertTrue(sent, sent.contains("<jmxxGrid><jmxx><jmxzdm>01XWQY01</jmxzdm>"));
		assertTrue(sent, sent.contains("<sbSBbcTjqtxxVO><djxh>10113601000000000001</djxh>"));

		click(sub.findViewById(R.id.btn_back));
		MainAct main = next(MainAct.class);
		assertEquals("已申报", text(row(list(main), homeRow(main, "SB00212", SSSQQ)), R.id.tv_sbzt));
	}

	/**
	 * A form with no group here shows the page under construction; a taxpayer outside the VAT
	 * reform (IFGZ 01) gets schedule 1 disabled with its reason and the services column locked.
	 */
	@Test
	public void openShowsOnlyWhatTheTaxpayerMayFill() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, "SB00112", SSSQQ);
		View page = sub.findViewById(R.id.sub_frame);
		// Descends through first children to the innermost view, which must be the placeholder's
		// TextView or the cast below fails.
		while (page instanceof ViewGroup) {
			page = ((ViewGroup) page).getChildAt(0);
		}
		assertEquals("本申报表暂不支持在手机上填写，功能建设中。", ((TextView) page).getText().toString());
		assertFalse(sub.findViewById(R.id.btn_more).isClickable());

		// The initial data is edited before the period is reopened, so the new open reads IFGZ 01.
		initialData(NSRSBH, "SB00212", SSSQQ).getElementsByTagName("IFGZ").item(0).setTextContent("01");
		sub = openPeriod(NSRSBH, "SB00212", SSSQQ);
		assertEquals("", txzt(sub, "附表一"));
		tap(list(sub), report(list(sub), "附表一"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("非营改增的纳税人"));
		// Tapping the disabled schedule only toasts its reason; no activity is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		FormAct form = openReport(sub, "主表");
		assertTrue(view(form, R.id.bqsLw_1).isFocusable());
		assertFalse(view(form, R.id.bqsFw_1).isFocusable());
	}

	/** Reset, confirmed, drops what was entered and fetches the initial data again. */
	@Test
	public void resetClearsTheEntriesAndFetchesTheInitialDataAgain() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, "SB00212", SSSQQ);
		FormAct form = openReport(sub, "附表一");
		type(form, R.id.bqfse_2, "1000");
		type(form, R.id.bqkce_3, "800");
		type(form, R.id.qbhssr_5, "20600");
		type(form, R.id.qcye_1, "300");
		// Closing balance 500.00 = opening 300 + 1000 arisen − 800 deducted.
		assertEquals("500.00", text(form, R.id.qmye_4));
		assertEquals("800.00", text(form, R.id.bqkce_6));
		// Sales net of tax: (20600 − 800) / 1.03 = 19223.30 after rounding.
		assertEquals("19223.30", text(form, R.id.bhsxse_8));
		sub = save(form);

		form = openReport(sub, "附表四");
		// 330.00 is schedule 4's opening balance from the initial data; typing 500 over it moves
		// the closing balance to 500.00.
		assertEquals("330.00", text(form, R.id.qcye_1_1));
		type(form, R.id.qcye_1_1, "500");
		assertEquals("500.00", text(form, R.id.qmye_1_5));
		sub = save(form);

		form = openReport(sub, "附表六");
		View row = addRow(form);
		type(row, R.id.kpf_nsrsbh, "360100000000009");
		type(row, R.id.kpfdwmc, "南昌运输有限公司");
		assertEquals("发票", pick(row, R.id.pzzl));
		type(row, R.id.je, "600");
		row = addRow(form);
		type(row, R.id.je, "400");
		// The second row's 400 plus the first row's 600 make the 1000.00 total.
		assertEquals("1000.00", text(form, R.id.hjje));
		click(row.findViewById(R.id.my_check));
		formMenu(form, R.id.btn_del_detail);
		// Deleting the ticked second row leaves the first row's 600.00.
		assertEquals("600.00", text(form, R.id.hjje));
		sub = save(form);
		assertEquals("已保存", txzt(sub, "附表六"));

		menu(sub, R.id.btn_reset);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		// A copy for the lambda, which may only read effectively final locals, while sub is
		// reassigned.
		SubLandAct reset = sub;
		// The reset completes after the click returns, so both statuses are polled until they are
		// back at 未填写.
		await(() -> "未填写".equals(txzt(reset, "附表六")) && "未填写".equals(txzt(reset, "附表一")));
		form = openReport(sub, "附表四");
		assertEquals("330.00", text(form, R.id.qcye_1_1));
		// The 500 saved before the reset is gone: the opening balance is the initial 330.00 again
		// and the closing balance is 0.00.
		assertEquals("0.00", text(form, R.id.qmye_1_5));
		switchTo(form, "附表六");
		// Only two children remain in schedule 6's table, so the saved detail row does not come
		// back after the reset.
		assertEquals(2, ((TableLayout) form.findViewById(R.id.tableBody)).getChildCount());
	}

	/**
	 * Tax due under the threshold: the check asks whether to declare it; confirmed, the slip shows
	 * the amount but says this build declares no tax and cannot be sent.
	 */
	@Test
	public void taxDueIsNotDeclaredByTheZeroOnlyBuild() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, "SB00212", SSSQQ);
		FormAct form = openReport(sub, "主表");
		type(form, R.id.bqsLw_1, "50000");
		type(form, R.id.bqsLw_2, "20000");
		type(form, R.id.bqsLw_20, "500");
		// 40000 carried in plus the 50000 typed make the year's 90000.00.
		assertEquals("90000.00", text(form, R.id.bnljLw_1));
		assertEquals("20000.00", text(form, R.id.bnljLw_2));
		assertEquals("1500.00", text(form, R.id.bqsLw_19));
		assertEquals("1000.00", text(form, R.id.bqsLw_21));
		assertEquals("500.00", text(form, R.id.bnljLw_20));
		assertEquals("2200.00", text(form, R.id.bnljLw_21));
		sub = save(form);

		menu(sub, R.id.btn_submit);
		// Submit runs the check first, and 50000 under the 90000 threshold raises the 01 question
		// as a dialog.
		assertTrue(dialogText(R.id.alert_msg).startsWith("本期货物及劳务销售额50000.00未超过起征点90000.00"));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		assertEquals("1000.00", dialogText(R.id.ybtse));
		assertEquals("本软件不支持有税申报。", dialogText(R.id.msg));
		View done = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		// With SB_ZERO_ONLY on, the slip shows the 1000.00 due but keeps done disabled, so the
		// click below sends nothing and sbzt stays 1.
		assertFalse(done.isEnabled());
		click(done);
		assertEquals("1", period(NSRSBH, "SB00212", SSSQQ).getAttribute("sbzt"));
	}

	/**
	 * The check's rules on what the reports hold: amounts that may not be negative, the totals the
	 * forms compute, within and across reports, and the threshold of the small-enterprise
	 * exemption (02 refuses, 01 asks).
	 */
	@Test
	public void checkAppliesTheFormsRules() throws Exception {
		// The system directory must exist before the group is built and opened.
		FileService.createSystemDir();
		BbGroup group = ManagerFoctroy.getInstance().getBbGroup(RuntimeEnvironment.getApplication(), NSRSBH, "SB00212",
				"20141001", "20141231");
		group.openGroup();
		// An untouched period passes the check with an empty list.
		assertEquals(List.of(), group.checkData());

		zb(6, -100, 0);
		zb(9, -100, 0);
		// Each negative line gives its own refusal, listed in line order.
		assertEquals(List.of("02##主表第6栏本期数（货物及劳务）不能为负数", "02##主表第9栏本期数（货物及劳务）不能为负数"),
				group.checkData());

		zb(9, 0, 0);
		zb(6, 0, 90000);
		zb(7, 0, 90000);
		// Services of 90000 equal the threshold and pass, so reaching it is allowed.
		assertEquals(List.of(), group.checkData());
		zb(10, 0, 0.01);
		assertEquals(List.of("02##本期服务销售额90000.01超过起征点90000.00，不能填写主表第7栏小微企业免税销售额"), group.checkData());

		zb(6, 0, 0);
		zb(7, 0, 0);
		zb(10, 0, 0);
		zb(1, 50000, 0);
		zb(12, 1500, 0);
		zb(17, 1500, 0);
		zb(19, 1400, 0);
		assertEquals(List.of("02##主表第21栏本期应补（退）税额（货物及劳务）应等于第19栏减第20栏（1400.00≠1500.00）",
				"01##本期货物及劳务销售额50000.00未超过起征点90000.00，可填写第7栏享受小微企业免税，是否仍按应税申报？"),
				group.checkData());

		zb(1, 100000, 0);
		zb(12, 3000, 0);
		zb(17, 3000, 0);
		zb(19, 3000, 0);
		sql("insert into r_xgmygz_jsmx(nsrsbh, sssq_q, sssq_z, lc, xzdmjmc, je1, je2, je3, je4, je5) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				NSRSBH, "20141001", "20141231", 2, "01SKSB01 税控设备", 0, 300, 300, 300, 0);
		sql("insert into r_xgmygz_msmx(nsrsbh, sssq_q, sssq_z, lc, xzdmjmc, je1, je2, je3, je4, je5) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				NSRSBH, "20141001", "20141231", 3, "01XWQY01 小微企业", 50000, 0, 50000, 0, 1500);
		sql("insert into r_xgmygz_fb6(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, pzzl, fpdm, fwxmmc, je) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				NSRSBH, "20141001", "20141231", 1, "360100000000009", "南昌运输有限公司", "发票", "", "", -50);
		assertEquals(List.of("02##主表第15栏本期应纳税额减征额应等于减税项目明细表本期实际抵减税额合计（0.00≠300.00）",
				"01##主表第16栏本期免税额与免税项目明细表免税额合计不一致（0.00≠1500.00），是否继续？", "02##附表六第1行金额不能为负数"),
				group.checkData());
	}

	/**
	 * Line 1 (services) taken from schedule 1's sales carries its tax to lines 13, 19 and 21, as
	 * typing it does, and is declared; after a reset, with schedule 1 empty, line 1 is 0.
	 */
	@Test
	public void mainFormTakesSchedule1SalesWithTheirTaxUntilReset() throws Exception {
		// Off so this build declares tax due; the finally block restores it for the other tests.
		Contants_Sys.SB_ZERO_ONLY = false;
		try {
			SubLandAct sub = openPeriod(NSRSBH, "SB00212", SSSQQ);
			FormAct form = openReport(sub, "附表一");
			type(form, R.id.qbhssr_5, "28840");
			// 28840 / 1.03 = 28000.00 exactly.
			assertEquals("28000.00", text(form, R.id.bhsxse_8));
			sub = save(form);
			form = openReport(sub, "主表");
			assertEquals("28000.00", text(form, R.id.bqsFw_1));
			assertEquals("840.00", text(form, R.id.bqsFw_13));
			assertEquals("840.00", text(form, R.id.bqsFw_19));
			assertEquals("840.00", text(form, R.id.bqsFw_21));
			sub = save(form);

			menu(sub, R.id.btn_submit);
			// Confirms the question raised because 28000 is under the threshold.
			click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
			assertEquals("840.00", dialogText(R.id.ybtse));
			click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
			assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
			assertEquals("840.00", period(NSRSBH, "SB00212", SSSQQ).getAttribute("ybtse"));
			assertTrue(submittedDeclaration().contains("<ybtse>840.00</ybtse>"));

			menu(sub, R.id.btn_reset);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
			SubLandAct reset = sub;
			await(() -> "未填写".equals(txzt(reset, "主表")));
			assertEquals("0.00", text(openReport(sub, "主表"), R.id.bqsFw_1));
		} finally {
			Contants_Sys.SB_ZERO_ONLY = true;
		}
	}

	/** The exemptions' totals of columns 4 and 5 follow each row's amounts as they are typed. */
	@Test
	public void exemptionsTotalsFollowColumns4And5() throws Exception {
		FormAct form = openReport(openPeriod(NSRSBH, "SB00212", SSSQQ), "免税明细表");
		View row = addRow(form);
		type(row, R.id.mx_4, "100");
		type(row, R.id.mx_5, "2237.18");
		assertEquals("100.00", text(form, R.id.hj_4));
		assertEquals("2237.18", text(form, R.id.hj_5));
		type(addRow(form), R.id.mx_5, "150");
		// The second row's 150 is added to the first row's 2237.18: 2387.18.
		assertEquals("2387.18", text(form, R.id.hj_5));
	}

	/** A carrier's name and the taxpayer's name holding &, < and > are checked and declared as they read. */
	@Test
	public void namesWithMarkupCharactersAreCheckedAndDeclared() throws Exception {
		FileService.createSystemDir();
		BbGroup group = ManagerFoctroy.getInstance().getBbGroup(RuntimeEnvironment.getApplication(), NSRSBH, "SB00212",
				"20141001", "20141231");
		group.openGroup();
		sql("insert into r_xgmygz_fb6(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, pzzl, fpdm, fwxmmc, je) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				NSRSBH, "20141001", "20141231", 1, "360100000000009", "南昌<运输>&物流", "发票", "", "", 50);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "nsrmc", "南昌A&B公司");
		// The markup characters in both names do not trip the check.
		assertEquals(List.of(), group.checkData());
		group.sbData();
		String sb = read(FileService.TMP_PATH, "sb_tmp_SB00212.xml");
		// sbData writes the declaration to this temporary file, where both names appear with &, <
		// and > as entities.
		assertTrue(sb, sb.contains("<kpfdwmc>南昌&lt;运输&gt;&amp;物流</kpfdwmc>") && sb.contains("<nsrmc>南昌A&amp;B公司</nsrmc>"));
	}

	/** Sets this period's amounts of a row of the main form (its position, 1-19). */
	private static void zb(int lc, double hwlw, double fw) {
		// Deleting first makes repeated calls replace the line's row rather than add another; the
		// delete matches only the taxpayer and the line.
		sql("delete from r_xgmygz_zb where nsrsbh = ? and lc = ?", NSRSBH, lc);
		// bqs_lw takes the goods amount and bqs_fw the services amount, both for the period
		// 20141001–20141231.
		sql("insert into r_xgmygz_zb(nsrsbh, sssq_q, sssq_z, lc, bqs_lw, bqs_fw) values(?, ?, ?, ?, ?, ?)",
				NSRSBH, "20141001", "20141231", lc, hwlw, fw);
	}

	/** Another report of the group from the right menu's list. */
	private static void switchTo(FormAct form, String bbmc) {
		click(form.findViewById(R.id.btn_more));
		ListView reports = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		// btn_more opens a dialog listing the group's reports, and tapping one opens it in place
		// of the current report.
		tap(reports, report(reports, bbmc));
	}

	/** A detail row added from the right menu. */
	private static View addRow(FormAct form) {
		formMenu(form, R.id.btn_add_detail);
		TableLayout table = (TableLayout) form.findViewById(R.id.tableBody);
		int last = table.getChildCount() - 1;
		// A new row is the last child, except in a table with a total row (the one holding hjje),
		// where the total stays last and the new row sits just above it.
		return table.getChildAt(table.findViewById(R.id.hjje) == null ? last : last - 1);
	}

	/** Opens the wheel of a spinner and takes its first entry. */
	private static String pick(View row, int spinner) {
		click(row.findViewById(spinner));
		// Confirming without turning the wheel takes its first entry; the spinner's resulting text
		// is returned.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		return text(row, spinner);
	}
}
