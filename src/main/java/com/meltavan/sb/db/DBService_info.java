/*
 * Reads and writes the tables DBService defines, through a second lazily created singleton of its
 * own. Methods that return plain values close their connection in finally, while queryYsbqc,
 * queryUser and doQuery store the connection in the inherited static database field and return a
 * live cursor or an adapter wrapping one, leaving that connection open for closeDatabase.
 */
package com.meltavan.sb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavan.sb.adapter.UserListAdapter;
import com.meltavan.sb.adapter.YsbqcListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DBService_info extends DBService {

	protected DBService_info(Context context) {
		super(context);
	}

	/**
	 * The context from the first call is kept; contexts passed later are ignored.
	 */
	public static DBService_info getInstance(Context context) {
		if (instance == null) {
			instance = new DBService_info(context);
		}
		return instance;
	}
	
	private static DBService_info instance = null;
	
	/**
	 * 查询本地企业信息
	 * 
	 * @return 企业sbh、mc、fddbr、zcdz、scjydz、hydm、khyh、khzh、swjgdm、nsrzt、
	 *         djzclx
	 */
	public List<String> selectQyxx() {
		// Only the first row is read: with an empty table the list stays empty, otherwise it holds
		// eleven strings, any of which may be null, in an order that differs from the select list,
		// so callers index by position.
		List<String> result = new ArrayList<String>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = getReadableDatabase();
			String sql = "select nsrsbh,nsrmc,fddbrxm,zcdz,scjydz,hydm,zgswjdm,nsrzt,djzclx,khyh,khzh from s_nsrjbxx";
			cursor = database.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				result.add(cursor.getString(cursor.getColumnIndex("nsrsbh")));
				result.add(cursor.getString(cursor.getColumnIndex("nsrmc")));
				result.add(cursor.getString(cursor.getColumnIndex("fddbrxm")));
				result.add(cursor.getString(cursor.getColumnIndex("zcdz")));
				result.add(cursor.getString(cursor.getColumnIndex("scjydz")));
				result.add(cursor.getString(cursor.getColumnIndex("hydm")));
				result.add(cursor.getString(cursor.getColumnIndex("khyh")));
				result.add(cursor.getString(cursor.getColumnIndex("khzh")));
				result.add(cursor.getString(cursor.getColumnIndex("zgswjdm")));
				result.add(cursor.getString(cursor.getColumnIndex("nsrzt")));
				result.add(cursor.getString(cursor.getColumnIndex("djzclx")));
			}
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			database.close();
		}
		return result;
	}
	/**
	 * Inner joins drop any s_ysbqc row whose bddm has no level '0' entry in dm_bddm or whose sbzt
	 * or kkzt code is missing from its lookup. dm is text and sbzt integer, so SQLite compares
	 * them numerically and a code stored as '1' matches 1. b._id is text, so '10' sorts before
	 * '9'.
	 */
	public YsbqcListAdapter queryYsbqc() {
		database = this.getReadableDatabase();

		String sql = "select a.bddm as _id, b.bdmc, a.sssq_q, a.sssq_z, "
				+ "c.zt as sbzt, d.zt as kkzt, a.ybtse from s_ysbqc a, dm_bddm b, dm_sbzt c, dm_kkzt d "
				+ "where a.bddm=b.bddm and b.level='0' and a.sbzt=c.dm and a.kkzt=d.dm order by b._id";

		Cursor cursor = database.rawQuery(sql, null);
		return new YsbqcListAdapter(mcontext, cursor, true);
	}
	/**
	 * nsrsbh is renamed _id, the column name Android's CursorAdapter requires.
	 */
	public UserListAdapter queryUser() {
		database = this.getReadableDatabase();

		String sql = "select nsrsbh as _id, nsrmc, pwd, phone_num, zt from t_user order by nsrsbh";

		Cursor cursor = database.rawQuery(sql, null);
		return new UserListAdapter(mcontext, cursor, true);
	}
	public String[] queryNsr() {
		// Both elements stay null when s_nsrjbxx is empty; otherwise they come from its first row.
		String[] res = new String[2];
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();

			String sql = "select nsrsbh, nsrmc from s_nsrjbxx";

			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				res[0] = cursor.getString(cursor.getColumnIndex("nsrsbh"));
				res[1] = cursor.getString(cursor.getColumnIndex("nsrmc"));
			}
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			database.close();
		}
		return res;
	}
	
	public  String queryBdmc(String bddm){
		String bdmc  = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try{
			database = this.getReadableDatabase();
			
			// bddm is bound as a parameter; null is returned when no row matches, and only one
			// row's bdmc is returned when several match.
			cursor = database.rawQuery("select bdmc from dm_bddm where bddm = ?", 
					new String[]{bddm});
			
			if (cursor.moveToFirst())
				bdmc = cursor.getString(cursor.getColumnIndex("bdmc"));
			
		} finally{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
			database.close();
		}
		return bdmc;
	}
	
	/**
	 * The caller owns the returned cursor and must close it; the connection stays open in the
	 * shared field.
	 */
	public Cursor doQuery(String sql,String[] selectionArgs){
		database = this.getReadableDatabase();
		return database.rawQuery(sql,selectionArgs);
	}
	
	/**
	 * bindArgs fill the ? placeholders in order, and the connection is closed once the statement
	 * has run.
	 */
	public void doExecute(String sql,Object[] bindArgs){
		SQLiteDatabase database = null;
		try{
			database = this.getWritableDatabase();
			database.execSQL(sql,bindArgs);
		}finally{
			database.close();
		}
	}
}
