package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.fragment.form.ManagerFoctroy;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.vo.SbjgVo;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** The g3 culture construction fee group (WHSY100) of taxpayer 2, period 2015-01..03. */
public class G3WhsyjsfTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	/**
	 * SSSQZ is passed only to getBbGroup and to deduction rows inserted by SQL; the screens are
	 * reached through the start date alone.
	 */
	private static final String NSRSBH = "360100000000002", BDDM = "WHSY100", SSSQQ = "20150101", SSSQZ = "20150331";

	@Test
	public void zeroDeclarationIsFiledWithBothReports() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		// Two reports in the group's list: the main form 191 and the deduction list 192.
		assertEquals(2, list(sub).getAdapter().getCount());

		// deductions list: two rows added, the second deleted; its total goes to line 4
		FormAct form = openReport(sub, "192");
		// With the list empty, the two new rows are table children 1 and 2; row holds the first,
		// and the second is reached as child 2 below.
		View row = addRows(form, 2);
		((TextView) row.findViewById(R.id.kpf_nsrsbh)).setText("360100000000009");
		((TextView) row.findViewById(R.id.kpfdwmc)).setText("九江市广告制作有限公司");
		((TextView) row.findViewById(R.id.fwxmmc)).setText("广告制作");
		enter(row.findViewById(R.id.je), "2000");
		ViewGroup table = form.findViewById(R.id.tableBody);
		enter(table.getChildAt(2).findViewById(R.id.je), "500");
		assertEquals("2500.00", text(form, R.id.hjje));
		deleteRow(form, 2);
		assertEquals("2000.00", text(form, R.id.hjje));
		sub = save(form);

		// main form: the unpaid fee opens the period; exempt income
		form = openReport(sub, "191");
		assertEquals("3.00%", text(form, R.id.bqs_9));
		assertEquals("360.00", text(form, R.id.bqs_11));
		assertEquals("360.00", text(form, R.id.bqs_16));
		assertEquals("360.00", text(form, R.id.bqs_17));
		assertEquals("2000.00", text(form, R.id.bqs_4));
		assertEquals("2000.00", text(form, R.id.bqs_7));
		assertFalse(form.findViewById(R.id.bqs_3).isFocusable());
		enter(form.findViewById(R.id.bqs_2), "5000");
		assertEquals("5000.00", text(form, R.id.bnlj_2));
		assertEquals("2000.00", text(form, R.id.bqs_6));
		assertEquals("0.00", text(form, R.id.bqs_18));
		sub = save(form);

		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		// The slip dialog shows the amount due before jks_done confirms the submit.
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		// Clearing toasts keeps the check's toast from being read as the submit's answer.
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		// The period's element carries the submit's result: sbzt 2 and ybtse 0.00.
		Element period = period(NSRSBH, BDDM, SSSQQ);
		assertEquals("2", period.getAttribute("sbzt"));
		assertEquals("0.00", period.getAttribute("ybtse"));
	}

	/** The rules of the check: each broken one reported, a small enterprise asked before paying a fee. */
	@Test
	public void checkFollowsTheFormsRules() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		BbGroup group = group(sub);
		line(1, 10000);
		line(3, 10);
		line(8, 9000);
		line(10, 270);
		line(16, 360);
		line(17, 360);
		line(18, 270);
		sql("insert into r_whsyjsf_fb(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je) "
				+ "values(?, ?, ?, 1, '360100000000009', 'A', 'B', 'C', '发票', 'D', 50)", NSRSBH, SSSQQ, SSSQZ);
		PreferenceUtils.setPrefString(sub, "IFXWLXQY", "Y");
		assertEquals(Arrays.asList("02##您没有减免税审批、备案信息，第3栏期初余额不能填写",
				"02##第4栏本期发生额应等于扣除项目清单金额合计",
				"02##第5栏应征收入减除额应等于第3+4栏与第1栏中较小者",
				"02##第8栏计费销售额应等于第1栏减第5栏",
				"02##第16栏期末未缴费额应等于第10栏加第11栏减第12栏",
				"01##您本期属于小型微利企业免征范围，第18栏本期应补费额270.00元，是否确认缴纳？"), group.checkData());

		// mended: the fee of 3333.33 at 3% is 100.00 within half a cent; not a small enterprise
		sql("delete from r_whsyjsf_fb where nsrsbh = ?", NSRSBH);
		line(1, 3333.33);
		line(3, 0);
		line(8, 3333.33);
		line(10, 100);
		line(16, 460);
		line(18, 100);
		PreferenceUtils.setPrefString(sub, "IFXWLXQY", "N");
		assertEquals(Arrays.asList(), group.checkData());
	}

	/** A declaration with a fee due: the amount is line 18, and the grids are filled in. */
	@Test
	public void submitSendsLine18AsTheAmountDue() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		BbGroup group = group(sub);
		line(1, 10000);
		line(8, 10000);
		line(10, 300);
		line(12, 50);
		line(13, 50);
		line(16, 610);
		line(17, 360);
		line(18, 250);
		assertEquals(Arrays.asList(), group.checkData());
		SbjgVo sbjg = group.sbData();
		assertEquals("2", sbjg.getSbzt());
		assertEquals("250.00", period(NSRSBH, BDDM, SSSQQ).getAttribute("ybtse"));
		String file = submittedDeclaration();
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
		// the <ybtse> tags: exactly one is sent.
		assertEquals(1, file.split("<ybtse>", -1).length - 1);
		assertTrue(file, file.contains("<ybtse>250.00</ybtse>"));
		// The supplementary block carries the taxpayer's djxh, and of the grids only jmxxGrid is
		// sent empty.
		assertTrue(file, file.contains("<sbSBbcTjqtxxVO><djxh>10113601000000000002</djxh>"));
		assertFalse(file, file.contains("<publicGrid/>"));
		assertTrue(file, file.contains("<jmxxGrid/>"));
	}

	/** Line 7 (3 + 4 - 5 - 6) follows lines 5 and 6 as lines 1 and 2 are typed. */
	@Test
	public void line7FollowsLines5And6() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		FormAct form = openReport(sub, "192");
		View row = addRows(form, 1);
		((TextView) row.findViewById(R.id.kpf_nsrsbh)).setText("360100000000009");
		((TextView) row.findViewById(R.id.kpfdwmc)).setText("九江市广告制作有限公司");
		((TextView) row.findViewById(R.id.fwxmmc)).setText("广告制作");
		enter(row.findViewById(R.id.je), "2000");
		sub = save(form);
		form = openReport(sub, "191");
		assertEquals("2000.00", text(form, R.id.bqs_7));
		enter(form.findViewById(R.id.bqs_1), "1500");
		assertEquals("500.00", text(form, R.id.bqs_7));
		enter(form.findViewById(R.id.bqs_2), "300");
		assertEquals("200.00", text(form, R.id.bqs_7));
	}

	/** Line 3 typed refreshes line 6 (smaller of 3 + 4 and 2) and line 8 (1 - 5) with lines 10 and 16 after it. */
	@Test
	public void line3RefreshesLines6And8() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		PreferenceUtils.setPrefString(sub, "JMBZ", "Y");
		FormAct form = openReport(sub, "191");
		enter(form.findViewById(R.id.bqs_1), "10000");
		enter(form.findViewById(R.id.bqs_2), "5000");
		enter(form.findViewById(R.id.bqs_3), "2000");
		assertEquals("2000.00", text(form, R.id.bqs_5));
		assertEquals("2000.00", text(form, R.id.bqs_6));
		assertEquals("8000.00", text(form, R.id.bqs_8));
		assertEquals("240.00", text(form, R.id.bqs_10));
		assertEquals("600.00", text(form, R.id.bqs_16));
	}

	/** A taxpayer and a payee named with "&" and "<": the check reads them, the submit sends them as text. */
	@Test
	public void namesWithXmlCharactersAreCheckedAndSubmitted() throws Exception {
		MainAct main = login(NSRSBH);
		// The taxpayer's name is set after login and before the period is opened from home.
		PreferenceUtils.setPrefString(main, "nsrmc", "庐山文化<九江>&传播");
		tap(list(main), homeRow(main, BDDM, SSSQQ));
		FormAct form = openReport(landed(), "192");
		View row = addRows(form, 1);
		((TextView) row.findViewById(R.id.kpf_nsrsbh)).setText("360100000000009");
		((TextView) row.findViewById(R.id.kpfdwmc)).setText("A&B广告<九江>");
		((TextView) row.findViewById(R.id.fwxmmc)).setText("广告&制作");
		enter(row.findViewById(R.id.je), "2000");
		// Saves the list, opens and saves the main form unchanged, then takes the group for the
		// returned screen.
		BbGroup group = group(save(openReport(save(form), "191")));
		assertEquals(Arrays.asList(), group.checkData());
		assertEquals("2", group.sbData().getSbzt());
		// The declaration file escapes the payee's name as XML text. In the request, the
		// taxpayer's name parsed back by a DOM parser reads exactly as set, so it went as escaped
		// text and not as markup; item(1) is the request's second data element.
		assertTrue(submittedDeclaration().contains("<kpfnsrmc>A&amp;B广告&lt;九江&gt;</kpfnsrmc>"));
		Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(submitRequest()))).getDocumentElement();
		assertEquals("庐山文化<九江>&传播", ((Element) request.getElementsByTagName("data").item(1)).getTextContent());
	}

	/** This period's amount of a line of the main form, as saved. */
	private static void line(int lc, double bqs) {
		// No period is in the where clause, so the line is updated in every period the taxpayer
		// has in r_whsyjsf_zb.
		sql("update r_whsyjsf_zb set bqs = ? where lc = ? and nsrsbh = ?", bqs, lc, NSRSBH);
	}

	/** Adds rows through the menu (inserted before the total), each with a voucher kind picked from its list; returns the first. */
	private static View addRows(FormAct form, int n) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		// All rows are added before any voucher kind is picked; they are then children 1..n only
		// when the list started empty.
		for (int i = 0; i < n; i++) {
			formMenu(form, R.id.btn_add_detail);
		}
		for (int i = 1; i <= n; i++) {
			click(table.getChildAt(i).findViewById(R.id.pzzl));
			// Each pzzl click opens a list dialog, and done takes its current choice.
			click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		}
		return table.getChildAt(1);
	}

	/**
	 * Ticks the row's my_check and deletes through the menu; the child count proves exactly one
	 * row went.
	 */
	private static void deleteRow(FormAct form, int index) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		int rows = table.getChildCount();
		click(table.getChildAt(index).findViewById(R.id.my_check));
		formMenu(form, R.id.btn_del_detail);
		assertEquals(rows - 1, table.getChildCount());
	}

	/**
	 * Built for the same taxpayer and period as the screens, so checkData and sbData read what
	 * those screens saved.
	 */
	private BbGroup group(SubLandAct sub) {
		return ManagerFoctroy.getInstance().getBbGroup(sub, NSRSBH, BDDM, SSSQQ, SSSQZ);
	}
}
