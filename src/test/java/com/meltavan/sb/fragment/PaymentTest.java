/*
 * Drives the home list's online payment of one declared WHSY100 period through the payment slip to
 * the toast and the row's deduction status. Each paying test turns the static
 * Contants_Sys.SB_ZERO_ONLY off before opening home, and the @After method puts it back so later
 * tests see the shipped value. payFromSlip checks the slip's 360.00, pays, and waits for both the
 * toast and the row's status. The tests differ in what the fake server holds or in what the user
 * does meanwhile.
 */
package com.meltavan.sb.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.commons.Contants_Sys;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Online payment (WSKK) of a declared period from the home list. */
public class PaymentTest extends AppTestCase {
	private static final String NSRSBH = "360100000000002";
	private MainAct main;

	/**
	 * Runs even when an assertion fails, since the flag is static and would otherwise carry into
	 * the next test.
	 */
	@After
	public void zeroOnlyAsShipped() {
		Contants_Sys.SB_ZERO_ONLY = true;
	}

	/** Logged in as the app does after a good login: WelcomeAct loads the base info, then MainAct. */
	private void openHome() throws Exception {
		main = login(NSRSBH);
	}

	/** The home row of the declared WHSY100 period 2014-07..09. */
	private int declaredRow() {
		return homeRow(main, "WHSY100", "20140701");
	}

	private void tapDeclaredRow() {
		tap(list(main), declaredRow());
	}

	/**
	 * Resetting the toast before paying makes awaitToast wait for this payment's message rather
	 * than an earlier one. The status wait follows because the row may still read unpaid when the
	 * toast appears.
	 */
	private String payFromSlip() throws Exception {
		View slip = ShadowDialog.getLatestDialog().findViewById(R.id.jks_done);
		assertEquals("360.00", text(slip.getRootView(), R.id.ybtse));
		ShadowToast.reset();
		click(slip);
		String toast = awaitToast();
		await(() -> !"未扣款".equals(text(row(list(main), declaredRow()), R.id.tv_kkzt)));
		return toast;
	}

	@Test
	public void declaredUnpaidPeriodIsPaid() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		openHome();
		tapDeclaredRow();
		assertEquals("网上扣款成功，请与开户行确认", payFromSlip());
		View row = row(list(main), declaredRow());
		assertEquals("已扣款", text(row, R.id.tv_kkzt));
	}

	/** The server holds another amount for that voucher: the payment fails and the row says so. */
	@Test
	public void paymentNotMatchingTheDeclarationFails() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		openHome();
		NodeList periods = server.data().getElementsByTagName("mxxx");
		for (int i = 0; i < periods.getLength(); i++) {
			Element m = (Element) periods.item(i);
			// Only the amounts equal to the slip's 360.00 are raised, so the slip still shows
			// 360.00 while the server's voucher holds 400.00.
			if ("360.00".equals(m.getAttribute("ybtse"))) {
				m.setAttribute("ybtse", "400.00");
			}
		}
		tapDeclaredRow();
		assertEquals("网上扣款失败，请与开户行确认是否扣款，以避免重复扣税。", payFromSlip());
		assertEquals("扣款失败", text(row(list(main), declaredRow()), R.id.tv_kkzt));
	}

	/** The user goes to another tab while the bureau answers: the payment still ends, said and recorded. */
	@Test
	public void paymentEndsWhenTheUserLeavesHomeMeanwhile() throws Exception {
		Contants_Sys.SB_ZERO_ONLY = false;
		openHome();
		tapDeclaredRow();
		ShadowToast.reset();
		// Both clicks happen while holding the monitor of the server's data. Anything the server
		// does under that same lock can only run after the user has moved to the query tab.
		synchronized (server.data()) {
			click(ShadowDialog.getLatestDialog().findViewById(R.id.jks_done));
			click(main.findViewById(R.id.btn_query));
		}
		assertEquals("网上扣款成功，请与开户行确认", awaitToast());
		// Home is reopened to read the row, which must show the payment even though home was away
		// when the answer came.
		click(main.findViewById(R.id.btn_home));
		assertEquals("已扣款", text(row(list(main), declaredRow()), R.id.tv_kkzt));
	}

	/** Zero-only filing as shipped: no payment is offered. */
	@Test
	public void zeroOnlyOffersNoPayment() throws Exception {
		openHome();
		tapDeclaredRow();
		assertEquals("本APP不提供缴款功能！", ShadowToast.getTextOfLatestToast());
	}
}
