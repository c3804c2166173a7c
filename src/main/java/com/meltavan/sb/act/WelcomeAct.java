/*
 * Shows the welcome screen, then decides on a background thread whether the installed version is
 * the one to run. It checks against the update server when DEBUG_FLAG is off and UPDATE_FLAG is
 * on, and otherwise against the installed version itself. On a match it clears preferences,
 * prepares directories and the session database, then routes by the launching intent. With no
 * nsrsbh it opens LoginAct or shows an exit-only dialog; with nsrsbh it fetches the basic info and
 * opens MainAct. On a mismatch it downloads the new package behind a progress dialog and hands it
 * to the system installer. The fields info, file, in_result, nsrsbh and jbxx carry results from
 * worker threads to callbacks posted on the main looper.
 */
package com.meltavan.sb.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.biz.BizManager;
import com.meltavan.sb.biz.Biz_Base;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.update.CheckVersionTask;
import com.meltavan.sb.update.DownLoadManager;
import com.meltavan.sb.update.UpdataInfo;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.vo.JbxxVo;
import com.meltavan.sb.xml.JbxxParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class WelcomeAct extends Activity {
	/**
	 * Null here means the version check failed; it is written on a worker thread and read on the
	 * main thread.
	 */
	private UpdataInfo info;
	File file;
	private DBService_session dbService;
	/**在登陆检查后的返回结果， 0：成功，其他失败*/
	private int in_result;
	private String nsrsbh;
	private JbxxVo jbxx;
	/**
	 * Appended after "?" to UPDATE_URL to form the update query.
	 */
	private String updateParam = "sid=SID_UPDATE_ANDROID";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		
		String copyright_from = this.getResources().getString(R.string.copyright_year_from);
		TextView copyright = (TextView) findViewById(R.id.copyright);
		copyright.setText(copyright.getText().toString() + DateUtils.copyright(copyright_from));
		
		// The check starts on every create, before any user action.
		updateApk();
	}

	/**
	 * 更新下载程序检查
	 */
	private void updateApk() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// 当前的版本为 1.1, 服务器返回的版本为 1.2 那么就需要更新
					if (!Contants_Sys.DEBUG_FLAG && Contants_Sys.UPDATE_FLAG) {
						// Network call, which is why this runs off the main thread.
						CheckVersionTask comm = new CheckVersionTask(Contants_Sys.UPDATE_URL + "?" + updateParam);
						info = comm.run();
					} else {
						// Fallback that copies the installed versionName, so the later comparison
						// always matches and the download path is skipped.
						info = new UpdataInfo();
						info.setVersion(getVersionName());
					}
				} catch (Exception e) {
					// Any failure, including one from getVersionName in the fallback, leaves info
					// null, which the main thread reports as a network error toast.
					info = null;
				}
				// Everything below touches views, so it is posted to the main looper.
				Handler mHandler = new Handler(getMainLooper());
				mHandler.post(new Runnable() {
					public void run() {
						if (info!=null) {
							try {
								// Exact string equality: server "1.2" against installed "1.1"
								// leads to the download, and so does any other difference.
								if (info.getVersion().equals(getVersionName())) {
									// Preferences are cleared before login writes the new taxpayer
									// values.
									initPreference();
									/*
									 * 系统文件处理,
									 * 1：创建各个相对路径的目录
									 */
									FileService.createSystemDir();
									dbService = DBService_session.getInstance(WelcomeAct.this);
									// The nsrsbh extra from the launching intent selects which
									// path follows.
									nsrsbh = getIntent().getStringExtra("nsrsbh");
									// 进行登录成功后需跳转至主界面
									if (nsrsbh == null) {
										// With LOGIN_TYPE 1 there is no local login screen, and
										// the dialog's only button ends the process.
										if (Contants_Sys.LOGIN_TYPE == 1) {
											// 如果是从内蒙古网税平台进入就需要传入登录身份参数，否则就报错，提示通过 网税平台进入
											MyDialog.alert(WelcomeAct.this, 
													"提示信息", "请通过“内蒙国税网上办税厅”登录",
													new View.OnClickListener() {
														public void onClick(View v) {
															MyDialog.closeMyDialog();
															System.exit(0);
														}
													});
										} else {
											Intent intent = new Intent(WelcomeAct.this,
													LoginAct.class);
											startActivity(intent);
											// Finishing keeps Back from returning to the welcome
											// screen.
											finish();
										}
									} else {
										// login does network and file work, so it runs on another
										// worker thread.
										new Thread(new Runnable(){
											public void run() {
												try {
													login();
												} catch (Exception e) {
													// login's return value is not kept, so in_result
													// stays at its default 0 on success; -1 here stops
													// the MainAct step.
													in_result = -1;
													// Prepares a looper so the dialog can be built on
													// this worker thread; Looper.loop then keeps the
													// thread in that loop, so the rest of run is reached
													// only if the loop ends.
													Looper.prepare();
													MyDialog.alert(WelcomeAct.this, 
															"提示信息", e.getMessage(),
															new View.OnClickListener() {
																public void onClick(View v) {
																	MyDialog.closeMyDialog();
																	System.exit(0);
																}
															});
													Looper.loop();
												}
												// Holds for four seconds before switching screens,
												// on success as well.
												SystemClock.sleep(4000);
												Handler mHandler = new Handler(getMainLooper());
												mHandler.post(new Runnable(){
													public void run() {
														if (0 == in_result) {
															// The session table is emptied and tables are set up
															// before jbxx is saved, so the new record is not
															// wiped.
															updateDB();
															
															dbService.saveQyqc(jbxx);
															Intent intent = new Intent(WelcomeAct.this,
																	MainAct.class);
															startActivity(intent);
															finish();
														}
													}
												});
											}
										}).start();
									
									}
								} else {
									// A version mismatch starts the download directly, without the
									// confirmation dialog.
									Log.i("", "有新版本 ,提示用户升级 " + getVersionName());
									downLoadApk();
								}
							} catch(Exception e) {
								Toast.makeText(WelcomeAct.this, "获取版本信息出现错误，请重试", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {
							Toast.makeText(WelcomeAct.this, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}
		}).start();
	}
	
	/**
	 * 清空存储文件的配置参数
	 */
	private void initPreference() {
		PreferenceUtils.clearPreference(this);
	}
	
	/**
	 * 1：清空session表数据;
	 * 2：初始化业务表
	 */
	private void updateDB() {
		/**清空session表数据*/
		dbService.cleanSessionTable();
		dbService.initTable();
	}
	
	/**
	 * 登录，获取纳税人基本信息
	 * @throws IOException 
	 * @throws SAXException 
	 */
	private int login() throws IOException, SAXException {
		// Builds the request with nsrsbh, saves the response to a file and reads it back as a
		// stream, then parses it as UTF-8 with JbxxParser.
		Biz_Base biz = BizManager.getBizInstance(Contants_Biz.SID_JBXX);
		biz.addParam("nsrsbh", nsrsbh);
		FileInputStream fis = biz.saveResponseXml(this);
		JbxxParser xmlparser = new JbxxParser();
		try {
			Xml.parse(fis, Xml.Encoding.UTF_8, xmlparser);
		} finally {
			// The stream is closed even when parsing throws.
			fis.close();
		}
		jbxx = xmlparser.getJbxx();
		
		// A non-null nsrsbh counts as success; five values are stored in preferences for later
		// screens.
		if (jbxx.getNsrsbh() != null) {
			PreferenceUtils.setPrefString(this, "nsrsbh", jbxx.getNsrsbh());
			PreferenceUtils.setPrefString(this, "nsrmc", jbxx.getNsrmc());
			PreferenceUtils.setPrefString(this, "djxh", jbxx.getDjxh());
			PreferenceUtils.setPrefString(this, "djzclx", jbxx.getDjzclx());
			PreferenceUtils.setPrefString(this, "hydm", jbxx.getHydm());
			return 0;
		}
		// A missing nsrsbh becomes a SAXException whose message is the text of the error dialog.
		throw new SAXException("用户信息提取失败，无法登录");
	}

	/**
	 * 获取当前客户端版本信息
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// versionName from the manifest, compared as a plain string.
		return packInfo.versionName;
	}

	/**
	 * 
	 * 更新版本要做的事
	 */
	protected void showUpdataDialog(String Description) {
		// The dialog is non-cancelable, so only the buttons close it: confirm starts the download
		// and cancel just dismisses it.
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(Description);
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.i("", "下载apk,更新");
				downLoadApk();
			}
		});
		// 如果取消，应该做的事。
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builer.setCancelable(false);
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/*
	 * 从服务器中下载APK
	 */
	protected void downLoadApk() {
		final ProgressDialog pd; // 进度条对话框
		// A horizontal progress dialog, passed to DownLoadManager along with the URL.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// On an exception, file keeps its previous value; if that is null, an error
					// toast follows.
					file = DownLoadManager.getFileFromServer(info.getUrl(), pd);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				Handler mHandler = new Handler(getMainLooper());
				mHandler.post(new Runnable() {
					public void run() {
						// The dialog is dismissed on the main thread before installing or
						// reporting.
						pd.dismiss(); // 结束掉进度条对话框
						if (file != null) {
							installApk(file);
						} else {
							Toast.makeText(WelcomeAct.this, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
						}
						}
				});
			}
		}.start();
	}

	//安装apk
		protected void installApk(File file) {
			Intent intent = new Intent();
			//执行动作
			intent.setAction(Intent.ACTION_VIEW);
			//执行的数据类型
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			startActivity(intent);
	}
}
