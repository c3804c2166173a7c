/*
 * Hosts one form group for a chosen tax period. onCreate reads the taxpayer, form and period keys
 * from preferences, fills the header, and asks ManagerFoctroy for a BbGroup; when one exists, it
 * opens the group on a worker thread before switchFragment shows the form list. The more menu
 * drives reset, check and submit: check and submit run the group's checks, step through the
 * remaining messages one confirm dialog at a time, then either toast or open the payment dialog,
 * whose done button sends the data and may offer a deduction. Each backend call uses the same
 * pattern: a progress dialog, then a worker thread that writes in_result and a result field, then
 * a main-looper post that reads them.
 */
package com.meltavan.sb.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.fragment.BbxxFragment;
import com.meltavan.sb.fragment.CommonFragment;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.fragment.form.ManagerFoctroy;
import com.meltavan.sb.utils.BizUtils;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.vo.KkjgVo;
import com.meltavan.sb.vo.SbjgVo;

import java.util.ArrayList;

/**
 * Serves as the click listener for its own buttons, the menu view and the payment view, so onClick
 * dispatches on view id across all three.
 */
public class SubLandAct extends BaseActivity implements OnClickListener {
	private final String TAG = "SubLandAct";

	private Button btn_back;
	private Button btn_more;

	private String bddm;
	private String bdmc;

	private String sssqq;
	private String sssqz;

	/**
	 * Shared between each worker thread and its main-thread post. It holds 0 or -1, except in
	 * goBack, which stores the value returned by flushYsbqc; the first load in onCreate relies on
	 * the int default of 0.
	 */
	private int in_result;
	private String msg;
	/**
	 * Check messages in the form code##text: doCheckData removes the first 02 entry it finds from
	 * the end, and confirmMsg consumes entries from the front.
	 */
	private ArrayList<String> msgList;

	/**
	 * Result of the last send; a status of "2" here also disables every menu entry in
	 * showMoreMenu.
	 */
	private SbjgVo sbjg;
	private KkjgVo kkjg;

	private Fragment subFragment = null;

	private BbGroup group;

	/**
	 * False after a failed load or reset, which limits the menu to reset; a reset that succeeds
	 * sets it back to true.
	 */
	private boolean listEnable = true;
	/**
	 * Set by the menu, true for submit and false for check; it decides whether a clean check opens
	 * the payment dialog or only shows a toast.
	 */
	private boolean sbFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.act_sub_land);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);

		nsrsbh = PreferenceUtils.getPrefString(this, "nsrsbh", "");
		bddm = PreferenceUtils.getPrefString(this, "bddm", "");
		bdmc = PreferenceUtils.getPrefString(this, "bdmc", "");
		sssqq = PreferenceUtils.getPrefString(this, "sssqq", "");
		sssqz = PreferenceUtils.getPrefString(this, "sssqz", "");

		TextView tv_titile = (TextView) findViewById(R.id.bb_title);
		tv_titile.setText(bdmc);

		TextView inc_sssqq = (TextView) findViewById(R.id.inc_sssqq);
		inc_sssqq.setText(DateUtils.dateStr_8toCN(sssqq));

		TextView inc_sssqz = (TextView) findViewById(R.id.inc_sssqz);
		inc_sssqz.setText(DateUtils.dateStr_8toCN(sssqz));

		TextView inc_sbrq = (TextView) findViewById(R.id.inc_sbrq);
		inc_sbrq.setText(DateUtils.today_cn());

		group = ManagerFoctroy.getInstance().getBbGroup(this, nsrsbh, bddm,
				sssqq, sssqz);
		if (group != null) {
			MyDialog.progressDialog(this, "与后台通信中，请稍后...");
			new Thread(new Runnable() {
				public void run() {
					try {
						// openGroup runs off the main thread, and the fragment is switched only in
						// the post after it returns, so the list is built from the opened group.
						group.openGroup();
					} catch (Exception e) {
						in_result = -1;
						msg = e.getMessage();
					}
					MyDialog.pDialogDismiss();

					// A handler on the main looper, so the toast and the fragment transaction run
					// on the UI thread.
					Handler mHandler = new Handler(getMainLooper());
					mHandler.post(new Runnable() {
						public void run() {
							if (in_result == -1) {
								Toast.makeText(SubLandAct.this, msg,
										Toast.LENGTH_LONG).show();
								// A failed open leaves listEnable false; the fragment receives
								// this value and the menu is limited to reset.
								listEnable = false;
							}
							switchFragment();
						}
					});
				}
			}).start();
		} else {
			// 没有自动加载报表，则不能将报表报送
			btn_more.setClickable(false);
			switchFragment();
		}
	}

	/**
	 * Builds the fragment from the current group and listEnable, so a reset calls it again to
	 * rebuild the list.
	 */
	private void switchFragment() {
		if (group != null) {
			// pretreatment runs before getBbids; its result and the id list are saved to
			// preferences as well as passed to the fragment.
			String disenableBbid = group.pretreatment();
			String bdids = group.getBbids();

			PreferenceUtils.setPrefString(SubLandAct.this, "disenableBbid",
					disenableBbid);
			PreferenceUtils.setPrefString(SubLandAct.this, "bdids", bdids);

			subFragment = BbxxFragment.getInstance(nsrsbh, bddm, sssqq, sssqz,
					listEnable, disenableBbid, bdids);
		} else {
			subFragment = new CommonFragment(
					R.layout.view_under_construction);
		}

		// replace drops the previous fragment, so doCheckData always casts the latest one.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.sub_frame, subFragment)
				.commit();
	}

	@Override
	protected void prepareWhenStart() {
	}

	@Override
	public void onClick(View view) {
		Log.i(TAG, "onClick[view.id:" + view.getId() + "]");
		switch (view.getId()) {
		case R.id.btn_back:
			goBack();
			break;
		case R.id.btn_more:
			showMoreMenu();
			break;
		case R.id.cancel:
			menuDialog.dismiss();
			break;
		case R.id.btn_reset:
			menuDialog.dismiss();
			doReset();
			break;
		// Check and submit share doCheckData; only the sbFlag set here differs.
		case R.id.btn_check:
			menuDialog.dismiss();
			sbFlag = false;
			doCheckData();
			break;
		case R.id.btn_submit:
			menuDialog.dismiss();
			sbFlag = true;
			doCheckData();
			break;
		case R.id.jks_cancel:
			jksDialog.dismiss();
			break;
		case R.id.jks_done:
			jksDialog.dismiss();
			doSbData();
			break;
		}

	}

	private void doSbData() {
		MyDialog.progressDialog(this, "与后台通信中，请稍后...");

		new Thread(new Runnable() {
			public void run() {
				// Reset first, since the field may still hold -1 from an earlier call.
				in_result = 0;
				try {
					sbjg = group.sbData();
				} catch (Exception e) {
					in_result = -1;
				}
				MyDialog.pDialogDismiss();

				Handler mHandler = new Handler(getMainLooper());
				mHandler.post(new Runnable() {
					public void run() {
						// A null result without an exception also falls through to the
						// communication-failure toast.
						if (in_result == 0 && sbjg != null) {
							if ("2".equals(sbjg.getSbzt())) {
								Toast.makeText(SubLandAct.this,
										"申报成功！请与所属税务机关进行确认。", Toast.LENGTH_SHORT)
										.show();

								// A deduction is offered only for a positive amount when
								// SB_ZERO_ONLY is false; for example, an amount of 0.0, or
								// SB_ZERO_ONLY true, skips doWskk.
								if (sbjg.getYbtse() > 0
										&& !Contants_Sys.SB_ZERO_ONLY) {
									doWskk();
								}

							} else {
								Toast.makeText(SubLandAct.this,
										"申报失败！\n返回信息：" + sbjg.getErrMsg(),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(SubLandAct.this, "与后台通信失败。",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void doWskk() {
		if (sbjg != null) {
			// confirm returns its OK button so the deduction handler can be attached; the prompt
			// shows the amount formatted by StringUtils.
			Button btnOK = MyDialog.confirm(
					this,
					"本次的应补退税额是："
							+ StringUtils.formartDouble(sbjg.getYbtse())
							+ "，是否扣款?"
					);

			btnOK.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MyDialog.closeMyDialog();
					MyDialog.progressDialog(SubLandAct.this, "与后台通信中，请稍后...");
					new Thread(new Runnable() {
						public void run() {
							in_result = 0;
							try {
								kkjg = group.wskk();
							} catch (Exception e) {
								in_result = -1;
							}
							MyDialog.pDialogDismiss();

							Handler mHandler = new Handler(getMainLooper());
							mHandler.post(new Runnable() {
								public void run() {
									// As in doSbData, an exception or a null kkjg gives the
									// generic failure toast, and any status other than "2" gives
									// the second toast.
									if (in_result == 0 && kkjg != null) {
										if ("2".equals(kkjg.getKkzt())) {
											Toast.makeText(SubLandAct.this,
													"网上扣款成功，请与开户行确认。",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(SubLandAct.this,
													"网上扣款失败，请与开户行确认是否扣款，以避免重复扣税。",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(SubLandAct.this,
												"与后台通信失败。", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
						}
					}).start();
				}
			});
		}
	}

	private void doReset() {
		Button confirm_done = MyDialog.confirm(this, "您所填写的数据将被删除！是否确认操作？");
		confirm_done.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyDialog.closeMyDialog();

				MyDialog.progressDialog(SubLandAct.this, "与后台通信中，请稍后...");
				new Thread(new Runnable() {
					public void run() {
						in_result = 0;
						try {
							group.resetData();
						} catch (Exception e) {
							msg = e.getMessage();
							in_result = -1;
						}
						MyDialog.pDialogDismiss();

						Handler mHandler = new Handler(getMainLooper());
						mHandler.post(new Runnable() {
							public void run() {
								// listEnable follows the outcome, so a failed reset keeps the menu
								// limited and a successful one restores it before the fragment is
								// rebuilt.
								listEnable = in_result != -1;
								if (in_result == -1) {
									Toast.makeText(SubLandAct.this, msg,
											Toast.LENGTH_LONG).show();
								}
								switchFragment();
							}
						});
					}
				}).start();
			}
		});
	}

	private void doCheckData() {
		// The cast holds when a group was loaded; without one, onCreate makes btn_more
		// unclickable.
		BbxxFragment bf = ((BbxxFragment) subFragment);
		ListView vList = bf.getListView();

		TextView tv_txzt;
		// getChildCount counts only the rows attached to the ListView. When SAVE_TYPE is 1, the
		// loop stops at the first filled row: with three rows where row 0 is filled, it stops at
		// i=0 and later rows are not checked.
		int bbCount = vList.getChildCount();
		for (int i = 0; i < bbCount; i++) {
			tv_txzt = (TextView) vList.getChildAt(i).findViewById(R.id.tv_txzt);
			if ("未填写".equals(tv_txzt.getText())) {
				MyDialog.alert(SubLandAct.this, "提示", "您还有未填写的报表！为保证申报数据的正确，请先填写这些报表。");
				return;
			} else {
				if (Contants_Sys.SAVE_TYPE == 1)
					break;
			}
		}

		// Walking from the end lets remove(i) run without shifting entries not yet visited. The
		// first 02 entry met from the end is shown as an error and ends the check, and entries
		// with other codes stay for confirmMsg.
		msgList = group.checkData();
		String[] parts;
		for (int i = msgList.size() - 1; i >= 0; i--) {
			parts = msgList.get(i).split("##");
			if (parts[0].equals("02")) {
				msgList.remove(i);
				MyDialog.alert(SubLandAct.this, "请您修改以下错误：", parts[1]);
				return;
			}
		}

		if (msgList.isEmpty()) {
			if (sbFlag) {
				showJksDialog();
			} else {
				Toast.makeText(this, "校验通过。", Toast.LENGTH_SHORT).show();
			}
		} else {
			confirmMsg();
		}
	}

	/**
	 * Each 01 entry becomes a confirm dialog whose done button calls this method again until the
	 * list is empty; for example, 01##a then 01##b gives two dialogs, then the payment dialog or
	 * the toast. Cancel closes the dialog and leaves the rest of the list. An entry with any other
	 * code is removed without a dialog, and the chain stops there.
	 */
	private void confirmMsg() {
		if (!msgList.isEmpty()) {
			// Each entry must contain "##" with text after it, or parts[1] throws.
			String[] parts = msgList.remove(0).split("##");
			if (parts[0].equals("01")) {
				OnClickListener doneListener = new OnClickListener() {
					public void onClick(View v) {
						MyDialog.closeMyDialog();
						if (msgList.isEmpty()) {
							if (sbFlag) {
								showJksDialog();
							} else {
								Toast.makeText(SubLandAct.this, "校验通过。",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							confirmMsg();
						}
					}
				};

				OnClickListener cancleListener = new OnClickListener() {
					public void onClick(View v) {
						MyDialog.closeMyDialog();
					}
				};

				MyDialog.confirm(this, parts[1], doneListener, cancleListener);
			}
		} else {
			if (sbFlag) {
				showJksDialog();
			} else {
				Toast.makeText(SubLandAct.this, "校验通过。", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private View menuView;
	private Dialog menuDialog;
	private TextView menuReset;
	private TextView menuCheck;
	private TextView menuSubmit;
	private TextView menuCancel;

	private void showMoreMenu() {
		Log.i(TAG, "showMoreMenu");
		// The menu view and its dialog are built once and reused; only the enabled states are set
		// again on each show.
		if (menuView == null) {
			menuView = LayoutInflater.from(this).inflate(
					R.layout.menu_sub_bottom, null);
			menuReset = (TextView) menuView.findViewById(R.id.btn_reset);
			menuReset.setOnClickListener(this);
			menuCheck = (TextView) menuView.findViewById(R.id.btn_check);
			menuCheck.setOnClickListener(this);
			menuSubmit = (TextView) menuView.findViewById(R.id.btn_submit);
			menuSubmit.setOnClickListener(this);
			menuCancel = (TextView) menuView.findViewById(R.id.cancel);
			menuCancel.setOnClickListener(this);
		}

		if (menuDialog == null) {
			menuDialog = MyDialog.getMenuDialog(this, menuView);
		}

		// After a failed open or reset, only reset is enabled; otherwise, once sbjg has status
		// "2", all three entries are disabled.
		if (!listEnable) {
			Utils.setViewEnabled(this, menuSubmit, false);
			Utils.setViewEnabled(this, menuReset, true);
			Utils.setViewEnabled(this, menuCheck, false);
		} else {
			boolean viewEnabled = true;
			if (sbjg != null && "2".equals(sbjg.getSbzt())) {
				viewEnabled = false;
			}

			Utils.setViewEnabled(this, menuSubmit, viewEnabled);
			Utils.setViewEnabled(this, menuReset, viewEnabled);
			Utils.setViewEnabled(this, menuCheck, viewEnabled);
		}

		menuDialog.show();
	}

	private View jksView;
	private Dialog jksDialog;
	private TextView jksCancel;
	private TextView jksDone;

	private void showJksDialog() {
		Log.i(TAG, "showJksDialog");
		// Closes the menu and any open confirm dialog before the payment dialog appears.
		menuDialog.dismiss();
		MyDialog.closeMyDialog();

		// The view and its dialog are built on each show, so the amount, the dates and the done
		// button follow the latest check.
		jksView = LayoutInflater.from(this).inflate(R.layout.ui_jks_land,
				null);

		TextView tv_title = (TextView) jksView.findViewById(R.id.tv_title);
		tv_title.setText(bdmc);

		TextView tv_sbrq = (TextView) jksView.findViewById(R.id.sbrq);
		tv_sbrq.setText(DateUtils.today_cn());

		TextView tv_sssqq = (TextView) jksView.findViewById(R.id.sssq_q);
		tv_sssqq.setText(DateUtils.dateStr_8toCN(sssqq));

		TextView tv_sssqz = (TextView) jksView.findViewById(R.id.sssq_z);
		tv_sssqz.setText(DateUtils.dateStr_8toCN(sssqz));

		TextView tv_ybtse = (TextView) jksView.findViewById(R.id.ybtse);
		tv_ybtse.setText(StringUtils.formartDouble(group.getYbtse()));

		jksCancel = (TextView) jksView.findViewById(R.id.jks_cancel);
		jksCancel.setOnClickListener(this);
		jksDone = (TextView) jksView.findViewById(R.id.jks_done);
		// The amount here comes from the group, not from sbjg. With SB_ZERO_ONLY and a positive
		// amount, done is disabled with no listener, and a note appears in the msg view.
		if (Contants_Sys.SB_ZERO_ONLY && group.getYbtse() > 0) {
			TextView msg = (TextView) jksView.findViewById(R.id.msg);
			msg.setText("本软件不支持有税申报。");
			Utils.setViewEnabled(SubLandAct.this, jksDone, false);
		} else {
			jksDone.setOnClickListener(this);
		}

		jksDialog = MyDialog.getAlertDialog(this, jksView);

		jksDialog.show();
	}

	private void goBack() {
		// An exception or any nonzero return gets a failure toast, but MainAct is started and this
		// activity is finished either way.
		MyDialog.progressDialog(SubLandAct.this, "与后台通信中，请稍后...");
		new Thread(new Runnable() {
			public void run() {
				try {
					in_result = BizUtils.flushYsbqc(SubLandAct.this);
				} catch (Exception e) {
					in_result = -1;
				}
				MyDialog.pDialogDismiss();

				Handler mHandler = new Handler(getMainLooper());
				mHandler.post(new Runnable() {
					public void run() {
						if (in_result != 0) {
							Toast.makeText(SubLandAct.this, "与后台通信失败。",
									Toast.LENGTH_SHORT).show();
						}

						Intent intent = new Intent(SubLandAct.this,
								MainAct.class);
						startActivity(intent);
						finish();
					}
				});
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through goBack so the flush runs; finishing happens there instead of
		// in the superclass.
		goBack();
	}
}
