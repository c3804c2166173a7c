/*
 * Keeps the session tables of a local SQLite database in step with the login and with the
 * declaration data fetched for one taxpayer, through a single shared instance. saveQyqc fills
 * s_nsrjbxx, s_zspmxx and s_ysbqc from a JbxxVo. updateYsbqc later rewrites the status columns of
 * s_ysbqc rows, and cleanSessionTable empties all three tables. The user methods maintain t_user
 * so that the row with zt = 1 marks the user currently logged in, which userOnLogin reads back.
 * Every method opens the database itself and closes it before returning.
 */
package com.meltavan.sb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.vo.JbxxVo;
import com.meltavan.sb.vo.MxxxVo;
import com.meltavan.sb.vo.ZspmVo;

import java.util.List;

/**
 * 会话库操作
 * 
 */
public class DBService_session extends DBService {

	/**
	 * Created on the first getInstance call and reused afterwards, so a Context passed on any
	 * later call is ignored.
	 */
	private static DBService_session instance = null;

	protected DBService_session(Context context) {
		super(context);
	}

	public static DBService_session getInstance(Context context) {
		if (instance == null) {
			instance = new DBService_session(context);
		}

		return instance;
	}

	/**
	 * Deletes every row of the three session tables, each with its own statement and without a
	 * transaction, so a failure part way leaves the earlier tables already empty.
	 */
	public void cleanSessionTable() {

		SQLiteDatabase db = null;

		try {
			db = getWritableDatabase();

			String sql_nsrjbxx = "delete from s_nsrjbxx";
			db.execSQL(sql_nsrjbxx);

			String sql_zspmxx = "delete from s_zspmxx";
			db.execSQL(sql_zspmxx);

			String sql_ysbqc = "delete from s_ysbqc";
			db.execSQL(sql_ysbqc);

		} finally {

			db.close();
		}
	}

	/** 保存企业缺册和已申报缺册到会话表中 */
	public void saveQyqc(JbxxVo jbxx) {

		SQLiteDatabase db = null;

		try {
			db = getWritableDatabase();
			
			// 企业信息
			String sql_jbxx = "insert into s_nsrjbxx(nsrsbh,nsrmc,djxh,fddbrxm,cwfzrxm,zcdz,scjydz,hydm," +
					"zgswjdm,nsrzt,nsrzglx,djzclx,khyh,khzh,sfxyh,dhhm,ssglydm,dwlsgxdm,jdxzdm) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object args_jbxx[] = new Object[] { jbxx.getNsrsbh(),
					jbxx.getNsrmc(), jbxx.getDjxh(), jbxx.getFddbrxm(),
					jbxx.getCwfzrxm(), jbxx.getZcdz(), jbxx.getScjydz(),
					jbxx.getHydm(), jbxx.getZgswjdm(), jbxx.getNsrzt(),
					jbxx.getNsrzglx(), jbxx.getDjzclx(), jbxx.getKhyh(),
					jbxx.getKhzh(), jbxx.getSfxyh(), jbxx.getDhhm(),
					jbxx.getSsglyDm(), jbxx.getDwlsgxDm(), jbxx.getJdxzDm()};
			// The transaction begins only here, after the insert arguments are built. Everything
			// from the basic-info row to the t_user update is committed together or not at all.
			db.beginTransaction();
			db.execSQL(sql_jbxx, args_jbxx);
			
				// 征收品目信息
				String sql_zspmxx = "insert into s_zspmxx(nsrsbh,zspm_dm,zspm_mc,jldw_dm,sl) values(?,?,?,?,?)";
				// 按消费税品目分类计数
				int count_301 = 0;
				// count_xfs counts every code with prefix 10102, and each of count_301 to
				// count_305 counts a subset of those, so count_306 ends up as the remainder. For
				// example, codes 101020101, 101020106, 101020301 and 101020800 give count_xfs 4,
				// count_301 1, count_302 1, counts 303 to 305 zero, and count_306 2.
				int count_302 = 0;
				int count_303 = 0;
				int count_304 = 0;
				int count_305 = 0;
				int count_306 = 0;
				int count_xfs = 0;
				if (jbxx.getZspmList() != null && jbxx.getZspmList().size() > 0) {
					for (ZspmVo zspmxx : jbxx.getZspmList()) {
						String zspmdm = zspmxx.getZspm_dm();
						// zspm_dm must not be null here, since startsWith is called on it
						// directly.
						if (zspmdm.startsWith("10102")) {
							count_xfs++;
						}
						if (zspmdm.startsWith("1010201") && !"101020106".equals(zspmdm)) {
							count_301++;
						}
						if ("101020106".equals(zspmdm)) {
							count_302++;
						}
						if (zspmdm.startsWith("1010202")) {
							count_303++;
						}
						if (zspmdm.startsWith("1010206")) {
							count_304++;
						}
						if (zspmdm.startsWith("1010209") || "101021000".equals(zspmdm)) {
							count_305++;
						}
    					// One s_zspmxx row is written per item, whatever its category.
    					Object args_zspmxx[] = new Object[] { jbxx.getNsrsbh(),
    							zspmxx.getZspm_dm(), zspmxx.getZspm_mc(),
    							zspmxx.getJldw_dm(), zspmxx.getSl() };
    					db.execSQL(sql_zspmxx, args_zspmxx);
					}
					// This is only computed when the list has items; with a null or empty list
					// every count stays 0.
					count_306 = count_xfs - count_301 - count_302 - count_303 - count_304 - count_305;
				}
			
			// 已申报缺册信息
			String sql_ysbqc = "insert into s_ysbqc(nsrsbh,zsxm_dm,sssq_q,sssq_z,sbqx,jkqx,sbzt,kkzt,pzzl_dm,bddm,pzxh,sbrq,ybtse,sjje,dzsphm) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// getYsbqcList is iterated without a null check, so the caller must supply a list,
			// which may be empty.
			for (MxxxVo mxxx : jbxx.getYsbqcList()) {
				Object args_ysbqc[] = new Object[] { jbxx.getNsrsbh(),
						mxxx.getZsxm_dm(), mxxx.getSssq_q(),
						mxxx.getSssq_z(), mxxx.getSbqx(), mxxx.getJkqx(),
						mxxx.getSbzt(), mxxx.getKkzt(), mxxx.getPzzl_dm(),
						mxxx.getBddm(), mxxx.getPzxh(), mxxx.getSbrq(),
						mxxx.getYbtse(), mxxx.getSjje(), mxxx.getDzsphm() };
				// A row with bddm SB00308 is split into one row per excise category that has at
				// least one item. Each copy has the same values, with only index 9 (bddm)
				// replaced. If no category has items, no row is written for it at all.
				if ("SB00308".equalsIgnoreCase(mxxx.getBddm())) {
					if (count_301 > 0) {
						args_ysbqc[9] = Contants_Biz.BDDM_XFS_YL;
						db.execSQL(sql_ysbqc, args_ysbqc);
					}
					if (count_302 > 0) {
						args_ysbqc[9] = Contants_Biz.BDDM_XFS_YLPF;
						db.execSQL(sql_ysbqc, args_ysbqc);
					}
					if (count_303 > 0) {
						args_ysbqc[9] = Contants_Biz.BDDM_XFS_JL;
						db.execSQL(sql_ysbqc, args_ysbqc);
					}
					if (count_304 > 0) {
						args_ysbqc[9] = Contants_Biz.BDDM_XFS_CPY;
						db.execSQL(sql_ysbqc, args_ysbqc);
					}
					if (count_305 > 0) {
						args_ysbqc[9] = Contants_Biz.BDDM_XFS_XPC;
						db.execSQL(sql_ysbqc, args_ysbqc);
					}
					if (count_306 > 0) {
						args_ysbqc[9] = Contants_Biz.BDDM_XFS_QT;
						db.execSQL(sql_ysbqc, args_ysbqc);
					}
				}
				else {
					db.execSQL(sql_ysbqc, args_ysbqc);
				}
			}

			// 更新t_user中的nsrmc
			String sql = "update t_user set nsrmc = ? where nsrsbh = ?";
			// Keeps the stored name for this taxpayer equal to the one just fetched; if t_user has
			// no row for this nsrsbh, nothing changes.
			db.execSQL(sql, new Object[] { jbxx.getNsrmc(), jbxx.getNsrsbh() });

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/** 更新已申报缺册的申报状态等 */
	public void updateYsbqc(String nsrsbh, List<MxxxVo> ysbqc) {

		SQLiteDatabase db = null;
		
		try {
			db = getWritableDatabase();
			// All updates run in one transaction, so a failure rolls back the whole batch.
			db.beginTransaction();
			
			String sql = "update s_ysbqc set sbzt = ?, kkzt = ?, pzxh = ?, sbrq = ?," +
					" ybtse = ?, sjje = ?, dzsphm = ? where nsrsbh = ? and sssq_q = ?" +
					" and sssq_z = ? and bddm = ?";
			// The array is reused for every row. Index 7 (nsrsbh) is set once, and the other ten
			// slots are overwritten on each pass in the order of the placeholders in the
			// statement.
			Object args[] = new Object[11];
			args[7] = nsrsbh;
			// Rows are matched on nsrsbh, period start, period end and bddm. An item with no
			// matching row changes nothing, and an empty list commits nothing.
			for (MxxxVo ysbqxx : ysbqc) {
				args[0] = ysbqxx.getSbzt();
				args[1] = ysbqxx.getKkzt();
				args[2] = ysbqxx.getPzxh();
				args[3] = ysbqxx.getSbrq();
				args[4] = ysbqxx.getYbtse();
				args[5] = ysbqxx.getSjje();
				args[6] = ysbqxx.getDzsphm();
				args[8] = ysbqxx.getSssq_q();
				args[9] = ysbqxx.getSssq_z();
				args[10] = ysbqxx.getBddm();
				db.execSQL(sql, args);
			}
			db.setTransactionSuccessful();
			
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/** 用户登录 */
	public void userLogin(String nsrsbh, String nsrmc, String pwd, String phoneNum) {

		SQLiteDatabase db = null;

		try {
			db = getWritableDatabase();
			db.beginTransaction();
			// Removing any older row for this taxpayer first means the insert never leaves two
			// rows with the same nsrsbh. Clearing zt on every other row then leaves the new row as
			// the only one with zt = 1.
			String sql = "delete from t_user where nsrsbh = ?";
			db.execSQL(sql, new Object[] { nsrsbh });
			sql = "update t_user set zt = 0 where nsrsbh <> ?";
			db.execSQL(sql, new Object[] { nsrsbh });
			sql = "insert into t_user(nsrsbh, nsrmc, pwd, phone_num, zt) values(?, ?, ?, ?, ?)";
			db.execSQL(sql, new Object[] { nsrsbh, nsrmc, pwd, phoneNum,
					Integer.valueOf(1) });
			db.setTransactionSuccessful();

		} finally {

			db.endTransaction();
			db.close();
		}
	}

	/** 用户注销 */
	public void userLogoff() {

		SQLiteDatabase db = null;

		try {
			db = getWritableDatabase();
			db.beginTransaction();
			// Sets zt = 0 on every row except those whose nsrsbh is "1", so afterwards userOnLogin
			// normally finds no logged-in user.
			String sql = "update t_user set zt = 0 where nsrsbh <> ?";
			db.execSQL(sql, new Object[] { "1" });
			db.setTransactionSuccessful();

		} finally {

			db.endTransaction();
			db.close();
		}
	}

	/** 删除指定用户 */
	public void userDelete(String nsrsbh) {

		SQLiteDatabase db = null;

		try {
			db = getWritableDatabase();
			db.beginTransaction();
			String sql = "delete from t_user where nsrsbh = ?";
			db.execSQL(sql, new Object[] { nsrsbh });
			db.setTransactionSuccessful();

		} finally {

			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 查询在线用户
	 * 
	 * @return 用户集数组
	 */
	public String[] userOnLogin() {

		// Returned as three nulls when no row has zt = 1, so callers check user[0] to tell whether
		// anyone is logged in.
		String user[] = new String[3];

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = getReadableDatabase();
			String sql = "select nsrsbh, pwd, phone_num from t_user where zt = 1";
			cursor = db.rawQuery(sql, null);
			// Only the first row is read if several rows have zt = 1.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				user[0] = cursor.getString(cursor.getColumnIndex("nsrsbh"));
				user[1] = cursor.getString(cursor.getColumnIndex("pwd"));
				user[2] = cursor.getString(cursor.getColumnIndex("phone_num"));
			}

		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}

		return user;

	}

}
