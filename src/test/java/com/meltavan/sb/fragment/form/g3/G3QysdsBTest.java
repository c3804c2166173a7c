package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.act.WelcomeAct;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The g3 corporate income tax B group (SBCN800) of taxpayer 1, assessed (hdzslx 403), period 2014-10..12. */
public class G3QysdsBTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000001";
	private static final String BDDM = "SBCN800";
	private ActivityController<? extends Activity> current;

	@After
	public void closeScreens() {
		Contants_Sys.SB_ZERO_ONLY = true;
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

	private SubLandAct saveAndCheck(FormAct form) throws Exception {
		SubLandAct sub = save(form);
		menu(sub, R.id.btn_check);
		return sub;
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString();
	}

	@Test
	public void zeroDeclarationIsConfirmedAndFiled() throws Exception {
		SubLandAct sub = openPeriod();
		assertEquals(1, reportList(sub).getAdapter().getCount());
		FormAct form = openReport(sub, Contants_Biz.BBID_QYSDS_B);
		assertEquals("10.00%", text(form, R.id.ljje_10));
		assertEquals("25.00%", text(form, R.id.ljje_15));
		assertEquals("1500.00", text(form, R.id.ljje_19));
		assertTrue(((RadioButton) form.findViewById(R.id.r_yes)).isChecked());
		// income, taxable income at 10%, tax at 25%, the small low-profit enterprise reduction at 20%
		enter(form.findViewById(R.id.ljje_1), "50000");
		assertEquals("50000.00", text(form, R.id.ljje_9));
		assertEquals("5000.00", text(form, R.id.ljje_11));
		assertEquals("1250.00", text(form, R.id.ljje_16));
		assertEquals("1100.00", text(form, R.id.ljje_17));
		assertEquals("0.00", text(form, R.id.ljje_20));
		enter(form.findViewById(R.id.ljje_1), "0");
		assertEquals("0.00", text(form, R.id.ljje_16));
		sub = saveAndCheck(form);
		assertEquals("本期收入总额、成本费用总额均为0，是否确认零申报？", dialogText());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		assertEquals("2", period().getAttribute("sbzt"));
		assertEquals("0.00", period().getAttribute("ybtse"));
	}

	/** A computed line typed over no longer follows the form's formula: the check names it. */
	@Test
	public void computedLineTypedOverIsAnError() throws Exception {
		FormAct form = openReport(openPeriod(), Contants_Biz.BBID_QYSDS_B);
		enter(form.findViewById(R.id.ljje_9), "1000");
		saveAndCheck(form);
		assertEquals("第9栏应税收入额应等于第1栏减第2、3栏", dialogText());
	}

	/** Tax fixed by the bureau (hdzslx 402): line 21 is the amount due, declared as such. */
	@Test
	public void taxFixedByTheBureauIsDeclared() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		NodeList list = server.data().getElementsByTagName("cssj");
		for (int i = 0; i < list.getLength(); i++) {
			Element c = (Element) list.item(i);
			if (BDDM.equals(c.getAttribute("bddm"))) {
				c.getElementsByTagName("hdzslx").item(0).setTextContent("402");
				c.getElementsByTagName("swjghdynsdse").item(0).setTextContent("800.00");
			}
		}
		FormAct form = openReport(openPeriod(), Contants_Biz.BBID_QYSDS_B);
		assertEquals("800.00", text(form, R.id.ljje_21));
		assertFalse(form.findViewById(R.id.ljje_1).isFocusable());
		SubLandAct sub = save(form);
		menu(sub, R.id.btn_submit);
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("800.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		assertEquals("800.00", period().getAttribute("ybtse"));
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
