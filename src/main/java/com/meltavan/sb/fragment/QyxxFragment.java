/*
 * Builds the enterprise menu: it shows the taxpayer name saved in preferences and routes each menu
 * item's click to a screen or an action. "My enterprise" and user switching both open SubAct,
 * passing a layout id and a title string id as extras. Logging off asks for confirmation and marks
 * users as logged off in the database through DBService_session. It then either returns to
 * LoginAct or ends the process, depending on Contants_Sys.LOGIN_TYPE.
 */
package com.meltavan.sb.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.act.LoginAct;
import com.meltavan.sb.act.SubAct;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.view.MyDialog;

public class QyxxFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ui_qy_menu, null);

		TextView nsrmcTv = (TextView) view.findViewById(R.id.nsrmc);
		// Empty when no name has been saved yet.
		String nsrmc = PreferenceUtils.getPrefString(getActivity(), "nsrmc", "");
		nsrmcTv.setText(nsrmc);

		TextView my_info = (TextView) view.findViewById(R.id.my_info);
		my_info.setOnClickListener(this);
		
		TextView sys_notice = (TextView) view.findViewById(R.id.sys_notice);
		sys_notice.setOnClickListener(this);
		
		TextView version_info = (TextView) view.findViewById(R.id.version_info);
		version_info.setOnClickListener(this);
		
		TextView user_switch = (TextView) view.findViewById(R.id.user_switch);
		user_switch.setOnClickListener(this);
		// User switching is offered only when LOGIN_TYPE is 2, the same value that decides in
		// doLogOff between returning to LoginAct and ending the process.
		if (Contants_Sys.LOGIN_TYPE != 2) {
			user_switch.setVisibility(View.GONE);
		}

		Button logoff = (Button) view.findViewById(R.id.logoff);
		logoff.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_info:
			// 我的企业
			Intent intent = new Intent(getActivity(), SubAct.class);
			// SubAct receives the layout to show under the extra key framdId, spelled exactly as
			// it is here.
			intent.putExtra("framdId", R.layout.ui_qyxx);
			intent.putExtra("title", R.string.title_wdqy);
			getActivity().startActivity(intent);
			break;
		case R.id.version_info:
			// 版本信息
			alertVersion();
			break;
		case R.id.user_switch:
			// 切换用户
			switchUser();
			break;
		case R.id.logoff:
			// 退出登录
			doLogOff();
			break;
			
		default:
			break;
		}
	}

	/** 切换用户 */
	private void switchUser() {
		
		Intent intent = new Intent(getActivity(), SubAct.class);
		intent.putExtra("framdId", R.layout.view_user_row);
		intent.putExtra("title", R.string.title_switch_user);
		getActivity().startActivity(intent);
	}
	
	/** 展示版本信息 */
	private void alertVersion() {

		try {
			PackageManager packageManager = getActivity()
					.getPackageManager();
			// If the package info can't be read, the exception is only printed and no dialog is
			// shown.
			PackageInfo packInfo = packageManager.getPackageInfo(
					getActivity().getPackageName(), 0);

			MyDialog.alert(getActivity(), "版本信息", "移动申报：version " + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 退出登录 */
	private void doLogOff() {

		MyDialog.confirm(getActivity(), "确定退出登录？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyDialog
								.closeMyDialog();
						// Runs before the screen closes, so no user is left marked as logged in.
						DBService_session.getInstance(getActivity())
								.userLogoff();
						
						if (Contants_Sys.LOGIN_TYPE == 2) {
							Intent intent = new Intent(getActivity(),
									LoginAct.class);
							startActivity(intent);
						}
						getActivity().finish();
						// 其他登录方式需要结束进程
						if (Contants_Sys.LOGIN_TYPE != 2) {
							// Ends the whole process right after finish, so nothing queued after
							// this point runs.
							System.exit(0);
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyDialog
								.closeMyDialog();
					}
				});
	}
}
