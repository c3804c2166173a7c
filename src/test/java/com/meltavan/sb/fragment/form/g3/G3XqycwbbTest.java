package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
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
import com.meltavan.sb.service.FileService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The g3 small-enterprise financial statements (CWBB002, no initial data) of taxpayer 1, period 2014-10..12. */
public class G3XqycwbbTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000001";
	private static final String BDDM = "CWBB002";
	private ActivityController<? extends Activity> current;

	@After
	public void closeScreens() {
		if (current != null) {
			current.pause().stop().destroy();
		}
	}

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

	/** Logged in; the period's row tapped on the home list; its reports listed. */
	private SubLandAct openPeriod() throws Exception {
		start(WelcomeAct.class, new Intent().putExtra("nsrsbh", NSRSBH));
		MainAct main = next(MainAct.class);
		tapRow(main.findViewById(android.R.id.list), R.id.tv_bddm, BDDM);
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

	private static void tapRow(ListView list, int id, String value) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (value.equals(text(row, id))) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + value);
	}

	private FormAct openReport(SubLandAct sub, String bbid) throws Exception {
		ShadowToast.reset();
		tapRow(reportList(sub), R.id.tv_bbid, bbid);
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
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		return reports();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString();
	}

	/** The balance sheet: cash on the assets side, paid-in capital on the other; both totals follow. */
	private SubLandAct balanceSheet(SubLandAct sub, String cash, String capital) throws Exception {
		FormAct form = openReport(sub, Contants_Biz.BBID_XQYCWBB_ZCFZB);
		enter(form.findViewById(R.id.zcfzb_qmye_1), cash);
		assertEquals(cash + ".00", text(form, R.id.zcfzb_qmye_15));
		assertEquals(cash + ".00", text(form, R.id.zcfzb_qmye_30));
		enter(form.findViewById(R.id.zcfzb_qmye_48), capital);
		assertEquals(capital + ".00", text(form, R.id.zcfzb_qmye_52));
		assertEquals(capital + ".00", text(form, R.id.zcfzb_qmye_53));
		return save(form);
	}

	@Test
	public void statementsAreFiled() throws Exception {
		SubLandAct sub = openPeriod();
		assertEquals(3, reportList(sub).getAdapter().getCount());
		sub = balanceSheet(sub, "10000", "10000");

		// profit statement: this month's income makes operating, total and net profit
		FormAct form = openReport(sub, Contants_Biz.BBID_XQYCWBB_LRB);
		enter(form.findViewById(R.id.lrb_byje_1), "5000");
		assertEquals("5000.00", text(form, R.id.lrb_bnlj_1));
		assertEquals("5000.00", text(form, R.id.lrb_byje_21));
		assertEquals("5000.00", text(form, R.id.lrb_byje_32));
		assertEquals("5000.00", text(form, R.id.lrb_bnlj_32));
		sub = save(form);

		// cash flow: cash received from sales makes the operating and net cash flow
		form = openReport(sub, Contants_Biz.BBID_XQYCWBB_XJLLB);
		enter(form.findViewById(R.id.xjllb_byje_1), "5000");
		assertEquals("5000.00", text(form, R.id.xjllb_byje_7));
		assertEquals("5000.00", text(form, R.id.xjllb_byje_22));
		assertEquals("5000.00", text(form, R.id.xjllb_bnlj_22));
		sub = save(form);

		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		assertEquals("2", period().getAttribute("sbzt"));
		assertEquals("0.00", period().getAttribute("ybtse"));
		// the statements have no initial data: the fixed empty grids take the placeholder
		String request = new String(Files.readAllBytes(new File(FileService.REQ_PATH, Contants_Biz.SID_SBTJ + ".XML").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(request.contains("<sbxxGrid/><jmxxGrid/><yjxxGrid/>"));
		assertTrue(request.contains("<qmye>10000.00</qmye>"));
	}

	/** An unbalanced sheet is refused; once mended, the next check reads the mended sheet. */
	@Test
	public void unbalancedSheetIsRefusedUntilMended() throws Exception {
		SubLandAct sub = balanceSheet(openPeriod(), "10000", "8000");
		sub = save(openReport(sub, Contants_Biz.BBID_XQYCWBB_LRB));
		sub = save(openReport(sub, Contants_Biz.BBID_XQYCWBB_XJLLB));
		menu(sub, R.id.btn_check);
		assertEquals("资产负债表：资产总计的期末余额应等于负债和所有者权益（或股东权益）总计的期末余额", dialogText());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_done));

		sub = balanceSheet(sub, "10000", "10000");
		ShadowToast.reset();
		menu(sub, R.id.btn_check);
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());
	}

	/** The period as the server holds it. */
	private Element period() {
		NodeList periods = server.data().getElementsByTagName("mxxx");
		for (int j = 0; j < periods.getLength(); j++) {
			Element m = (Element) periods.item(j);
			if (BDDM.equals(m.getAttribute("repcode")) && "20141001".equals(m.getAttribute("sssq_q"))) {
				return m;
			}
		}
		throw new AssertionError("no period");
	}
}
