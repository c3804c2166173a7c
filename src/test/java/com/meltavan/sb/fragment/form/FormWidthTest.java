/*
 * Opens every report of each listed period on a 411dp-wide screen and lists the text fields a user
 * could not reach. everyFieldCanBeReached walks periods(), which subclasses override for other
 * builds, and opens each report from the period's list. It lets the main looper finish layout and
 * hands the window's root view to collectUnreachable. It then backs out without saving and takes
 * the landed list for the next report.
 */
package com.meltavan.sb.fragment.form;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.meltavan.sb.AppTestCase;
import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.SubLandAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Every report of the jx build's groups on a phone 411dp wide: each field on the screen or in a row that scrolls sideways. */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormWidthTest extends AppTestCase {
	/** The periods opened: taxpayer, form, first day. */
	protected String[][] periods() {
		return new String[][] { { "360100000000001", "SB00212", "20141001" }, { "360100000000001", "WHSY100", "20141001" } };
	}

	@Test
	public void everyFieldCanBeReached() throws Exception {
		List<String> unreachable = new ArrayList<>();
		for (String[] period : periods()) {
			SubLandAct sub = openPeriod(period[0], period[1], period[2]);
			for (int i = 0; i < list(sub).getAdapter().getCount(); i++) {
				FormAct form = openReport(sub, i);
				// Without idling, pending layout passes would leave widths and screen positions
				// unset.
				shadowOf(Looper.getMainLooper()).idle();
				View screen = form.getWindow().getDecorView();
				collectUnreachable(screen, screen.getWidth(), period[1] + " " + i, unreachable);
				// back to the period's list, the form left unsaved
				click(form.findViewById(R.id.btn_back));
				click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_done));
				// Leaving the form brings back a list activity, so it is fetched again rather than
				// reusing the old reference.
				sub = landed();
			}
		}
		// Comparing with an empty list makes a failure print every unreachable field at once.
		assertEquals(new ArrayList<String>(), unreachable);
	}

	/** The shown fields whose centre lies past the screen's edge with no sideways scrolling above them. */
	private static void collectUnreachable(View v, int width, String report, List<String> unreachable) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectUnreachable(((ViewGroup) v).getChildAt(i), width, report, unreachable);
			}
		} else if (v instanceof EditText && v.isShown()) {
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			// At xhdpi the screen is 822 pixels wide. A 100-pixel field starting at 800 has its
			// centre at 850, past the edge, and is reported unless some ancestor is a
			// HorizontalScrollView.
			int centre = at[0] + v.getWidth() / 2;
			ViewParent p = v.getParent();
			// Walks up to the root; p ends null when no ancestor scrolls sideways.
			while (p != null && !(p instanceof HorizontalScrollView)) {
				p = p.getParent();
			}
			if ((centre < 0 || centre >= width) && p == null) {
				unreachable.add(report + " " + v.getResources().getResourceEntryName(v.getId()));
			}
		}
	}
}
