/*
 * Exercises the g3 corporate income tax B group, a single assessed report, through its formulas,
 * the check's messages and submission. The @After method restores the static zero-only flag after
 * tests that turn it off. saveAndCheck saves the form and runs the check from the period list. It
 * leaves any alert or toast for the caller to read.
 */
package com.meltavan.sb.fragment.form.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

/** The g3 corporate income tax B group (SBCN800) of taxpayer 1, assessed (hdzslx 403), period 2014-10..12. */
public class G3QysdsBTest extends AppTestCase {
	static {
		// the g3 build: read by FileService and ManagerFoctroy when they are first loaded
		Contants_Sys.XSLT_PATH = "g3/";
	}

	private static final String NSRSBH = "360100000000001";
	private static final String BDDM = "SBCN800";
	private static final String SSSQQ = "20141001";

	@After
	public void zeroOnlyAsShipped() {
		Contants_Sys.SB_ZERO_ONLY = true;
	}

	private SubLandAct saveAndCheck(FormAct form) throws Exception {
		SubLandAct sub = saveAndAssertSaved(form);
		menu(sub, R.id.btn_check);
		return sub;
	}

	@Test
	public void zeroDeclarationIsConfirmedAndFiled() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, BDDM, SSSQQ);
		assertEquals(1, list(sub).getAdapter().getCount());
		// A taxpayer name holding &, < and > is stored before the form opens, and the filing below
		// must still succeed with it.
		PreferenceUtils.setPrefString(sub, "nsrmc", "A&B<商贸>");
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
		// Zeroing income brings the tax back to 0.00. The check then treats the form as a zero
		// declaration and asks for confirmation.
		enter(form.findViewById(R.id.ljje_1), "0");
		assertEquals("0.00", text(form, R.id.ljje_16));
		sub = saveAndCheck(form);
		assertEquals("本期收入总额、成本费用总额均为0，是否确认零申报？", dialogText(R.id.alert_msg));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		assertEquals("校验通过。", ShadowToast.getTextOfLatestToast());

		menu(sub, R.id.btn_submit);
		// Submitting first asks for confirmation; only then does the payment slip open.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("0.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		assertEquals("2", period(NSRSBH, BDDM, SSSQQ).getAttribute("sbzt"));
		assertEquals("0.00", period(NSRSBH, BDDM, SSSQQ).getAttribute("ybtse"));
	}

	/** A computed line typed over no longer follows the form's formula: the check names it. */
	@Test
	public void computedLineTypedOverIsAnError() throws Exception {
		FormAct form = openReport(openPeriod(NSRSBH, BDDM, SSSQQ), Contants_Biz.BBID_QYSDS_B);
		enter(form.findViewById(R.id.ljje_9), "1000");
		saveAndCheck(form);
		assertEquals("第9栏应税收入额应等于第1栏减第2、3栏", dialogText(R.id.alert_msg));
	}

	/** Tax fixed by the bureau (hdzslx 402): line 21 is the amount due, declared as such. */
	@Test
	public void taxFixedByTheBureauIsDeclared() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		// The data is changed before openPeriod so the form loads hdzslx 402 and the bureau's
		// 800.00.
		Element cssj = initialData(NSRSBH, BDDM, SSSQQ);
		cssj.getElementsByTagName("hdzslx").item(0).setTextContent("402");
		cssj.getElementsByTagName("swjghdynsdse").item(0).setTextContent("800.00");
		FormAct form = openReport(openPeriod(NSRSBH, BDDM, SSSQQ), Contants_Biz.BBID_QYSDS_B);
		assertEquals("800.00", text(form, R.id.ljje_21));
		assertFalse(form.findViewById(R.id.ljje_1).isFocusable());
		SubLandAct sub = saveAndAssertSaved(form);
		menu(sub, R.id.btn_submit);
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("800.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		assertEquals("申报成功！请与所属税务机关进行确认。", awaitToast());
		assertEquals("800.00", period(NSRSBH, BDDM, SSSQQ).getAttribute("ybtse"));
	}
}
