/*
 * Base for a single tax form screen. onCreateView inflates the subclass's layoutId, reads the fill
 * state from preferences, gets the database service, and then calls initView and loadData in that
 * order. Touching the table body, or clicking a view that cannot take focus, moves focus to the
 * table and hides the soft keyboard. Clicking a MyNumEdit whose getPs text is non-empty shows that
 * text as a short toast. changeForm runs doChange and then afterChange, and both do nothing unless
 * a subclass overrides them.
 */
package com.meltavan.sb.fragment.form;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.OnFormulaListener;

/**
 * 表单的抽象类
 */
public abstract class BbFragment extends Fragment implements OnFormulaListener, View.OnTouchListener,View.OnClickListener {
	// 布局文件ID
	protected int layoutId;
	protected View layoutView;
	protected TableLayout tableBody;// 内容表
	// 表单编号 此字段用于表单属性控制 如：表单的显示 表单内的控件显示
	protected int bbType;
	protected String nsrsbh, bddm,sssqq,sssqz;// 税号与表单代码 税款所属起止日期
	protected String txzt;// 填写状态 [未填写 | 保存 | 已填写]
	protected DBService_info dbService = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// layoutId must already be set by the subclass when this runs, or inflation has no valid
		// layout to load.
		layoutView = inflater.inflate(layoutId, null);
		tableBody = (TableLayout) layoutView.findViewById(R.id.tableBody);
		tableBody.setOnTouchListener(this);
		// Falls back to 未填写 when no fill state has been stored yet.
		txzt = PreferenceUtils.getPrefString(getActivity(), "txzt", "未填写");
		dbService = DBService_info.getInstance(getActivity());
		// initView runs after them, so subclasses can already use tableBody, txzt and dbService;
		// loadData then fills the new view once.
		initView();
		loadData();
		return layoutView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.tableBody:
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			v.requestFocus();
			v.requestFocusFromTouch(); 
			break;
		}
		// Returning false lets the table still handle the touch itself, such as scrolling, after
		// focus is moved.
		return false;
	}

	protected void doChange(int id) {}
	protected void afterChange() {}

	/**
	 * 页面切换
	 * 如：免抵退税切换 财务报表切换
	 * 本方法来源： 应用中的切换页面菜单事件触发
	 * @param id
	 */
	public void changeForm(int id) {
		doChange(id);
		afterChange();
	}

	/**
	 * 初始化页面布局 在onCreateView()中调用
	 */
	protected abstract void initView();

	/**
	 * 切换至某页面时，加载页面数据 此方法在onCreateView()中调用
	 */
	protected abstract void loadData();

	/**
	 * 本表单的保存动作 保存用户录入的数据
	 * 
	 * @return 当前是否保存成功
	 */
	public abstract boolean saveData();

	/**
	 * 获取当前的布局类型 与底层的布局ID一一对应
	 * 
	 * @return
	 */
	public int getLayoutType() {
		return bbType;
	}

	public String getBddm(){
		return bddm;
	}
	@Override
	public void onFormula(View v) {
	}

	/**
	 * Only works after onCreateView has set layoutView; before that, layoutView is null.
	 */
	public View findViewById(int id) {
		return layoutView.findViewById(id);
	}
	@Override
	public void onClick(View v) {
		//评估v的焦点状态 如果非焦点元素 将焦点给tableBody
		if (!v.isFocusable()) {
			tableBody.requestFocus();
			tableBody.requestFocusFromTouch();
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tableBody.getWindowToken(), 0);
		}
		if(v instanceof MyNumEdit){
			MyNumEdit e = (MyNumEdit)v;
			if(e.getPs()!=null&&e.getPs().length()>0){
				Toast.makeText(getActivity(), e.getPs(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
