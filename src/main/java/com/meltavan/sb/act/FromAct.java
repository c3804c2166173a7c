/*
 * Shows one report form in a fragment that ManagerFoctroy picks from the form code and report id
 * in the launching intent's extras. onCreate reads those extras and inflates the right-side menu
 * once. The first onStart, through BaseActivity, sets the title and puts the fragment in bb_frame.
 * The menu lists reports through BbxxListAdapter: picking one swaps the fragment, and save, add
 * and delete pass to the current fragment. Saving, the confirmed back button and a double back
 * press all go through leave(), which starts SubLandAct and finishes this activity.
 */
package com.meltavan.sb.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.adapter.BbxxListAdapter;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.fragment.form.ManagerFoctroy;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;

/**
 * @describe 闭环表单Activity
 */
public class FromAct extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private final String TAG = "FromAct";

	/**
	 * Kept after onCreate because prepareWhenStart reads bbTitle from it later.
	 */
	private Bundle bundle;
	// 税票申报所属期起始
	private String sssqq;
	// 税票申报所属期止
	private String sssqz;
	// 表单代码
	private String bddm;
	// 表单id
	private String bbid;
	// 报表标题
	private TextView bb_title;
	/**
	 * Row of the current report in the menu list; taken from the extras, updated by onItemClick
	 * and used to scroll the list when the menu opens.
	 */
	private int position;
	// 右侧下拉菜单
	private View menuView;
	/**
	 * Created on the first showMoreMenuRight and reused after that; the menu button cases dismiss
	 * it.
	 */
	private Dialog menuDialog;
	private TextView btn_save;
	private TextView btn_add_detail;
	private TextView btn_del_detail;

	private BbFragment bbFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_form);

		Intent intent = getIntent();
		// Bundle.getInt gives 0 when "position" is absent, so the menu then scrolls to the first
		// row.
		bundle = intent.getExtras();

		// 获取公用參數
		position = bundle.getInt("position");
		bbid = bundle.getString("bbid");
		nsrsbh = bundle.getString("nsrsbh");
		bddm = bundle.getString("bddm");
		sssqq = bundle.getString("sssqq");
		sssqz = bundle.getString("sssqz");

		bb_title = (TextView) findViewById(R.id.bb_title);
		bb_title.setOnClickListener(this);

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		ImageButton btn_more = (ImageButton) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);

		// 创建右侧menuView
		menuView = LayoutInflater.from(FromAct.this).inflate(
				R.layout.menu_form_right, null);
		btn_save = (TextView) menuView.findViewById(R.id.btn_save);
		btn_add_detail = (TextView) menuView.findViewById(R.id.btn_add_detail);
		btn_del_detail = (TextView) menuView.findViewById(R.id.btn_del_detail);

		btn_save.setOnClickListener(this);
		btn_add_detail.setOnClickListener(this);
		btn_del_detail.setOnClickListener(this);

	}

	@Override
	public void prepareWhenStart() {
		String bbTitle = bundle.getString("bbTitle");
		bb_title.setText(bbTitle);

		// This runs on the first onStart only. If the lookup returns null, the frame stays empty
		// and bbFragment is null.
		bbFragment = ManagerFoctroy.getInstance().getBbFragment(bddm, bbid);
		if (bbFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.bb_frame, bbFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Log.i(TAG, "onClick[view.id:" + viewId + "]");
		switch (viewId) {
		case R.id.btn_back:
			changeFocus();
			goBack();
			break;
		case R.id.bb_title:
		case R.id.bb_frame:
			changeFocus();
			break;
		case R.id.btn_more:
			// 右侧下拉条
			changeFocus();
			showMoreMenuRight();
			break;
		// The menu closes first; only a true result from saveData shows the toast and leaves, so a
		// failed save keeps the user on the form.
		case R.id.btn_save:
			menuDialog.dismiss();
			boolean saveResult = bbFragment.saveData();
			if (saveResult) {
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT)
						.show();
				leave();
			}
			break;
		case R.id.btn_add_detail:
			// 1 asks the fragment to add a detail row and 2 to delete one; how these codes are
			// handled is up to the fragment.
			bbFragment.changeForm(1);
			menuDialog.dismiss();
			break;
		case R.id.btn_del_detail:
			bbFragment.changeForm(2);
			menuDialog.dismiss();
			break;
		// The done button of the dialog built in goBack leaves without saving.
		case R.id.confirm_done:// 返回确认框
			MyDialog.closeMyDialog();
			leave();
			break;
		}
	}

	private void leave() {
		// Passes SubLandAct the taxpayer number, form code and period, plus the form name looked
		// up in the database by form code; finish() keeps this form off the back stack.
		Intent intent = new Intent(FromAct.this, SubLandAct.class);
		intent.putExtra("nsrsbh", nsrsbh);
		intent.putExtra("bddm", bddm);
		intent.putExtra("sssqq", sssqq);
		intent.putExtra("sssqz", sssqz);
		String bdmc = DBService_info.getInstance(FromAct.this).queryBdmc(
				bddm);
		intent.putExtra("bdmc", bdmc);
		startActivity(intent);
		finish();
	}

	// 创建右侧菜单对话框
	private void showMoreMenuRight() {
		Log.i(TAG, "showMoreMenuRight");
		// Plain forms have no detail rows, so add and delete are disabled; other layout types get
		// both enabled.
		if (bbFragment.getLayoutType() == Contants_Biz.BB_TYPE_NOMAL) {// 普通表单
			Utils.setViewEnabled(FromAct.this, btn_add_detail, false);
			Utils.setViewEnabled(FromAct.this, btn_del_detail, false);
		} else {// 从表报表
			Utils.setViewEnabled(FromAct.this, btn_add_detail, true);
			Utils.setViewEnabled(FromAct.this, btn_del_detail, true);
		}
		// menuView里面控件的处理
		BbxxListAdapter mBbxxListAdapter = BbxxListAdapter.getInstance(
				FromAct.this, nsrsbh, bddm, sssqq, sssqz, true,
				PreferenceUtils.getPrefString(FromAct.this, "bdids", ""));
		ListView list = (ListView) menuView.findViewById(android.R.id.list);
		list.setAdapter(mBbxxListAdapter);
		list.setSelection(position);
		list.setOnItemClickListener(this);

		if (menuDialog == null) {
			menuDialog = MyDialog.getRightMenuDialog(FromAct.this, menuView);
		}
		menuDialog.show();
	}

	long touchTime = 0;

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Example: a first press at t=5000 finds 5000-0 ≥ 2000, shows the hint and stores 5000; a
		// press at 6200 gives 1200 < 2000 and leaves; a press at 7500 would show the hint again.
		if ((currentTime - touchTime) >= 2000L) {
			Toast.makeText(FromAct.this, "再按一次返回", Toast.LENGTH_SHORT).show();
			touchTime = currentTime;
		} else {
			leave();
		}
	}

	private void goBack() {
		// Routes the dialog's done button back to onClick, where the confirm_done case handles it.
		Button confirm_done = MyDialog.confirm(FromAct.this,
				"您所填写的数据尚未保存！是否放弃保存，直接退出？");
		confirm_done.setOnClickListener(this);
	}

	// 丟失焦點
	private void changeFocus() {
		// Moving focus to the title takes it away from whatever field in the form had it before
		// the action runs.
		bb_title.requestFocusFromTouch();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row carries its form code, report id and name in these text views.
		TextView tv_bddm = (TextView) view.findViewById(R.id.tv_bddm);
		TextView tv_bbid = (TextView) view.findViewById(R.id.tv_bbid);
		TextView tv_Bbmc = (TextView) view.findViewById(R.id.tv_bbmc);

		BbFragment fragment = ManagerFoctroy.getInstance().getBbFragment(tv_bddm.getText().toString(),
				tv_bbid.getText().toString());
		// When no fragment matches, the current form, title and position stay as they were; the
		// dialog closes either way.
		if (fragment != null) {
			bbFragment = fragment;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.bb_frame, bbFragment).commit();
			bb_title.setText(tv_Bbmc.getText());
			this.position = position;
		}

		menuDialog.dismiss();
	}

}
