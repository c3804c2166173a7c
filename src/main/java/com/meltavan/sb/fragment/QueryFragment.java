/*
 * Shows the filing periods whose status text is 已申报 as a list. The query and a new adapter are
 * rebuilt on every resume, so the list reflects the database each time the screen returns.
 */
package com.meltavan.sb.fragment;

import android.database.Cursor;
import android.support.v4.app.ListFragment;

import com.meltavan.sb.adapter.YsbqcListAdapter;
import com.meltavan.sb.db.DBService_info;

/**
 * 查询页：列出已申报的申报期，每行与首页（YsbqcFragment）的行相同
 */
public class QueryFragment extends ListFragment {

	@Override
	public void onResume() {
		super.onResume();
		loadYsbqc();
	}

	/**
	 * 与 DBService_info.queryYsbqc 同样的行，只取申报状态为“已申报”的。游标留给适配器使用。
	 */
	private void loadYsbqc() {
		// The status is bound through the ? parameter and compared with dm_sbzt's zt text, so only
		// rows whose sbzt code maps to exactly that text appear. Only rows with b.level '0' are
		// kept, and rows are ordered by b._id.
		String sql = "select a.bddm as _id, b.bdmc, a.sssq_q, a.sssq_z, "
				+ "c.zt as sbzt, d.zt as kkzt, a.ybtse from s_ysbqc a, dm_bddm b, dm_sbzt c, dm_kkzt d "
				+ "where a.bddm=b.bddm and b.level='0' and a.sbzt=c.dm and a.kkzt=d.dm and c.zt = ? order by b._id";
		Cursor cursor = DBService_info.getInstance(getActivity()).doQuery(sql, new String[] { "已申报" });
		setListAdapter(new YsbqcListAdapter(getActivity(), cursor, true));
	}
}
