/*
 * Shows the list of declaration forms for one tax item and period, and opens the form screen for a
 * row the user may fill in. getInstance stores the taxpayer, form code, period and enabling
 * options in fields. onCreateView passes these to a BbxxListAdapter, and onListItemClick uses the
 * text shown in each row to decide whether to open FormAct or show a hint.
 */
package com.meltavan.sb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.adapter.BbxxListAdapter;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.vo.BbxxVo;

/** 申报Tab - 一个税种 - 所有申报表信息List */
public class BbxxFragment extends ListFragment {

	private String nsrsbh;
	private String bddm;
	private String sssqq;
	private String sssqz;
	/**
	 * When false, every form in the list is built as disabled; when true, disenableBbid names the
	 * form to disable.
	 */
	private boolean enable = true;
	private String disenableBbid;
	private String bdids;

	private ListView list;

	private BbxxListAdapter mbbxxListAdapter = null;

	/**
	 * Values are copied straight into fields rather than into the fragment's arguments Bundle.
	 */
	public static BbxxFragment getInstance(String nsrsbh, String bddm,
			String sssqq, String sssqz, boolean enable, String disenableBbid,
			String bdids) {
		BbxxFragment instance = new BbxxFragment();
		instance.nsrsbh = nsrsbh;
		instance.bddm = bddm;
		instance.sssqq = sssqq;
		instance.sssqz = sssqz;
		instance.enable = enable;
		instance.disenableBbid = disenableBbid;
		instance.bdids = bdids;
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ui_bbxx, null);

		// The two adapter factories differ by their sixth argument: the id of the form to disable
		// when enabled, or the false flag when not.
		if (enable) {
			
			mbbxxListAdapter = BbxxListAdapter.getInstance(view.getContext(),
					nsrsbh, bddm, sssqq, sssqz, disenableBbid, bdids);
		} else {
			mbbxxListAdapter = BbxxListAdapter.getInstance(view.getContext(),
					nsrsbh, bddm, sssqq, sssqz, enable, bdids);
		}

		list = (ListView) view.findViewById(android.R.id.list);
		list.setAdapter(mbbxxListAdapter);

		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// 是否填写报表信息，判断状态
		TextView v_txzt = (TextView) v.findViewById(R.id.tv_txzt);
		// An empty fill-status text in the row marks the form as not yet open for filling, or as
		// disabled.
		String zt = v_txzt.getText().toString().trim();
		// 1、已填写
		if (zt != null && zt.length() > 0) {
			BbxxVo bbxx = mbbxxListAdapter.getItem(position);

			Intent intent = new Intent();
			intent.setClass(getActivity(), FormAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("bbid", bbxx.getBbid());
			bundle.putInt("position", position);
			// Falls back to the form name when the item has no title of its own.
			if (bbxx.getBbTitle() == null) {
				
				bundle.putString("bbTitle", bbxx.getBbmc());
			} else {
				
				bundle.putString("bbTitle", bbxx.getBbTitle());
			}
			bundle.putString("nsrsbh", nsrsbh);
			bundle.putString("bddm", bddm);
			bundle.putString("sssqq", sssqq);
			bundle.putString("sssqz", sssqz);
			
			// The item's fill status is passed through preferences under the key txzt, not through
			// the bundle.
			PreferenceUtils.setPrefString(getActivity(), "txzt", bbxx.getTxzt());

			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			// The host activity is closed, so FormAct replaces this screen instead of stacking on
			// top of it.
			getActivity().finish();

		}
		// 2、还不能填写或已禁用
		else {
			// The row's hint text explains why it can't be opened; a row with no hint gives no
			// feedback.
			TextView tv_ps = (TextView) v.findViewById(R.id.tv_ps);
			String ps = tv_ps.getText().toString().trim();
			if (ps != null && ps.length() > 0) {
				Toast.makeText(getActivity(), ps, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
