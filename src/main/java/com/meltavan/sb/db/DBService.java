/*
 * Creates and opens the app's SQLite database through SQLiteOpenHelper: the helper calls onCreate
 * on a new file and onUpgrade when the stored version is below Contants_DB.DB_VERSION, and both
 * hand the connection to createTable, which declares every table and index. initTable is a
 * separate step that reloads four lookup tables from array resources; the schema it needs is
 * guaranteed because its getWritableDatabase call runs onCreate first on a new file. A single
 * helper is cached in a static field, and a static database field is shared with the subclass so
 * that query methods returning open cursors can leave their connection open until closeDatabase.
 */
package com.meltavan.sb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_DB;
import com.meltavan.sb.utils.Utils;

/**
 * Opens "meltavan_sb.db" and owns its schema. Every table is built with CREATE ... IF NOT EXISTS, so
 * running the builder again is harmless.
 */
public class DBService extends SQLiteOpenHelper {
	/**
	 * DBService_info declares its own field of the same name. DBService.getInstance and
	 * DBService_info.getInstance therefore keep separate objects.
	 */
	private static DBService instance = null;

	/**
	 * Kept from the first getInstance call; initTable reads array resources through it and the
	 * subclass passes it to the list adapters it builds.
	 */
	protected Context mcontext;
	/**
	 * Static, so one connection slot is shared by DBService and DBService_info; queryYsbqc,
	 * queryUser and doQuery store their connection here without closing it, and closeDatabase
	 * closes whatever was stored last. Methods that close after use declare a local of the same
	 * name, which hides this field.
	 */
	protected static SQLiteDatabase database = null;

	/**
	 * Protected so DBService_info can chain to it; the null cursor factory selects the default
	 * cursor type. Nothing is opened here: the helper creates or upgrades the file on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	protected DBService(Context context) {
		super(context, Contants_DB.DB_NAME, null, Contants_DB.DB_VERSION);
		this.mcontext = context;
	}

	/**
	 * Closes the shared connection and then the helper; it expects database to have been set by
	 * one of the methods that store into it.
	 */
	public void closeDatabase() {
		database.close();
		close();
	}

	/**
	 * Lazily creates the helper; the context from the first call is kept for as long as the static
	 * instance lives, and contexts passed on later calls are ignored.
	 */
	public static DBService getInstance(Context context) {
		if (instance == null) {
			instance = new DBService(context);
		}
		return instance;
	}
	
	/**
	 * Each of dm_bddm, dm_bbxx, dm_sbzt and dm_kkzt is emptied before its inserts, so repeated
	 * calls do not duplicate rows. There is no enclosing transaction, so every statement commits
	 * on its own and an exception midway leaves earlier tables reloaded, the current one partly
	 * filled and the rest as before.
	 */
	public void initTable() {
		// Local variable hiding the static field, so the finally block closes this connection
		// only, not the one other methods keep open.
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			
			// Each inner array is bound positionally to the four placeholders, so its elements
			// must follow the order _id, level, bddm, bdmc.
			String[][] bddm_bdmc = Utils.getStringArray(mcontext, R.array.bddm_bdmc);
			database.execSQL("delete from dm_bddm");
            for (int i = 0; i < bddm_bdmc.length; i++) {
                database.execSQL("insert into dm_bddm(_id, level, bddm, bdmc) values(?, ?, ?, ?)", bddm_bdmc[i]);
            }
			
			// bbTitle is not in the column list, so every reloaded dm_bbxx row has it null.
			String[][] bbxx = Utils.getStringArray(mcontext, R.array.bbxx);
			database.execSQL("delete from dm_bbxx");
			for (int i = 0; i < bbxx.length; i++) {
				database.execSQL("insert into dm_bbxx(_id,level,bddm,bbmc) values(?, ?, ?, ?)", bbxx[i]);
			}
			
			// Two-element rows: the first value goes into dm and the second into zt.
			String[][] sbzt = Utils.getStringArray(mcontext, R.array.sbzt);
			database.execSQL("delete from dm_sbzt");
			for (int i = 0; i < sbzt.length; i++) {
				database.execSQL("insert into dm_sbzt(dm,zt) values(?, ?)", sbzt[i]);
			}
			
			String[][] kkzt = Utils.getStringArray(mcontext, R.array.kkzt);
			database.execSQL("delete from dm_kkzt");
			for (int i = 0; i < kkzt.length; i++) {
				database.execSQL("insert into dm_kkzt(dm,zt) values(?, ?)", kkzt[i]);
			}
			
	        
		} finally {
			database.close();
		}
	}

	/**
	 * Called by the helper only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	/**
	 * Runs when the stored version is lower than DB_VERSION. Because createTable uses IF NOT
	 * EXISTS throughout, this only adds tables and indexes not yet present; an existing table
	 * keeps its columns even if its CREATE statement below has changed, and no data is dropped.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTable(db);
	}
	
	/**
	 * Tables come first and indexes last, since each index names a table created above. No table
	 * has a primary key or unique constraint, so duplicate rows are accepted, and lengths such as
	 * VARCHAR2(30) are not enforced by SQLite, which uses the type name only to choose a column
	 * affinity.
	 */
	private void createTable(SQLiteDatabase db){
		
		// A type name containing CHAR gives TEXT affinity and INT gives INTEGER affinity; zt takes
		// 0 when an insert omits it.
		db.execSQL("CREATE TABLE IF NOT EXISTS [t_user] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL, "
				+ "[nsrmc] VARCHAR2(100), "
				+ "[pwd] VARCHAR2(30) NOT NULL, "
				+ "[phone_num] VARCHAR2(15) NOT NULL, "
				+ "[zt] INT DEFAULT 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [s_nsrjbxx] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL, "
				+ "[nsrmc] VARCHAR2(100), "
				+ "[djxh] VARCHAR2(30), "
				+ "[fddbrxm] VARCHAR2(10),"
				+ "[cwfzrxm] VARCHAR2(10), "
				+ "[zcdz] VARCHAR2(100), "
				+ "[scjydz] VARCHAR2(100),"
				+ "[hydm] VARCHAR2(20), "
				+ "[zgswjdm] VARCHAR2(30),"
				+ "[nsrzt] VARCHAR2(10), "
				+ "[nsrzglx] VARCHAR2(5), "
				+ "[djzclx] VARCHAR2(20), "
				+ "[khyh] VARCHAR2(50), "
				+ "[khzh] VARCHAR2(30), "
				+ "[sfxyh] VARCHAR2(30), "
				+ "[dhhm] VARCHAR2(15), "
				+ "[ssglydm] VARCHAR2(30),"
				+ "[dwlsgxdm] VARCHAR2(30),"
				+ "[jdxzdm] VARCHAR2(30)"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [s_zspmxx] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[zspm_dm] VARCHAR2(15) NOT NULL, "
				+ "[zspm_mc] VARCHAR2(30), "
				+ "[jldw_dm] VARCHAR2(10), "
				+ "[sl] DOUBLE"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [s_ysbqc] ("
				+ "[nsrsbh] VARCHAR2(30), "
				+ "[zsxm_dm] VARCHAR2(10), "
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[sbqx] VARCHAR2(8), "
				+ "[jkqx] VARCHAR2(8), "
				+ "[sbzt] INT DEFAULT 0,"
				+ "[kkzt] INT DEFAULT 0, "
				+ "[pzzl_dm] VARCHAR2(10),"
				+ "[bddm] VARCHAR2(10), "
				+ "[pzxh] VARCHAR2(20), "
				+ "[sbrq] VARCHAR2(8), "
				+ "[ybtse] DOUBLE," 
				+ "[sjje] DOUBLE, "
				+ "[dzsphm] VARCHAR2(30)"
				+ ")");
		
		// The dm_ tables are the lookups initTable reloads; their _id and level columns are text,
		// so level='0' is a string match and ordering by _id is textual.
		db.execSQL("CREATE TABLE IF NOT EXISTS [dm_bddm] ("
				+ "[_id] VARCHAR2(3),"
				+ "[level] VARCHAR2(2),"
				+ "[bddm] VARCHAR2(10),"
				+ "[bdmc] VARCHAR2(30)"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [dm_sbzt] ("
				+ "[dm] VARCHAR2(10),"
				+ "[zt] VARCHAR2(30)"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [dm_kkzt] ("
				+ "[dm] VARCHAR2(10),"
				+ "[zt] VARCHAR2(30)"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [dm_bbxx] ("
				+ "[_id] VARCHAR2(3),"
				+ "[level] VARCHAR2(2),"
				+ "[bddm] VARCHAR2(10),"
				+ "[bbmc] VARCHAR2(30),"
				+ "[bbTitle] VARCHAR2(30)"
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_bbxx] ("	//报表信息
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[bddm] VARCHAR2(10),"
				+ "[bbid] VARCHAR2(3),"
				+ "[bbmc] VARCHAR2(30),"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[txzt] integer default 0"
				+ ")");
		// The report tables share nsrsbh, sssq_q and sssq_z, the columns the indexes below cover;
		// numeric cells default to 0, so a row inserted with only its key columns reads back as
		// zeros.
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_xgmygz_zb] ("	//小规模主表
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[bqs_lw] double default 0, "
				+ "[bqs_fw] double default 0, "
				+ "[ljs_lw] double default 0,"
				+ "[ljs_fw] double default 0,"
				+ "[ljs1] double default 0,"
				+ "[ljs2] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_xgmygz_fb1] ("	//小规模附表一
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[qcye] double default 0, "
				+ "[bqfse] double default 0, "
				+ "[bqkce3] double default 0,"
				+ "[qmye] double default 0,"
				+ "[qbhssr] double default 0,"
				+ "[bqkce6] double default 0,"
				+ "[hsxse] double default 0,"
				+ "[bhsxse] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_xgmygz_fb4] ("	//小规模附表四
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[col1] double default 0, "
				+ "[col2] double default 0, "
				+ "[col3] double default 0,"
				+ "[col4] double default 0,"
				+ "[col5] double default 0"
				+ ")");
		// Columns marked NOT NULL without a default must be supplied in every insert; leaving one
		// out or binding null makes SQLite reject the row with a constraint error.
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_xgmygz_fb6] ("	//小规模附表六
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[kpfnsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[kpfdwmc] VARCHAR2(100) NOT NULL,"
				+ "[pzzl] VARCHAR2(10) NOT NULL,"
				+ "[fpdm] VARCHAR2(100) NOT NULL,"
				+ "[fwxmmc] VARCHAR2(100) NOT NULL,"
				+ "[je] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_xgmygz_jsmx] ("	//小规模减税明细
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[xzdmjmc] VARCHAR2(100) NOT NULL,"
				+ "[je1] double default 0,"
				+ "[je2] double default 0,"
				+ "[je3] double default 0,"
				+ "[je4] double default 0,"
				+ "[je5] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_xgmygz_msmx] ("	//小规模免税明细
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[xzdmjmc] VARCHAR2(100) NOT NULL,"
				+ "[je1] double default 0,"
				+ "[je2] double default 0,"
				+ "[je3] double default 0,"
				+ "[je4] double default 0,"
				+ "[je5] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_whsyjsf_zb] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[bqs] double default 0, "
				+ "[ljs] double default 0, "
				+ "[ljs1] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_whsyjsf_fb] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[kpfnsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[kpfdwmc] VARCHAR2(100) NOT NULL,"
				+ "[fwxmmc] VARCHAR2(50) NOT NULL,"
				+ "[pzdm] VARCHAR2(50) NOT NULL,"
				+ "[pzzl] VARCHAR2(10) NOT NULL,"
				+ "[pzhm] VARCHAR2(100) NOT NULL,"
				+ "[je] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_qysds_a_zb] (" 
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[bqje] double default 0, "
				+ "[ljje] double default 0, "
				+ "[ljje1] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_qysds_a_fb1] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[bqje] double default 0, "
				+ "[ljje] double default 0, "
				+ "[ljje1] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_qysds_a_fb2] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[yz_1] double default 0, "
				+ "[bqzk_2] double default 0, "
				+ "[ljzk_3] double default 0, "
				+ "[yz_4] double default 0, "
				+ "[bqzk_5] double default 0, "
				+ "[ljzk_6] double default 0, "
				+ "[yz_7] double default 0, "
				+ "[kjzje_8] double default 0, "
				+ "[zczje_9] double default 0, "
				+ "[ssjszje_10] double default 0, "
				+ "[nsjze_11] double default 0, "
				+ "[jszjyh_12] double default 0, "
				+ "[kjzje_13] double default 0, "
				+ "[zczje_14] double default 0, "
				+ "[ssjszje_15] double default 0, "
				+ "[nsjze_16] double default 0, "
				+ "[jszjyh_17] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_qysds_a_fb3] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[bqje] double default 0, "
				+ "[ljje] double default 0, "
				+ "[ljje1] double default 0"
				+ ")");
		// Unlike most report tables this one has no lc column, so statements against it must not
		// name lc.
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_qysds_a_zjg] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[zjg_nsrsbh] VARCHAR2(30), "
				+ "[zjgmc] VARCHAR2(100), "
				+ "[ynsdse] double default 0, "
				+ "[zjg_ftsdse] double default 0, "
				+ "[czjzfpsdse] double default 0, "
				+ "[fzjg_ftsdse] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_qysds_a_fzjg] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[fzjg_nsrsbh] VARCHAR2(30),"
				+ "[fzjgmc] VARCHAR2(100), "
				+ "[yysr] double default 0, "
				+ "[zgxc] double default 0, "
				+ "[zcze] double default 0, "
				+ "[fpbl] double default 0, "
				+ "[fpsdse] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_qysds_b] (" 
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[ljje] double default 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_cwbb_lrb] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[bnlj] double default 0, "
				+ "[byje] double default 0,"
				+ "[title] VARCHAR2(30)"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_cwbb_xjllb] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[bnlj] double default 0, "
				+ "[byje] double default 0,"
				+ "[title] VARCHAR2(30)"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS [r_cwbb_zcfzb] ("
				+ "[nsrsbh] VARCHAR2(30) NOT NULL,"
				+ "[sssq_q] VARCHAR2(8), "
				+ "[sssq_z] VARCHAR2(8), "
				+ "[lc] integer default 0, "
				+ "[qmye] double default 0, "
				+ "[ncye] double default 0,"
				+ "[title] VARCHAR2(30)"
				+ ")");
		// Each index leads with nsrsbh followed by the two period columns, so SQLite can use it
		// for lookups on nsrsbh alone, on nsrsbh with sssq_q, or on all three, but not for a
		// filter on sssq_q without nsrsbh. idx_bbxx puts bddm and bbid before the period columns,
		// so a period lookup there uses the whole index only when those two are also fixed.
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_bbxx] on r_bbxx(nsrsbh,bddm,bbid,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_xgmygz_zb] on r_xgmygz_zb(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_xgmygz_fb1] on r_xgmygz_fb1(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_xgmygz_fb4] on r_xgmygz_fb4(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_xgmygz_fb6] on r_xgmygz_fb6(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_xgmygz_jsmx] on r_xgmygz_jsmx(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_xgmygz_msmx] on r_xgmygz_msmx(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_whsyjsf_zb] on r_whsyjsf_zb(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_whsyjsf_fb] on r_whsyjsf_fb(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_qysds_a_zb] on r_qysds_a_zb(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_qysds_a_fb1] on r_qysds_a_fb1(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_qysds_a_fb2] on r_qysds_a_fb2(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_qysds_a_fb3] on r_qysds_a_fb3(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_qysds_a_zjg] on r_qysds_a_zjg(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_qysds_a_fzjg] on r_qysds_a_fzjg(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_qysds_b] on r_qysds_b(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_cwbb_lrb] on r_cwbb_lrb(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_cwbb_xjllb] on r_cwbb_xjllb(nsrsbh,sssq_q,sssq_z)");
		db.execSQL("CREATE INDEX IF NOT EXISTS [idx_cwbb_zcfzb] on r_cwbb_zcfzb(nsrsbh,sssq_q,sssq_z)");
	}
	
	
}
