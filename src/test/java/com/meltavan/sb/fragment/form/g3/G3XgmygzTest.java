package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.act.WelcomeAct;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.fragment.form.ManagerFoctroy;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.vo.SbjgVo;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The g3 small-taxpayer VAT group (SB00212) of taxpayer 2, period 2014-10..12. */
public class G3XgmygzTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000002", BDDM = "SB00212", SSSQQ = "20141001", SSSQZ = "20141231";
	private ActivityController<? extends Activity> current;

	@After
	public void closeScreens() {
		if (current != null) {
			current.pause().stop().destroy();
		}
	}

	/** Starts the activity the app asked for; the one it finished is destroyed first. */
	private <T extends Activity> T next(Class<T> type) throws Exception {
		Intent intent = nextActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		if (current != null && current.get().isFinishing()) {
			current.pause().stop().destroy();
		}
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		current = c;
		return c.get();
	}

	/** Logged in as after a good login; the period's row tapped on the home list; its reports listed. */
	private SubLandAct openPeriod() throws Exception {
		start(WelcomeAct.class, new Intent().putExtra("nsrsbh", NSRSBH));
		MainAct main = next(MainAct.class);
		ListView home = main.findViewById(android.R.id.list);
		tapRow(home, R.id.tv_bddm, BDDM, R.id.tv_sssqq, SSSQQ);
		return reports();
	}

	private SubLandAct reports() throws Exception {
		SubLandAct sub = next(SubLandAct.class);
		await(() -> reportList(sub) != null);
		return sub;
	}

	private static ListView reportList(SubLandAct sub) {
		ListFragment f = (ListFragment) sub.getSupportFragmentManager().findFragmentById(R.id.sub_frame);
		return f == null || f.getView() == null ? null : f.getListView();
	}

	/** Taps the row whose field id shows value and, where id2 is not 0, whose field id2 shows value2. */
	private static void tapRow(ListView list, int id, String value, int id2, String value2) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (value.equals(text(row, id)) && (id2 == 0 || value2.equals(text(row, id2)))) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + value);
	}

	private FormAct openReport(SubLandAct sub, String bbid) throws Exception {
		tapRow(reportList(sub), R.id.tv_bbid, bbid, 0, null);
		return next(FormAct.class);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Types a value into a field and leaves it, which computes the field's formulas. */
	private static void enter(View v, String value) {
		assertTrue(v.requestFocus());
		((TextView) v).setText(value);
		v.clearFocus();
	}

	private static void menu(Activity a, int item) {
		click(a.findViewById(R.id.btn_more));
		click(ShadowDialog.getLatestDialog().findViewById(item));
	}

	private SubLandAct save(FormAct form) throws Exception {
		menu(form, R.id.btn_save);
		return reports();
	}

	@Test
	public void zeroDeclarationIsFiledWithAllReports() throws Exception {
		SubLandAct sub = openPeriod();
		assertEquals(5, reportList(sub).getAdapter().getCount());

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
		enter(form.findViewById(R.id.bqfse_2), "1000");
		assertEquals("1500.00", text(form, R.id.qmye_4));
		sub = save(form);

		// tax offsets: opening balance 200 on row 1
		form = openReport(sub, "025");
		assertEquals("200.00", text(form, R.id.qcye_1_1));
		enter(form.findViewById(R.id.bqfse_1_2), "100");
		assertEquals("300.00", text(form, R.id.bqydjse_1_3));
		assertEquals("300.00", text(form, R.id.qmye_1_5));
		sub = save(form);

		// reduction and exemption details: two rows added, the second deleted
		form = openReport(sub, "028");
		View row = addRows(form, 2);
		enter(row.findViewById(R.id.mx_1), "80");
		enter(row.findViewById(R.id.mx_2), "20");
		assertEquals("100.00", text(row, R.id.mx_3));
		assertEquals("100.00", text(form, R.id.hj_5));
		deleteLastRow(form);
		sub = save(form);

		form = openReport(sub, "029");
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
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		Element period = period();
		assertEquals("2", period.getAttribute("sbzt"));
		assertEquals("0.00", period.getAttribute("ybtse"));
	}

	/** The rules of the check, on the initial data of a reply with this period's amounts and on filled data. */
	@Test
	public void checkFollowsTheFormsRules() throws Exception {
		Element cssj = cssj();
		Element fb1 = (Element) cssj.getElementsByTagName("fb1xx").item(0);
		fb1.setAttribute("bqfse", "300");
		fb1.setAttribute("bqkce", "200");
		fb1.setAttribute("qbhssr", "10300");
		Element fb4 = (Element) ((Element) cssj.getElementsByTagName("fb4xx").item(0)).getElementsByTagName("hc").item(1);
		fb4.setAttribute("bqfse", "50");
		fb4.setAttribute("bqsjdjse", "20");
		SubLandAct sub = openPeriod();
		BbGroup group = group(sub);
		// the initial data keeps the forms' sums: 500+300-200, 10300-200, /1.03; 50-20
		assertEquals(Arrays.asList(), group.checkData());
		assertEquals("600.0|10100.0|9805.83|30.0", query(sub, "select f.qmye || '|' || f.hsxse || '|' || f.bhsxse || '|' || b.col5 "
				+ "from r_xgmygz_fb1 f, r_xgmygz_fb4 b where b.lc = 2 and f.nsrsbh = ? and b.nsrsbh = f.nsrsbh"));

		sql(sub, "update r_xgmygz_zb set bqs_lw = ? where lc in (6, 21) and nsrsbh = ?", 1, NSRSBH);
		sql(sub, "update r_xgmygz_zb set bqs_fw = ? where lc in (6, 7) and nsrsbh = ?", 95000, NSRSBH);
		sql(sub, "update r_xgmygz_zb set bqs_fw = ? where lc in (19, 21) and nsrsbh = ?", 10, NSRSBH);
		sql(sub, "update r_xgmygz_fb1 set bqkce3 = ? where nsrsbh = ?", 300, NSRSBH);
		sql(sub, "update r_xgmygz_fb4 set col4 = ?, col5 = ? where lc = 2 and nsrsbh = ?", 60, -10, NSRSBH);
		assertEquals(Arrays.asList("02##主表第6栏（货物及劳务）本期数应等于第7、8、9栏之和",
				"02##主表第21栏（货物及劳务）本期数应等于第19栏减第20栏",
				"02##主表第19栏（服务）本期数应等于第13、14栏中较大者减第15栏",
				"02##附列资料第4栏期末余额应等于第1栏加第2栏减第3栏",
				"02##附列资料第6栏本期扣除额应等于第3栏",
				"02##附表四第2行第4列本期实际抵减税额不能大于第3列本期应抵减税额",
				"01##本期小微企业免税销售额（第7栏）超过起征点90000.00元，是否确认？"), group.checkData());

		// mended; exempt sales at the threshold need no confirmation; amounts within half a cent
		sql(sub, "update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc in (6, 7, 19, 21) and nsrsbh = ?", 0, 0, NSRSBH);
		sql(sub, "update r_xgmygz_zb set bqs_fw = ? where lc in (6, 7) and nsrsbh = ?", 90000, NSRSBH);
		sql(sub, "update r_xgmygz_fb1 set qmye = ?, bqkce6 = ?, hsxse = ?, bhsxse = ? where nsrsbh = ?", 500.004, 300, 10000, 9708.74, NSRSBH);
		sql(sub, "update r_xgmygz_fb4 set col4 = ?, col5 = ? where lc = 2 and nsrsbh = ?", 50, 0, NSRSBH);
		assertEquals(Arrays.asList(), group.checkData());
	}

	/** A declaration with tax due: the amount is line 21 of both columns, and the grids are filled in. */
	@Test
	public void submitSendsLine21AsTheAmountDue() throws Exception {
		SubLandAct sub = openPeriod();
		BbGroup group = group(sub);
		sql(sub, "update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc in (13, 19) and nsrsbh = ?", 12.5, 40, NSRSBH);
		sql(sub, "update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc = 20 and nsrsbh = ?", 0, 10, NSRSBH);
		sql(sub, "update r_xgmygz_zb set bqs_lw = ?, bqs_fw = ? where lc = 21 and nsrsbh = ?", 12.5, 30, NSRSBH);
		assertEquals(Arrays.asList(), group.checkData());
		SbjgVo sbjg = group.sbData();
		assertEquals("2", sbjg.getSbzt());
		assertEquals("42.50", period().getAttribute("ybtse"));
		String file = submitted();
		assertEquals(1, file.split("<ybtse>", -1).length - 1);
		assertTrue(file, file.contains("<ybtse>42.50</ybtse>"));
		assertTrue(file, file.contains("<sbSBbcTjqtxxVO><djxh>10113601000000000002</djxh>"));
		assertFalse(file, file.contains("<publicGrid/>"));
		assertTrue(file, file.contains("<jmxxGrid/>"));
	}

	/** Adds detail rows through the menu, each named from its list; returns the first one added. */
	private static View addRows(FormAct form, int n) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		for (int i = 0; i < n; i++) {
			menu(form, R.id.btn_add_detail);
		}
		int count = table.getChildCount();
		for (int i = count - n; i < count; i++) {
			click(table.getChildAt(i).findViewById(R.id.xzdmjmc));
			click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		}
		return table.getChildAt(count - n);
	}

	private static void deleteLastRow(FormAct form) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		int rows = table.getChildCount();
		click(table.getChildAt(rows - 1).findViewById(R.id.my_check));
		menu(form, R.id.btn_del_detail);
		assertEquals(rows - 1, table.getChildCount());
	}

	private BbGroup group(SubLandAct sub) {
		return ManagerFoctroy.getInstance().getBbGroup(sub, NSRSBH, BDDM, SSSQQ, SSSQZ);
	}

	private static void sql(SubLandAct sub, String sql, Object... args) {
		DBService_info.getInstance_2(sub).doExecute(sql, args);
	}

	/** The first column of the first row of a query whose one parameter is the taxpayer. */
	private static String query(SubLandAct sub, String sql) {
		DBService_info db = DBService_info.getInstance_2(sub);
		try (Cursor c = db.doQuery(sql, new String[] { NSRSBH })) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.closeDatabase();
		}
	}

	/** The declaration (FILE) of the last submit the app sent. */
	private static String submitted() throws Exception {
		Document req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(FileService.REQ_PATH, Contants_Biz.SID_SBTJ + ".XML"));
		NodeList data = req.getElementsByTagName("data");
		for (int i = 0; i < data.getLength(); i++) {
			if ("FILE".equals(((Element) data.item(i)).getAttribute("name"))) {
				return data.item(i).getTextContent();
			}
		}
		throw new AssertionError("no FILE");
	}

	/** The server's initial data of the period. */
	private Element cssj() {
		NodeList list = server.data().getElementsByTagName("cssj");
		for (int i = 0; i < list.getLength(); i++) {
			Element c = (Element) list.item(i);
			if (NSRSBH.equals(c.getAttribute("nsrsbh")) && BDDM.equals(c.getAttribute("bddm")) && SSSQQ.equals(c.getAttribute("sssq_q"))) {
				return c;
			}
		}
		throw new AssertionError("no cssj");
	}

	/** The period as the server holds it. */
	private Element period() {
		NodeList taxpayers = server.data().getElementsByTagName("taxpayer");
		for (int i = 0; i < taxpayers.getLength(); i++) {
			Element t = (Element) taxpayers.item(i);
			if (!NSRSBH.equals(t.getElementsByTagName("nsrsbh").item(0).getTextContent())) {
				continue;
			}
			NodeList periods = t.getElementsByTagName("mxxx");
			for (int j = 0; j < periods.getLength(); j++) {
				Element m = (Element) periods.item(j);
				if (BDDM.equals(m.getAttribute("repcode")) && SSSQQ.equals(m.getAttribute("sssq_q"))) {
					return m;
				}
			}
		}
		throw new AssertionError("no period");
	}
}
