/*
 * Inflates the layout whose resource id was passed to the constructor and returns it as the
 * fragment's view. The id set at construction is checked when the view is created, and only the
 * ui_qyxx layout gets filled in. For that layout, a list of strings is read from DBService_info
 * and its first eleven entries are written into text views by position.
 */
package com.meltavan.sb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.db.DBService_info;

import java.util.List;

public class CommonFragment extends Fragment implements android.view.View.OnClickListener {

	/**
	 * Picks both the layout to inflate and which initializer, if any, runs in onCreateView.
	 */
	protected int layoutId;
	
	/**
	 * Set by onCreateView before initView_qyxx runs, so that method can look up views inside it.
	 */
	private View layoutView;
	
	public CommonFragment(int layoutId){
		super();
		this.layoutId = layoutId;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		layoutView = inflater.inflate(layoutId, null);
		
		// Any other layout id is returned as inflated, with nothing filled in.
		switch (layoutId) {
		case R.layout.ui_qyxx:
			initView_qyxx();
			break;

		default:
			break;
		}
		
		return layoutView;
	}
	
	
	private void initView_qyxx()
	{
		// Re-read each time the view is created, using the hosting activity as the context.
		List<String> qyxx = DBService_info.getInstance(getActivity()).selectQyxx();	
		
		// With an empty list the text views keep whatever the layout defines.
		if(qyxx.size() > 0)
		{
			// Fields are matched by list position: index 0 goes to info_nsrsbh, and so on in order
			// up to index 10 for info_djzclx.
			TextView tv_nsrsbh = (TextView)layoutView.findViewById(R.id.info_nsrsbh);
			tv_nsrsbh.setText(qyxx.get(0));	
			TextView tv_nsrmc = (TextView)layoutView.findViewById(R.id.info_nsrmc);
			tv_nsrmc.setText(qyxx.get(1));	
			TextView tv_fddbrxm = (TextView)layoutView.findViewById(R.id.info_fddbrxm);
			tv_fddbrxm.setText(qyxx.get(2));	
			TextView tv_zcdz = (TextView)layoutView.findViewById(R.id.info_zcdz);
			tv_zcdz.setText(qyxx.get(3));	
			TextView tv_scjydz = (TextView)layoutView.findViewById(R.id.info_scjydz);
			tv_scjydz.setText(qyxx.get(4));	
			TextView tv_hydm = (TextView)layoutView.findViewById(R.id.info_hydm);
			tv_hydm.setText(qyxx.get(5));	
			TextView tv_khyh = (TextView)layoutView.findViewById(R.id.info_khyh);
			tv_khyh.setText(qyxx.get(6));	
			TextView tv_khzh = (TextView)layoutView.findViewById(R.id.info_khzh);
			tv_khzh.setText(qyxx.get(7));	
			TextView tv_zgswjdm = (TextView)layoutView.findViewById(R.id.info_zgswjdm);
			tv_zgswjdm.setText(qyxx.get(8));	
			TextView tv_nsrzt = (TextView)layoutView.findViewById(R.id.info_nsrzt);
			tv_nsrzt.setText(qyxx.get(9));	
			TextView tv_djzclx = (TextView)layoutView.findViewById(R.id.info_djzclx);
			tv_djzclx.setText(qyxx.get(10));	
			
		}
	}


	/**
	 * Clicks are ignored.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
		
}
