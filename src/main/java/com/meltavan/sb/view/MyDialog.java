/*
 * Static helpers that build and show the app's dialogs: bottom and right-side menus, centered and
 * full-screen popups, alert and confirm boxes, and a progress spinner. Every builder stores its
 * dialog in the shared static myDialog, so closeMyDialog reaches only the most recently built one.
 * The progress dialog has its own field and its own dismiss method.
 */
package com.meltavan.sb.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.utils.Utils;

public class MyDialog {

	/**
	 * Overwritten by each builder; earlier dialogs stay open but lose this reference.
	 */
	private static Dialog myDialog;
	private static ProgressDialog m_pDialog;
	private static boolean confirmResult;

	static {
		confirmResult = false;
	}

	public static Dialog getMenuDialog(Context context, View view) {
		myDialog = new Dialog(context) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Any touch the dialog's views don't handle, such as one outside the window,
				// closes the menu.
				dismiss();
				return true;
			}
		};
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(view);
		Window startWindow = myDialog.getWindow();
		startWindow.setGravity(Gravity.BOTTOM);
		startWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);
		return myDialog;
	}

	public static Dialog getRightMenuDialog(Context context, View view) {
		myDialog = new Dialog(context) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				dismiss();
				return true;
			}
		};
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(view);
		Window startWindow = myDialog.getWindow();
		startWindow.setGravity(Gravity.RIGHT);
		// Fixed width of 600 pixels at full height, pinned to the right edge.
		startWindow.setLayout(600, LayoutParams.MATCH_PARENT);
		startWindow.setWindowAnimations(R.style.view_animation);
		return myDialog;
	}

	/**
	 * Returns the dialog unshown; callers call show() themselves.
	 */
	public static Dialog getAlertDialog(Context context, View view) {
		myDialog = new Dialog(context);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(view);
		Window startWindow = myDialog.getWindow();
		startWindow.setGravity(Gravity.CENTER);
		startWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);
		return myDialog;
	}
	
	public static Dialog getFullScreenDialog(Context context, View view) {
		myDialog = new Dialog(context);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(view);
		Window startWindow = myDialog.getWindow();
		startWindow.setGravity(Gravity.CENTER);
		startWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		startWindow.setWindowAnimations(R.style.view_animation);
		return myDialog;
	}

	public static void alert(Context context, String title, String msg) {
		myDialog = new Dialog(context);
		View alertView = LayoutInflater.from(context).inflate(R.layout.view_alert, null);
		TextView alert_msg = (TextView) alertView.findViewById(R.id.alert_msg);
		alert_msg.setText(msg);
		Utils.setTextViewDrawbleLeft(context, alert_msg, R.drawable.icon_waring, R.color.white);
		Button alert_done = (Button) alertView.findViewById(R.id.alert_done);
		alert_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the static field at click time, so it dismisses whichever dialog was built
				// last, then clears the reference.
				myDialog.dismiss();
				myDialog = null;
			}
		});
		// getAlertDialog assigns a new dialog around alertView to myDialog, and that one is shown.
		getAlertDialog(context, alertView);
		myDialog.show();
	}

	public static void alert(Context context, String title, String msg, View.OnClickListener listener) {
		myDialog = new Dialog(context);
		View alertView = LayoutInflater.from(context).inflate(R.layout.view_alert, null);
		TextView alert_msg = (TextView) alertView.findViewById(R.id.alert_msg);
		alert_msg.setText(msg);
		Utils.setTextViewDrawbleLeft(context, alert_msg, R.drawable.icon_waring, R.color.white);
		Button alert_done = (Button) alertView.findViewById(R.id.alert_done);
		// The caller's listener is the only handler on done, so it must close the dialog itself,
		// e.g. through closeMyDialog.
		alert_done.setOnClickListener(listener);
		getAlertDialog(context, alertView);
		myDialog.show();
	}

	/**
	 * Returns the done button with no listener so the caller can attach its action; cancel only
	 * dismisses.
	 */
	public static Button confirm(Context context, String msg) {
		myDialog = new Dialog(context);
		View confirmView = LayoutInflater.from(context).inflate(R.layout.view_confirm, null);
		TextView alert_msg = (TextView) confirmView.findViewById(R.id.alert_msg);
		alert_msg.setText(msg);
		Utils.setTextViewDrawbleLeft(context, alert_msg, R.drawable.icon_confirm, R.color.white);
		Button confirm_done = (Button) confirmView.findViewById(R.id.confirm_done);
		Button confirm_cancel = (Button) confirmView.findViewById(R.id.confirm_cancel);
		confirm_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses through the static field, so a dialog built after this one would be
				// the one closed.
				myDialog.dismiss();
			}
		});
		getAlertDialog(context, confirmView);
		myDialog.show();
		return confirm_done;
	}

	/**
	 * Both buttons get the caller's listeners, which carry the outcome; the dialog closes only if
	 * those listeners close it.
	 */
	public static boolean confirm(Context context, String msg, View.OnClickListener doneListener, View.OnClickListener cancelListener) {
		myDialog = new Dialog(context);
		View confirmView = LayoutInflater.from(context).inflate(R.layout.view_confirm, null);
		TextView alert_msg = (TextView) confirmView.findViewById(R.id.alert_msg);
		alert_msg.setText(msg);
		Utils.setTextViewDrawbleLeft(context, alert_msg, R.drawable.icon_confirm, R.color.white);
		Button confirm_done = (Button) confirmView.findViewById(R.id.confirm_done);
		Button confirm_cancel = (Button) confirmView.findViewById(R.id.confirm_cancel);
		confirm_done.setOnClickListener(doneListener);
		confirm_cancel.setOnClickListener(cancelListener);
		getAlertDialog(context, confirmView);
		myDialog.show();
		return confirmResult;
	}

	public static void closeMyDialog() {
		// Does nothing when no dialog was built or the last one is already hidden.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	public static void progressDialog(Context context, String msg) {
		// Shows an indeterminate spinner with no title; a second call replaces the stored
		// reference, and pDialogDismiss then reaches only the newer spinner.
		m_pDialog = ProgressDialog.show(context, null, msg, true);
	}

	public static void pDialogDismiss() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
		}
	}

}
