/*
 * Checks the app's first screen against the stub bureau without AppTestCase, so none of its resets
 * run; only the server is started and stopped around the test.
 */
package com.meltavan.sb.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.meltavan.sb.R;
import com.meltavan.sb.stub.BureauServer;
import com.meltavan.sb.stub.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActTest {
	private BureauServer server;

	@Before
	public void startServer() throws Exception {
		server = BureauServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The server answers the app's own versionName: the start ends on the login screen. */
	@Test
	public void startReachesLoginScreen() throws Exception {
		Robolectric.buildActivity(WelcomeAct.class).setup();
		// Runs the looper until WelcomeAct asks for its next screen, for at most 10 s; null means
		// it never did.
		Intent next = StartApp.awaitNextActivity(10000);
		assertNotNull(next);
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
		// The login screen is built directly and only the types of its four views are checked.
		LoginAct login = Robolectric.buildActivity(LoginAct.class, next).setup().get();
		assertTrue(login.findViewById(R.id.login_id) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_pwd) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_phone) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_submit) instanceof Button);
	}
}
