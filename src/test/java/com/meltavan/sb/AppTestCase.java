package com.meltavan.sb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meltavan.sb.db.DBService;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.fragment.form.BbManager;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.stub.BureauServer;
import com.meltavan.sb.stub.StartApp;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's screen tests: a fresh stand-in bureau server the app points at, the app's
 * singletons that keep a context dropped between tests, and waits for the app's background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected BureauServer server;

	@Before
	public void setUpApp() throws Exception {
		server = BureauServer.startForApp();
		for (Class<?> c : new Class<?>[] { DBService.class, DBService_session.class, DBService_info.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		BbManager.cleanMap();
		deleteAll(new File(FileService.ROOT_PATH));
	}

	@After
	public void tearDownApp() {
		server.stop();
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	/** Runs the main looper until the app starts another activity; null after 10 s. */
	protected static Intent nextActivity() throws InterruptedException {
		return StartApp.awaitNextActivity(10000);
	}

	/** Starts the activity the intent names, as the app's own intent starts it. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper (and lets background threads work) until the condition holds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast and returns its text. */
	protected static String awaitToast() throws InterruptedException {
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
