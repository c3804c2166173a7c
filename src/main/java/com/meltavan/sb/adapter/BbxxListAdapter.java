/*
 * Builds the report rows (BbxxVo) for one nsrsbh, bddm and period, keeping only ids found in
 * bdids, and renders each row with its fill status and an enabled or disabled look. getInstance
 * builds the adapter, then loads the data. Rows come from r_bbxx when any exist for that key.
 * Otherwise they come from the dm_bbxx template for bddm and are inserted into r_bbxx, so later
 * loads take the first path. All instances share one static list, so loading a new instance
 * replaces the rows behind any earlier one.
 */
package com.meltavan.sb.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.vo.BbxxVo;

import java.util.ArrayList;
import java.util.List;

/**模板列表适配器
 *
 */
public class BbxxListAdapter extends ArrayAdapter<BbxxVo> {
	/**
	 * Static, shared by every instance and cleared at the start of each load.
	 */
	private static List<BbxxVo> bbxx_list = new ArrayList<BbxxVo>();
	private boolean enable;
	private Context mcontext;
	private String bdids;
	/**
	 * Each disabled bbid is followed by its note and ended by '#'; "" means nothing is disabled.
	 */
	private String disenableBbid = "";
	/**
	 * 报表实例
	 * @param context 上下文
	 * @param nsrsbh 纳税人识别号
	 * @param bddm 报表代码
	 * @param sssqq 税款所属期起
	 * @param sssqz 税款所属期止
	 * @param enable 是否可用
	 * @param bdids 报表ids
	 * @return BbxxListAdapter
	 */
	public static BbxxListAdapter getInstance(Context context, String nsrsbh, String bddm, String sssqq, String sssqz,
			boolean enable, String bdids) {
		// getView always inflates its own row layout, so resource 0 is never used for rows.
		BbxxListAdapter instance = new BbxxListAdapter(context, 0, enable, bdids);
		instance.getBbxx(nsrsbh, bddm, sssqq, sssqz);
		return instance;
	}
	
	/**
	 * 报表实例
	 * @param context 上下文
	 * @param nsrsbh 纳税人识别号
	 * @param bddm 报表代码
	 * @param sssqq 税款所属期起
	 * @param sssqz 税款所属期止
	 * @param disenableBbid 不可用报表id及其说明，说明以#结束
	 * @param bdids 报表ids
	 * @return BbxxListAdapter
	 */
	public static BbxxListAdapter getInstance(Context context, String nsrsbh, String bddm, String sssqq, String sssqz,
			String disenableBbid, String bdids) {
		BbxxListAdapter instance = new BbxxListAdapter(context, 0, disenableBbid, bdids);
		instance.getBbxx(nsrsbh, bddm, sssqq, sssqz);
		return instance;
	}

	private BbxxListAdapter(Context context, int resource, String disenableBbid, String bdids) {
		super(context, resource, bbxx_list);
		mcontext = context;
		// This constructor leaves enable true; rows are disabled only through disenableBbid.
		this.enable = true;
		this.disenableBbid = disenableBbid;
		this.bdids = bdids;
	}
	
	private BbxxListAdapter(Context context, int resource, boolean enable, String bdids) {
		super(context, resource, bbxx_list);
		mcontext = context;
		this.enable = enable;
		// disenableBbid stays "", so indexOf on it gives -1 for any non-empty bbid and only enable
		// decides.
		this.bdids = bdids;
	}

	private void getBbxx(String nsrsbh, String bddm, String sssqq, String sssqz) {
		bbxx_list.clear();
		// Counts first to choose between saved rows and the template.
		String sql = "select count(1) as recode_num from r_bbxx where nsrsbh = ? and bddm = ? and sssq_q = ? and sssq_z = ?";
		DBService_info dbService = DBService_info.getInstance(getContext());
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = dbService.doQuery(sql, new String[] {nsrsbh, bddm, sssqq, sssqz});
			if (cursor.moveToFirst()) {
				count = cursor.getInt(cursor.getColumnIndex("recode_num"));				
			}
			if (count > 0) {
				sql = "select a.bbid, a.bbmc, a.txzt from r_bbxx a " +
				" where a.nsrsbh = ? and a.bddm = ? and a.sssq_q = ? and a.sssq_z = ? order by a.bbid";
				// The count cursor is closed before the variable is reused.
				cursor.close();
				cursor = dbService.doQuery(sql, new String[] {nsrsbh, bddm, sssqq, sssqz});
				
				if (cursor.moveToFirst()) {
					do {
						String bbid = cursor.getString(cursor.getColumnIndex("bbid"));
						// Substring test: bbid "B01" is kept when bdids is "B01,B02", and also
						// when it appears inside any longer id in bdids.
						if (bdids.indexOf(bbid) > -1) {
							BbxxVo bbxx = new BbxxVo();
							
							bbxx.setBbid(bbid);
							bbxx.setBbmc(cursor.getString(cursor.getColumnIndex("bbmc")));
							bbxx.setBddm(bddm);
							bbxx.setSssq_q(sssqq);
							bbxx.setSssq_z(sssqz);
							// Only txzt 1 means saved; 0 or any other value shows as not filled.
							if (cursor.getInt(cursor.getColumnIndex("txzt")) == 1) {
								bbxx.setTxzt("已保存");
							} else {
								bbxx.setTxzt("未填写");
							}
							
							bbxx_list.add(bbxx);
						}
					} while(cursor.moveToNext());
				}
			} else {
				// Template path, taken when r_bbxx has no rows for this key.
				sql = "select _id, bbmc from dm_bbxx " +
				" where bddm = ?";
				Cursor dmCursor = dbService.doQuery(sql, new String[] {bddm});
				
				if (dmCursor.moveToFirst()) {
					do {
						String bbid = dmCursor.getString(dmCursor.getColumnIndex("_id"));
						if (bdids.indexOf(bbid) > -1) {
							BbxxVo bbxx = new BbxxVo();
							
							bbxx.setBbid(bbid);
							bbxx.setBbmc(dmCursor.getString(dmCursor.getColumnIndex("bbmc")));
							bbxx.setBddm(bddm);
							bbxx.setSssq_q(sssqq);
							bbxx.setSssq_z(sssqz);
							bbxx.setTxzt("未填写");
							// A fixed layout name is set only on template rows.
							bbxx.setLayoutName("form_xgmygz_zb");
							
							bbxx_list.add(bbxx);
						}
					} while(dmCursor.moveToNext());
				}
				dmCursor.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs even when a query throws, after both paths.
			dbService.closeDatabase();
		}
		
		// 默认插入报表信息
		if (count <= 0) {
			sql = "insert into r_bbxx(nsrsbh, bddm, bbid, bbmc, sssq_q, sssq_z) values(?, ?, ?, ?, ?, ?)";
			String[] bindArgs = new String[6];
			bindArgs[0] = nsrsbh;
			bindArgs[1] = bddm;
			// Positions 0, 1, 4 and 5 are the same for every row; only 2 and 3 change in the loop.
			bindArgs[4] = sssqq;
			bindArgs[5] = sssqz;
			for (int i=0; i<bbxx_list.size(); i++) {
				BbxxVo bbxx = bbxx_list.get(i);
				bindArgs[2] = bbxx.getBbid();
				bindArgs[3] = bbxx.getBbmc();
				dbService.doExecute(sql, bindArgs);
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// A recycled convertView is reused; the row layout is inflated only when there is none.
		if (view == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			view = vi.inflate(R.layout.view_bbxx_row, null);
		}
		
		BbxxVo item = getItem(position);
		ImageView ivLogo = (ImageView)view.findViewById(R.id.ivLogo);
		
		TextView tv = (TextView)view.findViewById(R.id.tv_bbid);
		tv.setText(item.getBbid());
		
		tv = (TextView)view.findViewById(R.id.tv_bbmc);
		tv.setText(item.getBbmc());
		
		tv = (TextView)view.findViewById(R.id.tv_bddm);
		tv.setText(item.getBddm());
		
		tv = (TextView)view.findViewById(R.id.tv_txzt);
		tv.setText(item.getTxzt());
		
		// 不可用报表的说明，位于报表id之后，以#结束
		int index = disenableBbid.indexOf(item.getBbid());
		if (index > -1) {
			int begin = index + item.getBbid().length();
			int end = disenableBbid.indexOf("#", begin);
			if (end > begin) {
				TextView ps = (TextView)view.findViewById(R.id.tv_ps);
				ps.setText(disenableBbid.substring(begin, end));
			}
		}
		
		// 控制明细表 
		if (enable && disenableBbid.indexOf(item.getBbid()) <= -1) {
			ivLogo.setImageResource(R.drawable.item_icon);
			if ("未填写".equals(item.getTxzt())) {
				tv.setTextColor 
					(mcontext.getResources().getColor(R.color.red));
			} else if ("已保存".equals(item.getTxzt())) {
				tv.setTextColor 
					(mcontext.getResources().getColor(R.color.deepskyblue));
			}
		} else {
			// Disabled rows grey the name and status, clear the status text and switch to the
			// unusable icon.
			tv = (TextView)view.findViewById(R.id.tv_bbmc);
			tv.setTextColor(mcontext.getResources().getColor(R.color.gray));
			tv = (TextView)view.findViewById(R.id.tv_txzt);
			tv.setTextColor(mcontext.getResources().getColor(R.color.gray));
			tv.setText(null);
			ivLogo.setImageResource(R.drawable.item_icon_useless);
		}
		
		return view;
	}
}
