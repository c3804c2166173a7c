/*
 * Hosts one form fragment, chosen by ManagerFoctroy from bddm and bbid, and lets the user save it,
 * add or delete detail rows, or switch to another form from a right-side menu dialog. onCreate
 * reads the launch extras and wires the title, back, more and menu buttons to onClick.
 * prepareWhenStart then builds the fragment and puts it in bb_frame. The menu view is inflated
 * once and reused, and the dialog around it is created the first time it is shown. Every exit,
 * whether after a save, a confirmed discard or a double back press, goes through leave, which
 * opens SubLandAct with the period extras and closes this activity.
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

public class FormAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private final String TAG = "FromAct";

	/**
	 * Launch extras, kept so prepareWhenStart can read bbTitle later.
	 */
	private Bundle bundle;
	/**
	 * Menu-list row of the current form. It starts from the launch extra and is updated when
	 * another form is picked, so the menu list scrolls back to it each time it opens.
	 */
	private int position;
	private String bbid, bddm, sssqq, sssqz;

	private TextView bb_title;
	private Dialog menuDialog;
	private View menuView;
	private TextView btn_save, btn_add_detail, btn_del_detail;

	/**
	 * Null until prepareWhenStart runs, and still null if ManagerFoctroy returns no fragment for
	 * bddm and bbid. It is replaced when another form is picked in the menu.
	 */
	private BbFragment bbFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_form);
		bundle = getIntent().getExtras();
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
		// Inflated once with no parent, so the same view and the button listeners set below can be
		// handed to the dialog built in showMoreMenuRight.
		menuView = LayoutInflater.from(this).inflate(R.layout.menu_form_right, null);
		btn_save = (TextView) menuView.findViewById(R.id.btn_save);
		btn_add_detail = (TextView) menuView.findViewById(R.id.btn_add_detail);
		btn_del_detail = (TextView) menuView.findViewById(R.id.btn_del_detail);
		btn_save.setOnClickListener(this);
		btn_add_detail.setOnClickListener(this);
		btn_del_detail.setOnClickListener(this);
	}

	@Override
	public void prepareWhenStart()
	{
		String bbTitle = bundle.getString("bbTitle");
		bb_title.setText(bbTitle);
		bbFragment = ManagerFoctroy.getInstance().getBbFragment(bddm, bbid);
		if (bbFragment != null)
		{
			// replace rather than add, so whatever fragment is already in bb_frame is swapped out.
			getSupportFragmentManager().beginTransaction().replace(R.id.bb_frame, bbFragment).commit();
		}
	}

	@Override
	public void onClick(View v)
	{
		int v_id = v.getId();
		Log.i(TAG, "onClick[view.id:" + v_id + "]");
		switch (v_id)
		{
		case R.id.bb_title:
		case R.id.bb_frame:
			changeFocus();
			break;
		case R.id.btn_back:
			changeFocus();
			goBack();
			break;
		case R.id.btn_more:
			changeFocus();
			showMoreMenuRight();
			break;
		// Save, add-detail and delete-detail live in menuView, which is only on screen inside
		// menuDialog, so the dialog exists when these cases run. If the save fails, the user stays
		// on the form.
		case R.id.btn_save:
			menuDialog.dismiss();
			if (bbFragment.saveData())
			{
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
				leave();
			}
			break;
		case R.id.btn_add_detail:
			// Passes 1 for the add-detail button and 2 for delete-detail. The menu enables these
			// buttons only when the form's layout type is not BB_TYPE_NOMAL.
			bbFragment.changeForm(1);
			menuDialog.dismiss();
			break;
		case R.id.btn_del_detail:
			bbFragment.changeForm(2);
			menuDialog.dismiss();
			break;
		// This is the confirm button from goBack's dialog: it discards the unsaved data and
		// leaves.
		case R.id.confirm_done:
			MyDialog.closeMyDialog();
			leave();
			break;
		}
	}

	private void leave()
	{
		// The DB lookup turns bddm into bdmc for the next screen. finish removes this form from
		// the back stack.
		Intent intent = new Intent(this, SubLandAct.class);
		intent.putExtra("nsrsbh", nsrsbh);
		intent.putExtra("bddm", bddm);
		intent.putExtra("sssqq", sssqq);
		intent.putExtra("sssqz", sssqz);
		String bdmc = DBService_info.getInstance(this).queryBdmc(bddm);
		intent.putExtra("bdmc", bdmc);
		startActivity(intent);
		finish();
	}

	private void showMoreMenuRight()
	{
		Log.i(TAG, "showMoreMenuRight");
		if (bbFragment.getLayoutType() == Contants_Biz.BB_TYPE_NOMAL)
		{
			Utils.setViewEnabled(this, btn_add_detail, false);
			Utils.setViewEnabled(this, btn_del_detail, false);
		} else
		{
			Utils.setViewEnabled(this, btn_add_detail, true);
			Utils.setViewEnabled(this, btn_del_detail, true);
		}

		// Both preferences default to an empty string when unset, and both are passed to the
		// adapter along with the period extras.
		String disenableBbid = PreferenceUtils.getPrefString(this, "disenableBbid", "");
		String bbids = PreferenceUtils.getPrefString(this, "bdids", "");

		BbxxListAdapter mBbxxListAdapter = BbxxListAdapter.getInstance(this, nsrsbh, bddm, sssqq, sssqz, disenableBbid,
				bbids);
		ListView list = (ListView) menuView.findViewById(android.R.id.list);
		list.setAdapter(mBbxxListAdapter);
		list.setSelection(position);
		list.setOnItemClickListener(this);
		// Created once and reused; later calls only refresh the adapter and the button states on
		// the same menuView.
		if (menuDialog == null)
			menuDialog = MyDialog.getRightMenuDialog(this, menuView);
		menuDialog.show();
	}

	/**
	 * Time of the last back press that showed the hint. Its starting value of 0 means the first
	 * press always shows it.
	 */
	long touchTime = 0;

	@Override
	public void onBackPressed()
	{
		long currentTime = System.currentTimeMillis();
		// Two presses within 2000 ms leave. Example: a press at 10000 ms shows the hint and stores
		// 10000; a press at 11500 ms comes 1500 ms later and calls leave, while one at 12500 ms
		// would show the hint again.
		if ((currentTime - touchTime) >= 2000)
		{
			Toast.makeText(this, "再按一次返回", Toast.LENGTH_SHORT).show();
			touchTime = currentTime;
		} else
		{
			leave();
		}
	}

	private void goBack()
	{
		// onClick handles the returned button under R.id.confirm_done.
		Button confirm_done = MyDialog.confirm(this, "您所填写的数据尚未保存！是否放弃保存，直接退出？");
		confirm_done.setOnClickListener(this);
	}

	private void changeFocus()
	{

		// Moving focus to the title takes it away from whichever field in the form had it.
		bb_title.requestFocusFromTouch();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		TextView tv_bddm = (TextView) view.findViewById(R.id.tv_bddm);
		TextView tv_bbid = (TextView) view.findViewById(R.id.tv_bbid);
		TextView tv_Bbmc = (TextView) view.findViewById(R.id.tv_bbmc);
		TextView tv_txzt = (TextView) view.findViewById(R.id.tv_txzt);

		// The row's tv_txzt text decides the case: non-empty text opens that row's form, and empty
		// text shows the row's tv_ps text instead. The value is stored in the txzt preference
		// either way, even when empty.
		String zt = tv_txzt.getText().toString().trim();
		PreferenceUtils.setPrefString(this, "txzt", zt);

		if (zt != null && zt.length() > 0)
		{
			BbFragment fragment = ManagerFoctroy.getInstance()
					.getBbFragment(tv_bddm.getText().toString(), tv_bbid.getText().toString());
			if (fragment != null)
			{
				bbFragment = fragment;
				getSupportFragmentManager().beginTransaction().replace(R.id.bb_frame, bbFragment).commit();
				bb_title.setText(tv_Bbmc.getText());
				// The parameter shadows the field, hence this.
				this.position = position;
			}
			// The dialog closes even when no fragment was found, leaving the current form in
			// place.
			menuDialog.dismiss();
		} else
		{
			TextView tv_ps = (TextView) view.findViewById(R.id.tv_ps);
			String ps = tv_ps.getText().toString().trim();
			if (ps != null && ps.length() > 0)
				Toast.makeText(this, ps, Toast.LENGTH_LONG).show();
		}
	}
}
