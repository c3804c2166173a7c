/*
 * Launches WelcomeAct against the local bureau server after setting the version and apk name that
 * the server reports, and follows the update. A new version is downloaded with a progress dialog
 * and handed to the package installer. A download that fails, or a server that is stopped, shows
 * the network-error toast and starts nothing.
 */
package com.meltavan.sb.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.act.WelcomeAct;
import com.meltavan.sb.stub.BureauServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

public class UpdateTest extends AppTestCase {

	private WelcomeAct startWithServerVersion(String version, String apk) {
		// The server's app element is edited before the activity is built, because
		// BureauServer.update reads it on every version request.
		Element app = (Element) server.data().getElementsByTagName("app").item(0);
		app.setAttribute("version", version);
		app.setAttribute("apk", apk);
		return Robolectric.buildActivity(WelcomeAct.class).setup().get();
	}

	/** Another version on the server: the apk is downloaded with progress and handed to the installer. */
	@Test
	public void newVersionIsDownloadedAndInstalled() throws Exception {
		WelcomeAct act = startWithServerVersion("1.1", "sb.apk");
		// The download runs after setup returns, so the test waits until an activity has been
		// started.
		await(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] served = Files.readAllBytes(new File(BureauServer.DATA_DIR, "sb.apk").toPath());
		// The file handed to the installer is byte for byte the file served from stubs/data.
		assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Progress counts bytes: both its maximum and its final value equal the served length.
		assertEquals(served.length, pd.getMax());
		assertEquals(served.length, pd.getProgress());
	}

	/** A download that fails, or no version answer at all, says so and installs nothing. */
	@Test
	public void failedDownloadOrNoAnswerShowsNetworkError() throws Exception {
		// missing.apk is not in stubs/data, so the server answers the download with 404.
		WelcomeAct act = startWithServerVersion("1.1", "missing.apk");
		assertEquals("网络连接错误，请重试", awaitToast());
		assertEquals(null, shadowOf(act).getNextStartedActivity());

		// Clears the first toast so the next wait sees a new one.
		ShadowToast.reset();
		// With the server stopped, the version request gets no answer at all.
		server.stop();
		WelcomeAct second = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		assertEquals("网络连接错误，请重试", awaitToast());
		assertEquals(null, shadowOf(second).getNextStartedActivity());
	}
}
