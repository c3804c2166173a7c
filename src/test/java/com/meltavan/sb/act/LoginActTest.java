/*
 * Tests of login, the base info loaded after it, and the first login's password change. Each test
 * reads the outcome from the toast, the next intent, the session user, preferences and the info
 * database.
 */
package com.meltavan.sb.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.fragment.ModifyPwdFragment;
import com.meltavan.sb.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login (LOGIN_TYPE 2), the base info loaded after it, the first login's change of password. */
public class LoginActTest extends AppTestCase {

	/** The toast of a refused login, once the app has answered; no screen was opened. */
	private static String refusal() throws Exception {
		String toast = awaitToast();
		// A null here shows the refusal opened no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return toast;
	}

	private static int count(String sql, String... args) {
		Cursor c = DBService_info.getInstance(RuntimeEnvironment.getApplication()).doQuery(sql, args);
		// Returns -1 when the query gives no row, so it cannot be mistaken for a count of 0.
		int n = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return n;
	}

	private static String pref(String key) {
		// A missing key gives null, which makes the assertEquals calls fail.
		return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, null);
	}

	@Test
	public void goodLoginLoadsBaseInfoOpensMainAndComesBackOnNextStart() throws Exception {
		submitLogin(loginScreen(), "360100000000001", "123456", "13800000001");
		Intent welcome = nextActivity();
		assertEquals(WelcomeAct.class.getName(), welcome.getComponent().getClassName());
		assertEquals("360100000000001", welcome.getStringExtra("nsrsbh"));
		// userOnLogin gives the online user as id, password and phone, in that order.
		assertArrayEquals(new String[] { "360100000000001", "123456", "13800000001" },
				DBService_session.getInstance(RuntimeEnvironment.getApplication()).userOnLogin());

		start(WelcomeAct.class, welcome);
		MainAct main = start(MainAct.class, nextActivity());
		assertEquals("南昌市青山商贸有限公司", ((TextView) main.findViewById(R.id.nsrmc)).getText().toString());
		assertEquals("360100000000001", pref("nsrsbh"));
		assertEquals("南昌市青山商贸有限公司", pref("nsrmc"));
		assertEquals("10113601000000000001", pref("djxh"));
		assertEquals("173=私营有限责任公司", pref("djzclx"));
		assertEquals("5190=其他批发业", pref("hydm"));
		// Each count checks one record that the base info wrote to the info database; t_user with
		// zt 1 is the user online.
		assertEquals(1, count("select count(*) from s_nsrjbxx where nsrsbh = ? and dhhm = ?", "360100000000001", "0791-80000001"));
		assertEquals(1, count("select count(*) from s_zspmxx where nsrsbh = ? and zspm_dm = ?", "360100000000001", "302170100"));
		assertEquals(1, count("select count(*) from s_ysbqc where bddm = ? and sssq_q = ? and sbzt = 2 and pzxh = ?",
				"SB00212", "20140701", "10013601000000000101"));
		assertEquals(1, count("select count(*) from t_user where nsrsbh = ? and nsrmc = ? and zt = 1",
				"360100000000001", "南昌市青山商贸有限公司"));

		// the next start logs the online user in by itself
		loginScreen();
		Intent again = nextActivity();
		assertEquals(WelcomeAct.class.getName(), again.getComponent().getClassName());
		assertEquals("360100000000001", again.getStringExtra("nsrsbh"));
		assertEquals(1, count("select count(*) from t_user where nsrsbh = ? and zt = 1", "360100000000001"));
		// Only that taxpayer is stored after the second start.
		assertEquals(0, count("select count(*) from t_user where nsrsbh <> ?", "360100000000001"));
	}

	@Test
	public void badInputsAndRefusedLoginsStayOnLoginScreen() throws Exception {
		LoginAct login = loginScreen();
		// The first three refusals come from checking the input; the next two come from the
		// bureau.
		submitLogin(login, "", "123456", "13800000001");
		assertEquals("请输入纳税人识别号登录", refusal());
		submitLogin(login, "360100000000001", "123456", "1380000000");
		assertEquals("手机号码不应少于11位。", refusal());
		submitLogin(login, "360100000000001", "12345", "13800000001");
		assertEquals("密码不应少于6位。", refusal());

		submitLogin(login, "360100000000001", "654321", "13800000001");
		assertEquals("登录失败。密码错误", refusal());
		submitLogin(login, "360100000000001", "123456", "13900000002");
		assertEquals("本机号码非绑定的手机号码，登录失败。", refusal());
		// a refused login clears password and phone for the next try
		assertEquals("", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
		assertTrue(login.findViewById(R.id.login_submit).isEnabled());
		// With the server stopped, the login fails with the network error and leaves nobody
		// online.
		server.stop();
		submitLogin(login, "360100000000001", "123456", "13800000001");
		assertEquals("网络连接错误，请重试", refusal());
		assertNull(DBService_session.getInstance(login).userOnLogin()[0]);
	}

	@Test
	public void firstLoginChangesPasswordThenNewOneLogsIn() throws Exception {
		submitLogin(loginScreen(), "360100000000002", "654321", "13900000002");
		Intent sub = nextActivity();
		assertEquals("初次登录，请修改密码。", ShadowToast.getTextOfLatestToast());
		SubAct act = start(SubAct.class, sub);
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.sub_frame) instanceof ModifyPwdFragment);
		assertEquals("九江市庐山文化传播有限公司", ((TextView) act.findViewById(R.id.tv_nsrmc)).getText().toString());

		// Each bad change shows its toast and opens no screen.
		change(act, "abcde", "abcde", "13900000022");
		assertEquals("密码长度应不少于6位。", refusal());
		change(act, "abcdef", "abcdeg", "13900000022");
		assertEquals("两次输入的密码不相同。", refusal());
		change(act, "abcdef", "abcdef", "1390000002");
		assertEquals("手机号码位数不正确。", refusal());
		// a longer number keeps its last 11 digits
		change(act, "abcdef", "abcdef", "+8613900000022");
		// The change is sent only after this confirmation.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
		Intent back = nextActivity();
		assertEquals("密码修改成功，请重新登录。", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginAct.class.getName(), back.getComponent().getClassName());

		LoginAct login = start(LoginAct.class, back);
		submitLogin(login, "360100000000002", "654321", "13900000022");
		assertEquals("登录失败。密码错误", refusal());
		submitLogin(login, "360100000000002", "abcdef", "13900000022");
		Intent welcome = nextActivity();
		assertEquals(WelcomeAct.class.getName(), welcome.getComponent().getClassName());
		assertEquals("360100000000002", welcome.getStringExtra("nsrsbh"));
	}

	/** The user leaves the change of password while the bureau answers: it still ends at login. */
	@Test
	public void passwordChangeEndsWhenTheUserLeavesMeanwhile() throws Exception {
		submitLogin(loginScreen(), "360100000000002", "654321", "13900000002");
		ActivityController<SubAct> screen = Robolectric.buildActivity(SubAct.class, nextActivity()).setup();
		// The click and the destroy both happen while the test holds the lock on server.data(), so
		// a stub that takes that lock to answer cannot answer before the screen is gone.
		synchronized (server.data()) {
			change(screen.get(), "abcdef", "abcdef", "13900000022");
			click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
			screen.pause().stop().destroy();
		}
		assertEquals(LoginAct.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals("密码修改成功，请重新登录。", ShadowToast.getTextOfLatestToast());
	}

	/** Fills the change of password and taps save. */
	private static void change(SubAct act, String pwd, String pwd2, String phone) {
		((EditText) act.findViewById(R.id.et_pwd)).setText(pwd);
		((EditText) act.findViewById(R.id.et_pwd2)).setText(pwd2);
		((EditText) act.findViewById(R.id.et_phoneNum)).setText(phone);
		// Clears earlier toasts, so refusal only sees the toast from this save.
		ShadowToast.reset();
		click(act.findViewById(R.id.save_phone));
	}
}
