/*
 * Main screen with three bottom tabs: home, query and qyxx. Each tap greys the other two tabs,
 * highlights the chosen one and puts a new fragment in main_frame. A second home tap within 2
 * seconds refreshes home data on a worker thread through BizUtils.flushYsbqc, then rebuilds home
 * on the main thread or reports a failure. Two back presses within 2 seconds end the process.
 */
package com.meltavan.sb.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.fragment.QueryFragment;
import com.meltavan.sb.fragment.QyxxFragment;
import com.meltavan.sb.fragment.YsbqcFragment;
import com.meltavan.sb.utils.BizUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;

/**
 * @describe 主Activity
 */
public class MainAct extends FragmentActivity implements View.OnClickListener {

	private final String TAG = "MainAct";

	/**
	 * Both arrays use index 0 for home, 1 for query and 2 for qyxx.
	 */
	private static int[] barDrawable = new int[] { R.drawable.bottombar_home,
			R.drawable.bottombar_query, R.drawable.bottombar_me };
	private static int[] barDrawable_selected = new int[] {
			R.drawable.bottombar_home_selected,
			R.drawable.bottombar_query_selected,
			R.drawable.bottombar_me_selected };

	private static int bottombar_text_col = R.color.font_color_gray;
	private static int bottombar_text_col_selected = R.color.deepskyblue;

	private TextView homeTab = null;
	private TextView queryTab = null;
	private TextView qyxxTab = null;

	private Fragment homeFg = null;
	private Fragment queryFg = null;
	private Fragment qyxxFg = null;

	private long clickTime = 0;
	/**
	 * Written by the refresh thread and read in the runnable it posts; 0 means success and -1 is
	 * set on any exception.
	 */
	private int in_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);

		homeTab = (TextView) findViewById(R.id.btn_home);
		homeTab.setOnClickListener(this);
		queryTab = (TextView) findViewById(R.id.btn_query);
		queryTab.setOnClickListener(this);
		qyxxTab = (TextView) findViewById(R.id.btn_qyxx);
		qyxxTab.setOnClickListener(this);

		// The fields are still null when onCreate runs, so each creation opens on the home tab.
		if ((homeFg == null) && (queryFg == null) && (qyxxFg == null)) {
			switchHome();
		}

	}

	private void switchHome() {
		Utils.setTextViewDrawbleLeft(this, queryTab, barDrawable[1],
				bottombar_text_col);
		Utils.setTextViewDrawbleLeft(this, qyxxTab, barDrawable[2],
				bottombar_text_col);

		Utils.setTextViewDrawbleLeft(this, homeTab, barDrawable_selected[0],
				bottombar_text_col_selected);

		// A new instance on each call, so the earlier home fragment is not reused.
		homeFg = new YsbqcFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_frame, homeFg).commit();
	}

	private void switchQyxx() {
		Utils.setTextViewDrawbleLeft(this, homeTab, barDrawable[0],
				bottombar_text_col);
		Utils.setTextViewDrawbleLeft(this, queryTab, barDrawable[1],
				bottombar_text_col);

		Utils.setTextViewDrawbleLeft(this, qyxxTab, barDrawable_selected[2],
				bottombar_text_col_selected);
		qyxxFg = new QyxxFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_frame, qyxxFg).commit();
	}

	private void switchQuery() {
		Utils.setTextViewDrawbleLeft(this, homeTab, barDrawable[0],
				bottombar_text_col);
		Utils.setTextViewDrawbleLeft(this, qyxxTab, barDrawable[2],
				bottombar_text_col);

		Utils.setTextViewDrawbleLeft(this, queryTab, barDrawable_selected[1],
				bottombar_text_col_selected);
		queryFg = new QueryFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_frame, queryFg).commit();
	}

	@Override
	public void onClick(View view) {
		Log.i(TAG, "onClick");
		switch (view.getId()) {
		case R.id.btn_home:
			// Only home goes through homeSelected, which adds the double-tap refresh; the other
			// tabs switch directly.
			homeSelected();
			break;
		case R.id.btn_query:
			switchQuery();
			break;
		case R.id.btn_qyxx:
			switchQyxx();
			break;
		}
	}

	/**
	 * TOC tab选中事件，首页
	 */
	private void homeSelected() {
		// Home is shown on every tap, before the timing check.
		switchHome();
		// Example: clickTime 0, tap at 10000 gives 10000 > 2000, so a hint and clickTime=10000; a
		// tap at 11500 gives 1500 and refreshes. clickTime is not reset, so a tap at 12000 (2000,
		// not > 2000) refreshes again.
		if (System.currentTimeMillis() - clickTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次刷新主页", Toast.LENGTH_SHORT)
					.show();
			clickTime = System.currentTimeMillis();
		} else {
			// Shown before the thread starts and dismissed by the thread once the flush ends,
			// whatever the result.
			MyDialog.progressDialog(MainAct.this, "与后台通信中，请稍后...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs off the main thread; any exception becomes the -1 failure code.
						in_result = BizUtils.flushYsbqc(MainAct.this);
					} catch (Exception e) {
						in_result = -1;
					}
					MyDialog.pDialogDismiss();

					// Posting to the main looper lets switchHome and the toasts run on the UI
					// thread.
					Handler mHandler = new Handler(MainAct.this.getMainLooper());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (in_result == 0) {
								switchHome();
								Toast.makeText(getApplicationContext(),
										"主页信息刷新完毕", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"与后台通信失败", Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}).start();

		}
	}

	/**
	 * TOC 按两次返回键退出
	 */
	long touchTime = 0;

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Same 2-second rule as FromAct; finish() then System.exit(0) ends the whole process.
		if ((currentTime - touchTime) >= 2000L) {
			Toast.makeText(MainAct.this, "再按一次退出", Toast.LENGTH_SHORT).show();
			touchTime = currentTime;
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// homeFg stays set after another tab is chosen, so isVisible limits this to home being on
		// screen, which is then replaced by a new instance on each resume.
		if (homeFg != null && homeFg.isVisible())
			switchHome();
	}
}
