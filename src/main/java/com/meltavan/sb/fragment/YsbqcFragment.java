/*
 * Lists the declaration periods for the taxpayer stored in preferences. For the tapped row, its
 * filing status (sbzt) and deduction status (kkzt) decide whether to open the declaration screen,
 * offer online payment, or only show a toast. loadToPreference copies the chosen period's row from
 * s_ysbqc into preferences and into the fields pzxh, ybtse and pzzldm, which the payment dialog
 * and request then read. The payment runs the WSKK business call on a worker thread and parses the
 * XML reply with KkjgParser. It then posts a toast to the main looper, refreshes the data through
 * BizUtils.flushYsbqc and reloads the list. in_result and kkjg pass the outcome from the worker
 * thread to the posted runnable.
 */
package com.meltavan.sb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.adapter.YsbqcListAdapter;
import com.meltavan.sb.biz.BizManager;
import com.meltavan.sb.biz.Biz_Base;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.utils.BizUtils;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.vo.KkjgVo;
import com.meltavan.sb.xml.KkjgParser;

import java.io.FileInputStream;

public class YsbqcFragment extends ListFragment {
	private final String TAG = "YsbqcFragment";
	private ListView list;
	private YsbqcListAdapter mYsbqcListAdapter = null;

	/**
	 * in_result is 0 when the request and parse finished and -1 when either threw; kkjg stays null
	 * unless parsing completed.
	 */
	private int in_result;
	private KkjgVo kkjg;

	// 纳税人及所选申报期数据
	private String nsrsbh, nsrmc, sssqq, sssqz, bdmc;

	// 其他初始数据
	private double ybtse = 0.00;
	/**
	 * These stay null until loadToPreference finds a matching row; djxh is filled from preferences
	 * in onCreateView.
	 */
	private String pzzldm = null;
	private String djxh = null;
	private String pzxh = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.ui_ysbqc, null);
		TextView nsrmcTv = (TextView) view.findViewById(R.id.nsrmc);
		// Missing preferences fall back to an empty string, which then becomes the query key.
		nsrsbh = PreferenceUtils.getPrefString(getActivity(), "nsrsbh", "");
		nsrmc = PreferenceUtils.getPrefString(getActivity(), "nsrmc", "");
		djxh = PreferenceUtils.getPrefString(getActivity(), "djxh", "");
		nsrmcTv.setText(nsrmc);
		list = (ListView) view.findViewById(android.R.id.list);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadYsbqc();
	}

	public void loadYsbqc() {
		mYsbqcListAdapter = DBService_info.getInstance(getActivity())
				.queryYsbqc();
		list.setAdapter(mYsbqcListAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row's values are read back from its text views, so sbzt and kkzt are compared as
		// display text.
		TextView tv_sbzt = (TextView) v.findViewById(R.id.tv_sbzt);
		String sbzt = tv_sbzt.getText().toString();

		TextView tv_kkzt = (TextView) v.findViewById(R.id.tv_kkzt);
		String kkzt = tv_kkzt.getText().toString();

		TextView tv_bddm = (TextView) v.findViewById(R.id.tv_bddm);
		String bddm = tv_bddm.getText().toString();

		TextView tv_sssqq = (TextView) v.findViewById(R.id.tv_sssqq);
		sssqq = tv_sssqq.getText().toString();

		TextView tv_sssqz = (TextView) v.findViewById(R.id.tv_sssqz);
		sssqz = tv_sssqz.getText().toString();

		TextView tv_bdmc = (TextView) v.findViewById(R.id.tv_bdmc);
		bdmc = tv_bdmc.getText().toString();
		
		// This branch needs "未申报"-style rows that are not 已申报 with kkzt 未扣款. Filed rows that are
		// undeducted or failed go to payment, and filed and deducted rows only get a toast. Any
		// other combination, such as unfiled with a failed deduction, falls to the last toast.
		if (!sbzt.equals("已申报") && kkzt.equals("未扣款")) {
			// The chosen period is stored before leaving, and the host activity is finished so
			// back does not return to this list.
			loadToPreference(bddm, bdmc, sssqq, sssqz);
			Intent intent = new Intent(getActivity(), SubLandAct.class);
			getActivity().startActivity(intent);
			getActivity().finish();
		} else if (sbzt.equals("已申报")
				&& (kkzt.equals("未扣款") || kkzt.equals("扣款失败"))) {
			// When SB_ZERO_ONLY is set, payment is switched off entirely.
			if(Contants_Sys.SB_ZERO_ONLY){
				Toast.makeText(getActivity(), "本APP不提供缴款功能！", Toast.LENGTH_SHORT).show();
			}else{
				loadToPreference(bddm, bdmc, sssqq, sssqz);
				// This must run before showJksDialog, because the dialog and the request read the
				// fields that loadToPreference sets.
				showJksDialog();
			}
		} else if (sbzt.equals("已申报") && kkzt.equals("已扣款")) {
			Toast.makeText(getActivity(), "税票信息请移步金三申报BS版本查询",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), "已申报，不需要缴纳税款",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 将所选申报期的数据写入首选项
	private void loadToPreference(final String bddm, final String bdmc,
			final String sssqq, final String sssqz) {
		DBService_info dbService = DBService_info.getInstance(getActivity());
		// A period is keyed by taxpayer, bddm and period start and end; only the first matching
		// row is used.
		String sql = "select zsxm_dm, sbqx, jkqx, sbzt, kkzt, pzzl_dm, pzxh, sbrq, ybtse, sjje, dzsphm from s_ysbqc where nsrsbh = ? and bddm = ? and sssq_q = ? and sssq_z = ?";
		try {
			Cursor cursor = dbService.doQuery(sql, new String[] { nsrsbh,
					bddm, sssqq, sssqz });
			// If no row matches, the fields keep the previous selection's values and no preference
			// is written.
			if (cursor.moveToFirst()) {
				pzxh = cursor.getString(cursor.getColumnIndex("pzxh"));
				ybtse = cursor.getDouble(cursor.getColumnIndex("ybtse"));
				pzzldm = cursor.getString(cursor.getColumnIndex("pzzl_dm"));
				PreferenceUtils.setPrefString(getActivity(), "zsxmdm", cursor.getString(cursor.getColumnIndex("zsxm_dm")));
				PreferenceUtils.setPrefString(getActivity(), "sbqx",cursor.getString(cursor.getColumnIndex("sbqx")));
				PreferenceUtils.setPrefString(getActivity(), "jkqx",cursor.getString(cursor.getColumnIndex("jkqx")));
				PreferenceUtils.setPrefInt(getActivity(), "sbzt", cursor.getInt(cursor.getColumnIndex("sbzt")));
				PreferenceUtils.setPrefInt(getActivity(), "kkzt", cursor.getInt(cursor.getColumnIndex("kkzt")));
				PreferenceUtils.setPrefString(getActivity(), "pzzldm", this.pzzldm);
				PreferenceUtils.setPrefString(getActivity(), "pzxh", this.pzxh);
				PreferenceUtils.setPrefString(getActivity(), "bddm", bddm);
				PreferenceUtils.setPrefString(getActivity(), "bdmc", bdmc);
				PreferenceUtils.setPrefString(getActivity(), "sssqq", sssqq);
				PreferenceUtils.setPrefString(getActivity(), "sssqz", sssqz);
				PreferenceUtils.setPrefString(getActivity(), "sbrq",cursor.getString(cursor.getColumnIndex("sbrq")));
				PreferenceUtils.setPrefString(getActivity(), "dzsphm",cursor.getString(cursor.getColumnIndex("dzsphm")));
			}
			cursor.close();
		} finally {
			// The finally block closes the database even when the query throws.
			dbService.closeDatabase();
		}
	}

	// 缴税
	private void showJksDialog() {
		View jksView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_jks, null);

		TextView tv_title = (TextView) jksView.findViewById(R.id.tv_title);
		tv_title.setText(bdmc);

		TextView tv_sbrq = (TextView) jksView.findViewById(R.id.sbrq);
		// The declaration date shown is today's date, not the sbrq stored for the row.
		tv_sbrq.setText(DateUtils.today_cn());

		TextView tv_sssqq = (TextView) jksView.findViewById(R.id.sssq_q);
		tv_sssqq.setText(DateUtils.dateStr_8toCN(sssqq));

		TextView tv_sssqz = (TextView) jksView.findViewById(R.id.sssq_z);
		tv_sssqz.setText(DateUtils.dateStr_8toCN(sssqz));

		TextView tv_ybtse = (TextView) jksView.findViewById(R.id.ybtse);
		// The amount uses the same formatting as the value sent in the request, so the user
		// confirms exactly what is submitted.
		tv_ybtse.setText(StringUtils.formartDouble(ybtse));

		View.OnClickListener doneListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog closes and a progress dialog appears before the worker
				// thread starts.
				MyDialog.closeMyDialog();
				MyDialog.progressDialog(getActivity(), "与后台通信中，请稍后...");
				// getActivity() is null once the user leaves this screen, so the request and its
				// result use the application's context.
				final Context context = getActivity().getApplicationContext();

				new Thread(new Runnable() {
					@Override
					public void run() {
						// 清除上一次请求的结果
						in_result = 0;
						kkjg = null;
						Biz_Base biz = BizManager
								.getBizInstance(Contants_Biz.SID_WSKK);
						biz.addParam("nsrsbh", nsrsbh);
						biz.addParam("yzpzzlDm", pzzldm);
						biz.addParam("djxh", djxh);
						biz.addParam("yzpzxh", pzxh);
						biz.addParam("ybtse", StringUtils.formartDouble(ybtse));
						biz.addParam("sssqq", sssqq);
						biz.addParam("sssqz", sssqz);
						try {
							// The reply comes back as a FileInputStream, is parsed as UTF-8 XML,
							// and is closed in finally even if parsing throws.
							FileInputStream fis = biz
									.saveResponseXml(context);
							KkjgParser xmlparser = new KkjgParser();
							try {
								Xml.parse(fis, Xml.Encoding.UTF_8, xmlparser);
							} finally {
								fis.close();
							}
							kkjg = xmlparser.getKkjg();
						} catch (Exception e) {
							in_result = -1;
						}
						MyDialog.pDialogDismiss();

						// Posting to the main looper runs the toasts and the list reload on the UI
						// thread.
						final Handler mHandler = new Handler(context
								.getMainLooper());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Success needs in_result 0 and a parsed kkjg. A kkzt of "2" gives
								// the success toast, and any other value gives the failure toast.
								if (in_result == 0 && kkjg != null) {
									if("2".equals(kkjg.getKkzt())){
										Toast.makeText(context, "网上扣款成功，请与开户行确认", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(context, "网上扣款失败，请与开户行确认是否扣款，以避免重复扣税。", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context, "与后台通信失败",Toast.LENGTH_SHORT).show();
								}
								// The stored data is flushed before the reload so the list shows
								// the new deduction status.
								BizUtils.flushYsbqc(context);
								loadYsbqc();
							}
						});
					}
				}).start();
			}
		};

		// Cancel only closes the dialog and sends no request.
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.closeMyDialog();
			}
		};

		Button jksCancel = (Button) jksView.findViewById(R.id.jks_cancel);
		jksCancel.setOnClickListener(cancelListener);

		Button jksDone = (Button) jksView.findViewById(R.id.jks_done);
		jksDone.setOnClickListener(doneListener);

		Dialog jksDialog = MyDialog.getAlertDialog(getActivity(), jksView);
		jksDialog.show();
	}

}
