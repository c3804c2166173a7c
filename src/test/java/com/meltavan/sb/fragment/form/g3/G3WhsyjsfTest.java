package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
import com.meltavan.sb.utils.PreferenceUtils;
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

/** The g3 culture construction fee group (WHSY100) of taxpayer 2, period 2015-01..03. */
public class G3WhsyjsfTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000002", BDDM = "WHSY100", SSSQQ = "20150101", SSSQZ = "20150331";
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
	public void zeroDeclarationIsFiledWithBothReports() throws Exception {
		SubLandAct sub = openPeriod();
		assertEquals(2, reportList(sub).getAdapter().getCount());

		// deductions list: two rows added, the second deleted; its total goes to line 4
		FormAct form = openReport(sub, "192");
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
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		Element period = period();
		assertEquals("2", period.getAttribute("sbzt"));
		assertEquals("0.00", period.getAttribute("ybtse"));
	}

	/** The rules of the check: each broken one reported, a small enterprise asked before paying a fee. */
	@Test
	public void checkFollowsTheFormsRules() throws Exception {
		SubLandAct sub = openPeriod();
		BbGroup group = group(sub);
		line(sub, 1, 10000);
		line(sub, 3, 10);
		line(sub, 8, 9000);
		line(sub, 10, 270);
		line(sub, 16, 360);
		line(sub, 17, 360);
		line(sub, 18, 270);
		sql(sub, "insert into r_whsyjsf_fb(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je) "
				+ "values(?, ?, ?, 1, '360100000000009', 'A', 'B', 'C', '发票', 'D', 50)", NSRSBH, SSSQQ, SSSQZ);
		PreferenceUtils.setPrefString(sub, "IFXWLXQY", "Y");
		assertEquals(Arrays.asList("02##您没有减免税审批、备案信息，第3栏期初余额不能填写",
				"02##第4栏本期发生额应等于扣除项目清单金额合计",
				"02##第5栏应征收入减除额应等于第3+4栏与第1栏中较小者",
				"02##第8栏计费销售额应等于第1栏减第5栏",
				"02##第16栏期末未缴费额应等于第10栏加第11栏减第12栏",
				"01##您本期属于小型微利企业免征范围，第18栏本期应补费额270.00元，是否确认缴纳？"), group.checkData());

		// mended: the fee of 3333.33 at 3% is 100.00 within half a cent; not a small enterprise
		sql(sub, "delete from r_whsyjsf_fb where nsrsbh = ?", NSRSBH);
		line(sub, 1, 3333.33);
		line(sub, 3, 0);
		line(sub, 8, 3333.33);
		line(sub, 10, 100);
		line(sub, 16, 460);
		line(sub, 18, 100);
		PreferenceUtils.setPrefString(sub, "IFXWLXQY", "N");
		assertEquals(Arrays.asList(), group.checkData());
	}

	/** A declaration with a fee due: the amount is line 18, and the grids are filled in. */
	@Test
	public void submitSendsLine18AsTheAmountDue() throws Exception {
		SubLandAct sub = openPeriod();
		BbGroup group = group(sub);
		line(sub, 1, 10000);
		line(sub, 8, 10000);
		line(sub, 10, 300);
		line(sub, 12, 50);
		line(sub, 13, 50);
		line(sub, 16, 610);
		line(sub, 17, 360);
		line(sub, 18, 250);
		assertEquals(Arrays.asList(), group.checkData());
		SbjgVo sbjg = group.sbData();
		assertEquals("2", sbjg.getSbzt());
		assertEquals("250.00", period().getAttribute("ybtse"));
		String file = submitted();
		assertEquals(1, file.split("<ybtse>", -1).length - 1);
		assertTrue(file, file.contains("<ybtse>250.00</ybtse>"));
		assertTrue(file, file.contains("<sbSBbcTjqtxxVO><djxh>10113601000000000002</djxh>"));
		assertFalse(file, file.contains("<publicGrid/>"));
		assertTrue(file, file.contains("<jmxxGrid/>"));
	}

	/** This period's amount of a line of the main form, as saved. */
	private static void line(SubLandAct sub, int lc, double bqs) {
		sql(sub, "update r_whsyjsf_zb set bqs = ? where lc = ? and nsrsbh = ?", bqs, lc, NSRSBH);
	}

	/** Adds rows through the menu (inserted before the total), each with a voucher kind picked from its list; returns the first. */
	private static View addRows(FormAct form, int n) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		for (int i = 0; i < n; i++) {
			menu(form, R.id.btn_add_detail);
		}
		for (int i = 1; i <= n; i++) {
			click(table.getChildAt(i).findViewById(R.id.pzzl));
			click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		}
		return table.getChildAt(1);
	}

	private static void deleteRow(FormAct form, int index) {
		ViewGroup table = form.findViewById(R.id.tableBody);
		int rows = table.getChildCount();
		click(table.getChildAt(index).findViewById(R.id.my_check));
		menu(form, R.id.btn_del_detail);
		assertEquals(rows - 1, table.getChildCount());
	}

	private BbGroup group(SubLandAct sub) {
		return ManagerFoctroy.getInstance().getBbGroup(sub, NSRSBH, BDDM, SSSQQ, SSSQZ);
	}

	private static void sql(SubLandAct sub, String sql, Object... args) {
		DBService_info.getInstance_2(sub).doExecute(sql, args);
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
