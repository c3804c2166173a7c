/*
 * Tests of MainAct's tabs. Each test logs in through the login screen and reads list rows as
 * pipe-joined strings. Changes to the bureau's records are made on the server.data() DOM before
 * the app fetches them.
 */
package com.meltavan.sb.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.LoginAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubAct;
import com.meltavan.sb.act.WelcomeAct;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** MainAct's three tabs: home (periods, refresh), query (declared periods), me (company, version, users, log off). */
public class HomeTabsTest extends AppTestCase {
	private static final String T1 = "360100000000001", T2 = "360100000000002";

	/** Logs in on the login screen given and follows the app to MainAct. */
	private MainAct login(LoginAct login, String id, String pwd, String phone) throws Exception {
		submitLogin(login, id, pwd, phone);
		start(WelcomeAct.class, nextActivity());
		return start(MainAct.class, nextActivity());
	}

	/** Starts the app and logs in taxpayer 1. */
	private MainAct loginT1() throws Exception {
		return login(loginScreen(), T1, "123456", "13800000001");
	}

	/** Each row as "form name|from|to|declared|paid|amount" (the amount from the row's cursor). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View r = row(list, i);
			// The adapter's items are cursors; ybtse is read as a double, so 1200 appears as
			// "1200.0" in the row string.
			Cursor c = (Cursor) a.getItem(i);
			rows.add(text(r, R.id.tv_bdmc) + "|" + text(r, R.id.tv_sssqq) + "|" + text(r, R.id.tv_sssqz) + "|"
					+ text(r, R.id.tv_sbzt) + "|" + text(r, R.id.tv_kkzt) + "|" + c.getDouble(c.getColumnIndex("ybtse")));
		}
		return rows;
	}

	/** Taps the list row whose text starts so; returns the toast it shows. */
	private static String tap(ListView list, String start) {
		// Takes the first row whose string starts with the prefix; "增值税小规模纳税人申报|20140701" picks
		// the declared period.
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(start)) {
				ShadowToast.reset();
				tap(list, i);
				// Returns null when the tap showed no toast, because toasts were reset just before
				// it.
				return ShadowToast.getTextOfLatestToast();
			}
		}
		throw new AssertionError("no row " + start + " in " + rows);
	}

	private static String tapHome(MainAct main) {
		ShadowToast.reset();
		click(main.findViewById(R.id.btn_home));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void homeListsPeriodsAndASecondTapWithin2sRefreshesThemFromServer() throws Exception {
		MainAct main = loginT1();
		List<String> rows = rows(list(main));
		assertTrue(rows.toString(), rows.contains("增值税小规模纳税人申报|20141001|20141231|未申报|未扣款|0.0"));
		assertTrue(rows.toString(), rows.contains("增值税小规模纳税人申报|20140701|20140930|已申报|已扣款|1200.0"));
		assertTrue(rows.toString(), rows.contains("文化事业建设费申报|20141001|20141231|未申报|未扣款|0.0"));
		assertEquals("税票信息请移步金三申报BS版本查询", tap(list(main), "增值税小规模纳税人申报|20140701"));

		// the bureau records the culture fee period as declared with nothing due
		NodeList periods = ((Element) server.data().getElementsByTagName("taxpayer").item(0)).getElementsByTagName("mxxx");
		for (int i = 0; i < periods.getLength(); i++) {
			Element m = (Element) periods.item(i);
			if ("WHSY100".equals(m.getAttribute("repcode")) && "20141001".equals(m.getAttribute("sssq_q"))) {
				m.setAttribute("sbzt", "2");
				m.setAttribute("pzxh", "10013601000000000199");
			}
		}
		assertEquals("再按一次刷新主页", tapHome(main));
		// The wait makes the second tap a first tap again, so it only prompts. The tap right after
		// it falls within 2 s and starts the refresh.
		Thread.sleep(2100); // MainAct times the taps by the wall clock
		assertEquals("再按一次刷新主页", tapHome(main));
		// Until the refresh, the list still shows the period as not declared.
		assertTrue(rows(list(main)).contains("文化事业建设费申报|20141001|20141231|未申报|未扣款|0.0"));
		tapHome(main);
		// tapHome reset the toasts, so this waits for the toast that ends the refresh.
		assertEquals("主页信息刷新完毕", awaitToast());
		rows = rows(list(main));
		assertTrue(rows.toString(), rows.contains("文化事业建设费申报|20141001|20141231|已申报|无税款|0.0"));
		assertTrue(rows.toString(), rows.contains("增值税小规模纳税人申报|20141001|20141231|未申报|未扣款|0.0"));
		assertEquals("已申报，不需要缴纳税款", tap(list(main), "文化事业建设费申报|20141001"));
	}

	@Test
	public void queryTabListsTheDeclaredPeriods() throws Exception {
		MainAct main = loginT1();
		click(main.findViewById(R.id.btn_query));
		List<String> rows = rows(list(main));
		assertTrue(rows.toString(), rows.contains("增值税小规模纳税人申报|20140701|20140930|已申报|已扣款|1200.0"));
		for (String r : rows) {
			assertTrue(r, r.contains("|已申报|"));
		}
	}

	@Test
	public void meTabShowsMyCompanyAndVersion() throws Exception {
		// base info with an entity in the business address and an empty account number
		Element jbxx = (Element) server.data().getElementsByTagName("jbxx").item(0);
		// The ampersand must come through the bureau's XML and show unchanged.
		jbxx.getElementsByTagName("scjydz").item(0).setTextContent("南昌市东湖区八一大道1号A&B座");
		jbxx.getElementsByTagName("khzh").item(0).setTextContent("");
		MainAct main = loginT1();
		click(main.findViewById(R.id.btn_qyxx));
		assertEquals("南昌市青山商贸有限公司", text(main.getWindow().getDecorView(), R.id.nsrmc));
		click(main.findViewById(R.id.my_info));
		SubAct company = start(SubAct.class, nextActivity());
		View v = company.getWindow().getDecorView();
		// The ids and the expected values below are paired by position.
		int[] ids = { R.id.info_nsrsbh, R.id.info_nsrmc, R.id.info_fddbrxm, R.id.info_zcdz, R.id.info_scjydz, R.id.info_hydm,
				R.id.info_khyh, R.id.info_khzh, R.id.info_zgswjdm, R.id.info_nsrzt, R.id.info_djzclx };
		String[] values = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			values[i] = text(v, ids[i]);
		}
		assertArrayEquals(new String[] { T1, "南昌市青山商贸有限公司", "张明", "南昌市东湖区八一大道1号", "南昌市东湖区八一大道1号A&B座",
				"5190=其他批发业", "中国工商银行南昌分行", "", "13601000000", "正常", "173=私营有限责任公司" }, values);

		click(main.findViewById(R.id.version_info));
		String versionName = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		// Checks versionName first, so the dialog text check below rests on a known value.
		assertEquals("1.0", versionName);
		assertEquals("移动申报：version 1.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_msg));
	}

	/** Taps log off on the me tab and confirms it; returns the login screen the app opens. */
	private LoginAct logOff(MainAct main) throws Exception {
		click(main.findViewById(R.id.btn_qyxx));
		click(main.findViewById(R.id.logoff));
		// Log off acts only after this confirmation.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		return start(LoginAct.class, nextActivity());
	}

	@Test
	public void logOffLeavesNobodyOnlineAndTheLoginScreenEmpty() throws Exception {
		LoginAct login = logOff(loginT1());
		// All three entries null: nobody is online.
		assertArrayEquals(new String[3], DBService_session.getInstance(login).userOnLogin());
		assertEquals("", text(login.getWindow().getDecorView(), R.id.login_id));
		assertTrue(login.findViewById(R.id.login_submit).isEnabled());
	}

	@Test
	public void switchUserLogsInAnotherStoredUserAndDeletesOne() throws Exception {
		Element t2 = (Element) server.data().getElementsByTagName("taxpayer").item(1);
		// With first set to 0, T2 logs straight in to home instead of getting the first-login
		// password change.
		t2.setAttribute("first", "0");
		MainAct main = login(logOff(loginT1()), T2, "654321", "13900000002");
		click(main.findViewById(R.id.btn_qyxx));
		click(main.findViewById(R.id.user_switch));
		SubAct users = start(SubAct.class, nextActivity());
		ListView list = list(users);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(T1, text(row(list, 0), R.id.tv_nsrsbh));
		// T1, now offline, is row 0 with zt "0"; T2, online, is row 1 with zt "1".
		assertEquals("0", text(row(list, 0), R.id.tv_zt));
		assertEquals("1", text(row(list, 1), R.id.tv_zt));
		// the row of the user online, reused for one who is not, loses the user icon
		assertNull(((ImageView) list.getAdapter().getView(0, row(list, 1), list).findViewById(R.id.ivUser)).getDrawable());
		list.performItemClick(row(list, 1), 1, 1);
		// The login button is disabled for the user who is already online.
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.login).isEnabled());
		list.performItemClick(row(list, 0), 0, 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.login));
		// A switch goes through the login screen, then WelcomeAct, then home.
		start(LoginAct.class, nextActivity());
		start(WelcomeAct.class, nextActivity());
		main = start(MainAct.class, nextActivity());
		assertEquals("南昌市青山商贸有限公司", PreferenceUtils.getPrefString(main, "nsrmc", null));
		assertEquals(T1, DBService_session.getInstance(main).userOnLogin()[0]);

		click(main.findViewById(R.id.btn_qyxx));
		click(main.findViewById(R.id.user_switch));
		list = list(start(SubAct.class, nextActivity()));
		list.performItemClick(row(list, 1), 1, 1);
		// Deleting row 1 drops the count at once, and T1 stays as the only row.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(T1, text(row(list, 0), R.id.tv_nsrsbh));
	}
}
