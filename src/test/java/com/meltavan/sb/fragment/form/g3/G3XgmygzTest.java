package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.fragment.form.ManagerFoctroy;
import com.meltavan.sb.vo.SbjgVo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

/** The g3 small-taxpayer VAT group (SB00212) of taxpayer 2, period 2014-10..12. */
public class G3XgmygzTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000002", BDDM = "SB00212", SSSQQ = "20141001", SSSQZ = "20141231";

	@Test
	public void zeroDeclarationIsFiledWithAllReports() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		// Five reports: 021, 022, 025, 028 and 029.
		assertEquals(5, list(sub).getAdapter().getCount());

		// main form: services only, the year's earlier sales; exempt small-business sales
		FormAct form = openReport(sub, "021");
		assertEquals("45000.00", text(form, R.id.bnljFw_1));
		assertEquals("1350.00", text(form, R.id.bnljFw_21));
		assertFalse(form.findViewById(R.id.bqsLw_7).isFocusable());
		enter(form.findViewById(R.id.bqsFw_7), "20000");
		assertEquals("20000.00", text(form, R.id.bqsFw_6));
		assertEquals("80000.00", text(form, R.id.bnljFw_6));
		assertEquals("600.00", text(form, R.id.bqsFw_16));
		assertEquals("2400.00", text(form, R.id.bnljFw_17));
		assertEquals("0.00", text(form, R.id.bqsFw_21));
		sub = save(form);

		// deductions of services: opening balance 500
		form = openReport(sub, "022");
		assertEquals("500.00", text(form, R.id.qmye_4));
		// Closing balance 4 = 1 + 2 - 3 = 500 + 1000 - 0 = 1500.
		enter(form.findViewById(R.id.bqfse_2), "1000");
		assertEquals("1500.00", text(form, R.id.qmye_4));
		sub = save(form);

		// tax offsets: opening balance 200 on row 1
		form = openReport(sub, "025");
		assertEquals("200.00", text(form, R.id.qcye_1_1));
		// Column 3 adds the opening 200 and this period's 100; with nothing offset, the closing
		// column 5 keeps 300.
		enter(form.findViewById(R.id.bqfse_1_2), "100");
		assertEquals("300.00", text(form, R.id.bqydjse_1_3));
		assertEquals("300.00", text(form, R.id.qmye_1_5));
		sub = save(form);

		// reduction and exemption details: two rows added, the second deleted
		form = openReport(sub, "028");
		// The row's column 3 is 80 + 20 = 100, and the total's column 5 reads 100 as well; the
		// second, empty row is then removed.
		View row = addRows(form, 2);
		enter(row.findViewById(R.id.mx_1), "80");
		enter(row.findViewById(R.id.mx_2), "20");
		assertEquals("100.00", text(row, R.id.mx_3));
		assertEquals("100.00", text(form, R.id.hj_5));
		deleteLastRow(form);
		sub = save(form);

		form = openReport(sub, "029");
		// With 3000 in ckms_1 and 5000 in the row, hj_1 reads 8000; the row's column 3 is 5000 -
		// 1000 = 4000.
		enter(form.findViewById(R.id.ckms_1), "3000");
		row = addRows(form, 2);
		enter(row.findViewById(R.id.mx_1), "5000");
		enter(row.findViewById(R.id.mx_2), "1000");
		assertEquals("4000.00", text(row, R.id.mx_3));
		assertEquals("8000.00", text(form, R.id.hj_1));
		deleteLastRow(form);
		sub = save(form);

		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		// Clearing toasts keeps the check's toast from being read as the submit's answer.
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		Element period = period(NSRSBH, BDDM, SSSQQ);
		assertEquals("2", period.getAttribute("sbzt"));
		assertEquals("0.00", period.getAttribute("ybtse"));
	}

	/** The rules of the check, on the initial data of a reply with this period's amounts and on filled data. */
	@Test
	public void checkFollowsTheFormsRules() throws Exception {
		// The reply is edited before openPeriod, and the query below shows the period's tables
		// built from these amounts.
		Element cssj = initialData(NSRSBH, BDDM, SSSQQ);
		Element fb1 = (Element) cssj.getElementsByTagName("fb1xx").item(0);
		fb1.setAttribute("bqfse", "300");
		fb1.setAttribute("bqkce", "200");
		fb1.setAttribute("qbhssr", "10300");
		Element fb4 = (Element) ((Element) cssj.getElementsByTagName("fb4xx").item(0)).getElementsByTagName("hc").item(1);
		fb4.setAttribute("bqfse", "50");
		fb4.setAttribute("bqsjdjse", "20");
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		BbGroup group = group(sub);
		// the initial data keeps the forms' sums: 500+300-200, 10300-200, /1.03; 50-20
		assertEquals(Arrays.asList(), group.checkData());
		// The four values are joined with | so that one assertion compares them all, and REAL
		// columns print as 600.0; fb4 row 2 is joined to the taxpayer's fb1 row.
		assertEquals("600.0|10100.0|9805.83|30.0", query(sub, "select f.qmye || '|' || f.hsxse || '|' || f.bhsxse || '|' || b.col5 "
				+ "from r_xgmygz_fb1 f, r_xgmygz_fb4 b where b.lc = 2 and f.nsrsbh = ? and b.nsrsbh = f.nsrsbh"));

		sql("update r_xgmygz_zb set bqs_lw = ? where lc in (6, 21) and nsrsbh = ?", 1, NSRSBH);
		sql("update r_xgmygz_zb set bqs_fw = ? where lc in (6, 7) and nsrsbh = ?", 95000, NSRSBH);
		sql("update r_xgmygz_zb set bqs_fw = ? where lc in (19, 21) and nsrsbh = ?", 10, NSRSBH);
		sql("update r_xgmygz_fb1 set bqkce3 = ? where nsrsbh = ?", 300, NSRSBH);
		sql("update r_xgmygz_fb4 set col4 = ?, col5 = ? where lc = 2 and nsrsbh = ?", 60, -10, NSRSBH);
		assertEquals(Arrays.asList("02##主表第6栏（货物及劳务）本期数应等于第7、8、9栏之和",
				"02##主表第21栏（货物及劳务）本期数应等于第19栏减第20栏",
				"02##主表第19栏（服务）本期数应等于第13、14栏中较大者减第15栏",
				"02##附列资料第4栏期末余额应等于第1栏加第2栏减第3栏",
				"02##附列资料第6栏本期扣除额应等于第3栏",
				"02##附表四第2行第4列本期实际抵减税额不能大于第3列本期应抵减税额",
				"01##本期小微企业免税销售额（第7栏）超过起征点90000.00元，是否确认？"), group.checkData());

		// mended; exempt sales at the threshold need no confirmation; amounts within half a cent
		sql("update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc in (6, 7, 19, 21) and nsrsbh = ?", 0, 0, NSRSBH);
		// Schedule 1: 500 + 300 - 300 = 500 against the stored 500.004; column 6 = column 3 = 300;
		// 10300 - 300 = 10000 and 10000 / 1.03 = 9708.74. Schedule 4 row 2 offsets 50 and leaves
		// 0.
		sql("update r_xgmygz_zb set bqs_fw = ? where lc in (6, 7) and nsrsbh = ?", 90000, NSRSBH);
		sql("update r_xgmygz_fb1 set qmye = ?, bqkce6 = ?, hsxse = ?, bhsxse = ? where nsrsbh = ?", 500.004, 300, 10000, 9708.74, NSRSBH);
		sql("update r_xgmygz_fb4 set col4 = ?, col5 = ? where lc = 2 and nsrsbh = ?", 50, 0, NSRSBH);
		assertEquals(Arrays.asList(), group.checkData());
	}

	/** A declaration with tax due: the amount is line 21 of both columns, and the grids are filled in. */
	@Test
	public void submitSendsLine21AsTheAmountDue() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		BbGroup group = group(sub);
		sql("update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc in (13, 19) and nsrsbh = ?", 12.5, 40, NSRSBH);
		sql("update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc = 20 and nsrsbh = ?", 0, 10, NSRSBH);
		sql("update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc = 21 and nsrsbh = ?", 12.5, 30, NSRSBH);
		assertEquals(Arrays.asList(), group.checkData());
		SbjgVo sbjg = group.sbData();
		assertEquals("2", sbjg.getSbzt());
		assertEquals("42.50", period(NSRSBH, BDDM, SSSQQ).getAttribute("ybtse"));
		String file = submittedDeclaration();
		// Exactly one ybtse tag, holding the sum of the two columns, is sent.
		assertEquals(1, file.split("<ybtse>", -1).length - 1);
		assertTrue(file, file.contains("<ybtse>42.50</ybtse>"));
		assertTrue(file, file.contains("<sbSBbcTjqtxxVO><djxh>10113601000000000002</djxh>"));
		assertFalse(file, file.contains("<publicGrid/>"));
		assertTrue(file, file.contains("<jmxxGrid/>"));
	}

	/**
	 * Opening balances of schedules 1 and 4, exempt amounts of columns 4 and 5 and line 20 carry to
	 * what they compute; the check accepts them and the submit declares them.
	 */
	@Test
	public void computedLinesFollowWhatIsTyped() throws Exception {
		// SB_ZERO_ONLY is static and shared by every test, so finally sets it back to true even
		// when an assertion fails.
		Contants_Sys.SB_ZERO_ONLY = false;
		try {
			SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
			FormAct form = openReport(sub, "022");
			// An opening 900 with nothing else gives a closing 900 on schedule 1; on schedule 4
			// the opening 500 becomes column 3 and, with nothing offset, column 5.
			enter(form.findViewById(R.id.qcye_1), "900");
			assertEquals("900.00", text(form, R.id.qmye_4));
			sub = save(form);
			form = openReport(sub, "025");
			enter(form.findViewById(R.id.qcye_1_1), "500");
			assertEquals("500.00", text(form, R.id.bqydjse_1_3));
			assertEquals("500.00", text(form, R.id.qmye_1_5));
			sub = save(form);
			form = openReport(sub, "029");
			View row = addRows(form, 1);
			enter(row.findViewById(R.id.mx_4), "100");
			enter(row.findViewById(R.id.mx_5), "2237.18");
			assertEquals("100.00", text(form, R.id.hj_4));
			assertEquals("2237.18", text(form, R.id.hj_5));
			// Column totals follow each row: 2237.18 + 150 = 2387.18 once the second row is added.
			enter(addRows(form, 1).findViewById(R.id.mx_5), "150");
			assertEquals("2387.18", text(form, R.id.hj_5));
			sub = save(form);
			form = openReport(sub, "021");
			enter(form.findViewById(R.id.bqsFw_1), "20000");
			enter(form.findViewById(R.id.bqsFw_20), "300");
			assertEquals("300.00", text(form, R.id.bqsFw_21));
			assertEquals("300.00", text(form, R.id.bnljFw_20));
			assertEquals("1650.00", text(form, R.id.bnljFw_21));
			sub = save(form);

			menu(sub, R.id.btn_check);
			assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());
			menu(sub, R.id.btn_submit);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
			assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
			String file = submittedDeclaration();
			// The declaration carries both closing balances, the offset and the 300 due.
			assertTrue(file, file.contains("<qmye>900.00</qmye>") && file.contains("<bqydjse>500.00</bqydjse>")
					&& file.contains("<qmye>500.00</qmye>") && file.contains("<ybtse>300.00</ybtse>"));
		} finally {
			Contants_Sys.SB_ZERO_ONLY = true;
		}
	}

	/** Adds detail rows through the menu, each named from its list; returns the first one added. */
	private static View addRows(FormAct form, int n) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		for (int i = 0; i < n; i++) {
			formMenu(form, R.id.btn_add_detail);
		}
		int count = table.getChildCount();
		// New rows are appended at the end of the table, so the last n children get an item picked
		// from the xzdmjmc list, each only after all of them were added.
		for (int i = count - n; i < count; i++) {
			click(table.getChildAt(i).findViewById(R.id.xzdmjmc));
			click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		}
		return table.getChildAt(count - n);
	}

	/**
	 * Ticks the last row and deletes it through the menu; the child count proves one row went.
	 */
	private static void deleteLastRow(FormAct form) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		int rows = table.getChildCount();
		click(table.getChildAt(rows - 1).findViewById(R.id.my_check));
		formMenu(form, R.id.btn_del_detail);
		assertEquals(rows - 1, table.getChildCount());
	}

	private BbGroup group(SubLandAct sub) {
		return ManagerFoctroy.getInstance().getBbGroup(sub, NSRSBH, BDDM, SSSQQ, SSSQZ);
	}

	/** The first column of the first row of a query whose one parameter is the taxpayer. */
	private static String query(SubLandAct sub, String sql) {
		DBService_info db = DBService_info.getInstance(sub);
		// The one bound argument is NSRSBH, so the SQL needs exactly one placeholder. An empty
		// result gives null, and try-with-resources closes the cursor before finally closes the
		// database.
		try (Cursor c = db.doQuery(sql, new String[] { NSRSBH })) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.closeDatabase();
		}
	}
}
