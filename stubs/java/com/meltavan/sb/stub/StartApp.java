/*
 * Chains activities by idling the main looper and polling every 50 ms, building each started
 * activity from its intent until none appears within five seconds, then prints the texts of the
 * last one's visible views, with a hint in brackets where a text is empty.
 */
package com.meltavan.sb.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavan.sb.act.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (a host stand-in, not a test): the stand-in bureau server,
 * then the launcher WelcomeAct; follows the activities the app starts and prints the one it
 * reaches with the texts on its screen. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BureauServer server = BureauServer.startForApp();
		try {
			Activity act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
			Intent next;
			while ((next = awaitNextActivity(5000)) != null) {
				act = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			System.out.println("Activity: " + act.getClass().getName());
			printTexts(act.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	/** Runs the main looper until the app starts another activity, or null after the wait. */
	public static Intent awaitNextActivity(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			if (text.isEmpty() && t.getHint() != null) {
				text = "[" + t.getHint() + "]";
			}
			if (!text.isEmpty()) {
				System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
