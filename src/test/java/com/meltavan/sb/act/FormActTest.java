/*
 * Drives the form and period screens through the AppTestCase helpers against the stub bureau.
 * Where a test needs rows on a form, it writes them straight into the app's database with sql.
 */
package com.meltavan.sb.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TableLayout;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.stub.BureauServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A form left for Home or the lock and shown again; a period whose open failed, then reset. */
public class FormActTest extends AppTestCase {
	private static final String NSRSBH = "360100000000001", SSSQQ = "20141001";

	/** The report shown when the user left comes back as it was: its title, its rows once, what was typed. */
	@Test
	public void formComesBackAsLeftAfterHomeOrLock() throws Exception {
		SubLandAct sub = openPeriod(NSRSBH, "SB00212", SSSQQ);
		for (int lc = 1; lc <= 2; lc++) {
			// Two rows (lc 1 and 2) go into the database behind 附表六 before it is opened, so the
			// form has rows to show.
			sql("insert into r_xgmygz_fb6(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, pzzl, fpdm, fwxmmc, je) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					NSRSBH, "20141001", "20141231", lc, "360100000000009", "南昌运输有限公司", "发票", "", "", 300);
		}
		tap(list(sub), report(list(sub), "附表六"));
		// The screen is built directly rather than through start, so the test holds its controller
		// and can pause, stop and resume it the way Home or the lock would.
		ActivityController<FormAct> screen = Robolectric.buildActivity(FormAct.class, nextActivity()).setup();
		FormAct form = screen.get();
		assertEquals(4, ((TableLayout) form.findViewById(R.id.tableBody)).getChildCount());
		screen.pause().stop().start().resume();
		// The same row count after the resume shows that coming back did not add the rows a second
		// time.
		assertEquals(4, ((TableLayout) form.findViewById(R.id.tableBody)).getChildCount());

		click(form.findViewById(R.id.btn_more));
		ListView reports = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		tap(reports, report(reports, "主表"));
		type(form, R.id.bqsLw_1, "5000");
		// The value is typed on 主表 after switching from the dialog's report list, so the resume
		// must bring back both the report and the typed 5000, shown as "5000.00".
		screen.pause().stop().start().resume();
		assertEquals("主表", text(form, R.id.bb_title));
		assertEquals("5000.00", text(form, R.id.bqsLw_1));
	}

	/** The bureau down when the period opens (only reset offered), up for the reset: list and menu work. */
	@Test
	public void goodResetAfterAFailedOpenEnablesTheReportsAndTheMenu() throws Exception {
		MainAct main = login(NSRSBH);
		// The server stops before the tap, so opening the period fails and the fill state stays
		// empty.
		server.stop();
		tap(list(main), homeRow(main, "SB00212", SSSQQ));
		SubLandAct sub = landed();
		assertEquals("", txzt(sub, "主表"));

		// The new server is kept in the field, so tearDownApp stops this one.
		server = BureauServer.startForApp();
		menu(sub, R.id.btn_reset);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		// "未填写" appears once the reset has reloaded the group from the bureau.
		await(() -> "未填写".equals(txzt(sub, "主表")));
		click(sub.findViewById(R.id.btn_more));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_check).isEnabled());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).isEnabled());
	}

	/** No field focused, as the form opens: a touch on the table and a tap on a locked field leave the form up. */
	@Test
	public void touchWithNoFieldFocusedKeepsTheForm() throws Exception {
		FormAct form = openReport(openPeriod(NSRSBH, "WHSY100", SSSQQ), 0);
		assertNull(form.getCurrentFocus());
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; here it is
		// a press at (1, 1).
		form.findViewById(R.id.tableBody).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		click(form.findViewById(R.id.bqs_3));
		assertEquals("500.00", text(form, R.id.bqs_3));
	}
}
