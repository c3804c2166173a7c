/*
 * Shows the stored user accounts as a list and, when one is tapped, a bottom menu to switch to
 * that account or delete it. Each resume rebuilds the adapter from DBService_info.queryUser(). A
 * tap copies the row's uid, password, phone and status into fields that onClick reads later, so
 * onClick relies on onListItemClick having run first. Switching logs off the current session,
 * opens LoginAct with those values and finishes the host activity. Deleting removes the user and
 * reloads the list.
 */
package com.meltavan.sb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.act.LoginAct;
import com.meltavan.sb.adapter.UserListAdapter;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;

public class UserListFragment extends ListFragment implements View.OnClickListener {

	private ListView list;
	private UserListAdapter mUserListAdapter = null;
	private Dialog menuDialog;

	/**
	 * Hold the values of the last tapped row until a menu entry is chosen.
	 */
	private String switchUid;
	private String pwd;
	private String phone;
	private String zt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_list, null);
		list = (ListView) view.findViewById(android.R.id.list);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume lets changes made on other screens appear here.
		loadUserList();
	}

	public void loadUserList() {
		mUserListAdapter = DBService_info.getInstance(getActivity())
				.queryUser();
		list.setAdapter(mUserListAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		TextView tv_nsrsbh = (TextView) v.findViewById(R.id.tv_nsrsbh);
		switchUid = tv_nsrsbh.getText().toString();

		TextView tv_pwd = (TextView) v.findViewById(R.id.tv_pwd);
		pwd = tv_pwd.getText().toString();

		TextView tv_phone = (TextView) v.findViewById(R.id.tv_phone);
		phone = tv_phone.getText().toString();
		
		TextView tv_zt =(TextView) v.findViewById(R.id.tv_zt);
		zt = tv_zt.getText().toString();
		
		showMenu();
	}

	private void showMenu() {
		View menuView = LayoutInflater.from(getActivity()).inflate(
				R.layout.menu_user_bottom, null);
		TextView tv_login = (TextView) menuView.findViewById(R.id.login);
		// Status "1" marks the account that is already logged in, so its login entry is disabled
		// and gets no listener, which leaves delete as the only action.
		if(zt.equals("1")){
			tv_login.setText("已登录");
			Utils.setViewEnabled(getActivity(), tv_login, false);
		}else{
			tv_login.setOnClickListener(this);
		}
		TextView tv_delete = (TextView) menuView.findViewById(R.id.delete);
		tv_delete.setOnClickListener(this);
		menuDialog = MyDialog.getMenuDialog(getActivity(), menuView);
		menuDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch closes the menu for both actions.
		menuDialog.dismiss();
		switch (v.getId()) {
		case R.id.login:
			// The current session is logged off before LoginAct starts, and finishing the host
			// keeps back navigation from returning here.
			DBService_session.getInstance(getActivity()).userLogoff();
			Intent intent = new Intent(getActivity(), LoginAct.class);
			intent.putExtra("uid", switchUid);
			intent.putExtra("pwd", pwd);
			intent.putExtra("phone", phone);
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.delete:
			DBService_session.getInstance(getActivity()).userDelete(switchUid);
			// The list is reloaded so the deleted row disappears at once.
			loadUserList();
			break;
		}
	}

}
