/*
 * Lets the logged-in taxpayer set a new password and phone number. A click on the save button runs
 * checkInput, which stores the cleaned values in pwd and phoneNum, then asks for confirmation. The
 * confirm button, wired to this same listener, starts doModify. doModify sends the request on a
 * worker thread, parses the XML reply into vo, and posts the result to the main thread, which on
 * success sends the user back to the login screen.
 */
package com.meltavan.sb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.act.LoginAct;
import com.meltavan.sb.biz.BizManager;
import com.meltavan.sb.biz.Biz_Base;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.vo.LoginVo;
import com.meltavan.sb.xml.LoginParser;

import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class ModifyPwdFragment extends Fragment implements
		View.OnClickListener {

	private String nsrmc;
	
	private EditText et_pwd;
	private EditText et_pwd2;
	private EditText et_phoneNum;
	
	/**
	 * Set only by checkInput when all input is valid, then read by the worker thread in doModify.
	 */
	private String pwd;
	private String phoneNum;
	
	/**
	 * Written by the worker thread and read by the Runnable it posts to the main looper.
	 */
	private LoginVo vo;
	
	public ModifyPwdFragment(String nsrmc) {
		
		this.nsrmc = nsrmc;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ui_pwd, null);

		TextView tv_nsrmc = (TextView) view.findViewById(R.id.tv_nsrmc);
		tv_nsrmc.setText(nsrmc);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		et_pwd2 = (EditText) view.findViewById(R.id.et_pwd2);
		et_phoneNum = (EditText) view.findViewById(R.id.et_phoneNum);

		Button save_phone = (Button) view.findViewById(R.id.save_phone);
		save_phone.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.save_phone:
			// 保存手机号
			if (checkInput()) {
				// The confirm button is wired to this fragment, so its click arrives in the
				// confirm_done case below.
				Button confirm_done = MyDialog.confirm(getActivity(), "请认真核对是否为本单位，如若无误，点击确定。");
				confirm_done.setOnClickListener(this);
			}
			break;

		case R.id.confirm_done:
			MyDialog.closeMyDialog();
			doModify();
			break;
		default:
			break;
		}
	}
	
	private void doModify() {
		// getActivity() is null once the user leaves this screen, so the request and its result
		// use the application's context.
		final Context context = getActivity().getApplicationContext();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// a reply of an earlier try is not used again
				vo = null;

				Biz_Base biz = BizManager
						.getBizInstance(Contants_Biz.SID_MODPWD);
				biz.addParam("nsrsbh", PreferenceUtils.getPrefString(context, "nsrsbh", ""));
				biz.addParam("PWD", pwd);
				biz.addParam("phone", phoneNum);

				try {
					// The reply is saved to a file and parsed from there; the stream is closed
					// even if parsing fails.
					FileInputStream fis = biz.saveResponseXml(context);
					LoginParser xmlparser = new LoginParser();
					try {
						Xml.parse(fis, Xml.Encoding.UTF_8, xmlparser);
					} finally {
						fis.close();
					}
					vo = xmlparser.getLogin();
				} catch (IOException | SAXException e) {
					e.printStackTrace();
				}
				// Toasts and activity starts must happen on the main thread, so the outcome is
				// posted to its looper.
				Handler mHandler = new Handler(context.getMainLooper());
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						// Only a parsed reply with code "0" counts as success. A network or parse
						// failure leaves vo null and shows the failure toast with no detail.
						if (vo != null && "0".equals(vo.getCode())) {
							Toast.makeText(context, "密码修改成功，请重新登录。",
									Toast.LENGTH_SHORT).show();
							// 退出重新登录
							Intent intent = new Intent(context, LoginAct.class);
							// Required because the activity is started from the application
							// context rather than from an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							if (getActivity() != null) {
								getActivity().finish();
							}
						} else {
							Toast.makeText(context, "密码修改失败。" + (vo == null ? "" : vo.getErr_msg()),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			}

		}).start();
	}
	
	private boolean checkInput() {

		boolean valid = false;

		String pwd1 = et_pwd.getText().toString();
		String pwd2 = et_pwd2.getText().toString();

		// Checks run in order and stop at the first failure, showing one toast. pwd and phoneNum
		// are assigned only once both passwords match and are at least 6 characters long.
		if (pwd1 == null || pwd1.length() < 6) {
			Toast.makeText(getActivity(), "密码长度应不少于6位。",
					Toast.LENGTH_SHORT).show();
		} else if (!pwd1.equals(pwd2)) {
			Toast.makeText(getActivity(), "两次输入的密码不相同。",
					Toast.LENGTH_SHORT).show();
		} else {
			pwd = pwd1;
			phoneNum = et_phoneNum.getText().toString();
			if (phoneNum.length() < 11) {
				Toast.makeText(getActivity(), "手机号码位数不正确。",
						Toast.LENGTH_SHORT).show();
			} else {
				// Input longer than 11 characters keeps its last 11, so "008613812345678" (15
				// characters) becomes "13812345678".
				if (phoneNum.length() > 11) {
					phoneNum = phoneNum.substring(phoneNum.length() - 11);
				}
				valid = true;
			}
		}
		return valid;
	}

}
