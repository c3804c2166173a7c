/*
 * Shows and edits the head-office and branch allocation schedule for one taxpayer and filing
 * period, keyed by nsrsbh, sssqq and sssqz. initView binds the fixed head-office and totals fields
 * and reads the taxpayer type code from preferences. loadData fills them from r_qysds_a_zjg and
 * builds one table row per r_qysds_a_fzjg record, or seeds defaults while the form is still
 * unfilled. Edits to a row's numeric cells, or to the branch share total, fire onFormula, which
 * reruns afterChange to recompute each row's allocated tax and the totals row. saveData validates
 * through checkDetail, then rewrites both tables, the form status and selected main-table rows in
 * one transaction.
 */
package com.meltavan.sb.fragment.form.g3.sbcm815;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;

/**
 * gs3代码：企业所得税a类（α）-附表（AXX表）
 */
public class QysdsA_fb extends BbFragment {
	// 总机构纳税人识别号
    private EditText zjgNsrsbh;
    // 总机构名称
    private EditText zjgmc;
    // 应纳所得税额
	private MyNumEdit zjgYnsdse;
	// 总机构分摊所得税额
	private MyNumEdit zjgFtsdse;
	// 财政集中分配所得税额
	private MyNumEdit zjgczjzfpsdse;
	// 分支机构分摊所得税额
	private MyNumEdit fzjgftsdse;
	
	// 营业收入(合计)
	private MyNumEdit hjYysr;
	// 职工薪酬(合计)
	private MyNumEdit hjZgxc;
	// 资产总额(合计)	
	private MyNumEdit hjZcze;
	// 分配比例(合计)
	private MyNumEdit hjFpbl;
	// 分配税额(合计)
	private MyNumEdit hjFpsdse;
	
	// detail
	private MyCheckBox detailXh;
	/**
	 * These detail fields, together with detailXh, do not belong to one row. Every method that
	 * handles rows repoints them at the row it is working on, so their values mean something only
	 * right after that assignment.
	 */
	private EditText detailNsrsbh;
	private EditText detailFzjgmc;
	private MyNumEdit detailYysr;
	private MyNumEdit detailZgxc;
	private MyNumEdit detailZcze;
	private MyNumEdit detailFpbl;
	private MyNumEdit detailFpsdse;
	
	/**
	 * Taxpayer type code read in initView. It decides which head-office fields are locked, which
	 * defaults loadData seeds and which main-table rows saveData updates.
	 */
	private String zfjglb;
	
	/**
	 * Stores the layout, the detail form type, and the taxpayer, form code and period start and
	 * end keys that every query and update in this class filters on.
	 */
	public QysdsA_fb(String nsrsbh, String bddm, String sssqq, String sssqz) {
		this.layoutId = R.layout.bb_g3_qysds_a_fb;
		this.bbType = Contants_Biz.BB_TYPE_DETAIL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}
	
	/**
	 * Binds the fixed head-office and totals views. The type code defaults to "1" when the
	 * preference is absent. Types 3 and 5 lock the head-office ID, name and payable tax, types 1,
	 * 2 and 4 lock only the payable tax, and any other code locks none of them.
	 */
	@Override
	protected void initView() {
		this.zjgNsrsbh = (EditText) this.findViewById(R.id.zjg_nsrsbh);
		this.zjgmc = (EditText) this.findViewById(R.id.zjgmc);
		this.zjgYnsdse = (MyNumEdit) this.findViewById(R.id.zjg_ynsdse);
		this.zjgFtsdse = (MyNumEdit) this.findViewById(R.id.zjgftsdse);
		this.zjgczjzfpsdse = (MyNumEdit) this.findViewById(R.id.zjgczjzfpsdse);
		this.fzjgftsdse = (MyNumEdit) this.findViewById(R.id.fzjgftsdse);

		this.hjYysr = (MyNumEdit) this.findViewById(R.id.hj_yysr);
		this.hjZgxc = (MyNumEdit) this.findViewById(R.id.hj_zgxc);
		this.hjZcze = (MyNumEdit) this.findViewById(R.id.hj_zcze);
		this.hjFpbl = (MyNumEdit) this.findViewById(R.id.hj_fpbl);
		this.hjFpsdse = (MyNumEdit) this.findViewById(R.id.hj_fpsdse);
		
		this.zfjglb = PreferenceUtils.getPrefString(this.getActivity(), "ZFJGLB", "1");//1:单一法人非跨省,2.单一法人跨省,3.跨省总机构,4.跨省分支机构,5.省内总机构
		if(this.zfjglb.equals("3") || this.zfjglb.equals("5")){
			// 跨省总机构或省内总机构
			// 总机构纳税人识别号、总机构名称、【应纳所得税额】不可修改
			Utils.setEditEnabled(this.getActivity(), this.zjgNsrsbh, false);
			Utils.setEditEnabled(this.getActivity(), this.zjgmc, false);
			Utils.setEditEnabled(this.getActivity(), this.zjgYnsdse, false);
		} else if(this.zfjglb.equals("1") || this.zfjglb.equals("2") || this.zfjglb.equals("4")){
			// 单一法人或跨省分支机构
			// 【应纳所得税额】不可修改
			Utils.setEditEnabled(this.getActivity(), this.zjgYnsdse, false);
		}
	
		// Among the fixed fields only the branch share total gets a formula listener, because each
		// row's allocated tax is derived from it; changing it reruns afterChange.
		this.fzjgftsdse.setFormulaListener(this);
		
		this.zjgNsrsbh.setOnClickListener(this);
		this.zjgmc.setOnClickListener(this);
		this.zjgYnsdse.setOnClickListener(this);
		this.zjgFtsdse.setOnClickListener(this);
		this.zjgczjzfpsdse.setOnClickListener(this);
		this.fzjgftsdse.setOnClickListener(this);
		this.hjYysr.setOnClickListener(this);
		this.hjZgxc.setOnClickListener(this);
		this.hjZcze.setOnClickListener(this);
		this.hjFpbl.setOnClickListener(this);
		this.hjFpsdse.setOnClickListener(this);
	}
	
	/**
	 * Every formula listener registered in this class points here, so any tracked numeric edit
	 * recomputes all rows and the totals.
	 */
	@Override
	public void onFormula(View v) {
		this.afterChange();
	}

    /**
     * Action 1 appends an empty row before the totals row and action 2 removes the checked rows;
     * other action IDs do nothing.
     */
    @Override
	protected void doChange(int actionId) {
		switch(actionId) {
		case 1:
			this.addDetailRow();
			break;
		case 2:
			this.delDetailRow();
			break;
		}
	}
    
	/**
	 * Children 0 to 2 of tableBody are header rows and the last child is the totals row, so detail
	 * rows occupy indices 3 to childCount - 2. Each pass renumbers the serial as i - 2, rewrites
	 * the allocated tax and adds every column into the totals. For example, with a branch share
	 * total of 10000 and ratios 0.6 and 0.4, the rows get 6000 and 4000 and the totals row shows
	 * ratio 1.0 and tax 10000.
	 */
	@Override
	protected void afterChange() {
		int childCount = this.tableBody.getChildCount();
		
		double sum_yysr = 0.0;       // 营业收入(合计)
		double sum_zgxc = 0.0;       // 职工薪酬(合计)
		double sum_zcze = 0.0;       // 资产总额(合计)
		double sum_fpbl = 0.0;       // 分配比例(合计)
		double sum_fpsdse = 0.0;     // 分配税额(合计)
		
		TableRow tableRow;
		
		// Read once before the loop so every row is multiplied by the same total.
		double d_fzjgftsdse = this.fzjgftsdse.getNumValue();
			
		// 重新计算合计值
		// i 表名序号从3开始。3代表数据库表内的序号为1，人为表名以数据库表内的序号组织
		for(int i = 3; i < childCount - 1; i++) {			
			tableRow = (TableRow) this.tableBody.getChildAt(i);
			
			this.detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
			// Renumbering here replaces serials loaded from the lc column, and saveData stores
			// this text as lc, so gaps left by deleted rows close on the next save.
			this.detailXh.setText(String.valueOf(i - 2));
			
			this.detailNsrsbh = (EditText) tableRow.findViewById(R.id.f_nsrsbh);
			this.detailFzjgmc = (EditText) tableRow.findViewById(R.id.fzjgmc);
			
			this.detailYysr = (MyNumEdit) tableRow.findViewById(R.id.yysr);
			this.detailZgxc = (MyNumEdit) tableRow.findViewById(R.id.zgxc);
			this.detailZcze = (MyNumEdit) tableRow.findViewById(R.id.zcze);
			this.detailFpbl = (MyNumEdit) tableRow.findViewById(R.id.fpbl);
			this.detailFpsdse = (MyNumEdit) tableRow.findViewById(R.id.fpsdse);
			
			// 分配税额根据 分支机构分摊所得税额 * 分配比例
			this.detailFpsdse.setNumText(this.detailFpbl.getNumValue() * d_fzjgftsdse);
			
			sum_yysr += this.detailYysr.getNumValue();
			sum_zgxc += this.detailZgxc.getNumValue();
			sum_zcze += this.detailZcze.getNumValue();
			sum_fpbl += this.detailFpbl.getNumValue();
			sum_fpsdse += this.detailFpsdse.getNumValue();
		}
		
		// 更新合计值
		this.hjYysr.setNumText(sum_yysr);
		this.hjZgxc.setNumText(sum_zgxc);
		this.hjZcze.setNumText(sum_zcze);
		this.hjFpbl.setNumText(sum_fpbl);
		this.hjFpsdse.setNumText(sum_fpsdse);		
	}
	
	/**
	 * Uses the views and zfjglb set in initView. Errors surface as a long toast, and the database
	 * is closed whether or not loading succeeds.
	 */
	@Override
	protected void loadData() {
		try {
			// 总机构数据
			String Sql = "select zjg_nsrsbh, zjgmc, ynsdse, zjg_ftsdse, czjzfpsdse, fzjg_ftsdse from r_qysds_a_zjg" + " where nsrsbh = ?" + " and sssq_q = ?" + " and sssq_z = ?";
			Cursor cursor = this.dbService.doQuery(Sql, new String[]{this.nsrsbh, this.sssqq, this.sssqz});
			// Only the first matching record is used; with none, the head-office fields keep what
			// they held.
			if(cursor.moveToFirst()) {
				this.zjgNsrsbh.setText(cursor.getString(cursor.getColumnIndex("zjg_nsrsbh")));
				this.zjgmc.setText(cursor.getString(cursor.getColumnIndex("zjgmc")));
				this.zjgYnsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("ynsdse")));
				this.zjgFtsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("zjg_ftsdse")));
				this.zjgczjzfpsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("czjzfpsdse")));
				this.fzjgftsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("fzjg_ftsdse")));
			}
			cursor.close();
			
			/* 附表数据 */
			// 最后一行为合计行，新增的明细行插入在合计行之前
			Sql = "select lc, fzjg_nsrsbh, fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
			// Rows come back in lc order and each is appended before the totals row, so screen
			// order follows lc.
			cursor = dbService.doQuery(Sql, new String[]{this.nsrsbh, this.sssqq, this.sssqz});
			int lc;
			String fzjg_nsrsbh;
			String fzjgmc;
			double yysr = 0.0;
			double zgxc = 0.0;
			double zcze = 0.0;
			double fpbl = 0.0;
			double fpsdse = 0.0;
			
			double sum_yysr = 0.0;       // 营业收入(合计)
			double sum_zgxc = 0.0;       // 职工薪酬(合计)
			double sum_zcze = 0.0;       // 资产总额(合计)
			double sum_fpbl = 0.0;       // 分配比例(合计)
			double sum_fpsdse = 0.0;     // 分配税额(合计)
				
			if(cursor.moveToFirst()) {
				do {
					// addDetailRow leaves the detail fields pointing at the new row, and the
					// setters below depend on that.
					this.addDetailRow();
					
					lc = cursor.getInt(cursor.getColumnIndex("lc"));
					yysr = cursor.getDouble(cursor.getColumnIndex("yysr"));
					zgxc = cursor.getDouble(cursor.getColumnIndex("zgxc"));
					zcze = cursor.getDouble(cursor.getColumnIndex("zcze"));
					fpbl = cursor.getDouble(cursor.getColumnIndex("fpbl"));
					// 分配税额根据 分支机构分摊所得税额 * 分配比例
					fpsdse = this.fzjgftsdse.getNumValue() * fpbl;
					
					sum_yysr += yysr;
					sum_zgxc += zgxc;
					sum_zcze += zcze;
					sum_fpbl += fpbl;
					sum_fpsdse += fpsdse;
										
					// At load time the serial comes from lc rather than from the row position.
					this.detailXh.setText(String.valueOf(lc));
					fzjg_nsrsbh = cursor.getString(cursor.getColumnIndex("fzjg_nsrsbh"));
					this.detailNsrsbh.setText(fzjg_nsrsbh);
					fzjgmc = cursor.getString(cursor.getColumnIndex("fzjgmc"));
					this.detailFzjgmc.setText(fzjgmc);
					this.detailYysr.setNumText(yysr);
					this.detailZgxc.setNumText(zgxc);
					this.detailZcze.setNumText(zcze);
					this.detailFpbl.setNumText(fpbl);
					this.detailFpsdse.setNumText(fpsdse);
					
					// 纳税人自身所在的第1行禁止修改
					if(this.nsrsbh.equals(fzjg_nsrsbh) && 
							(this.zfjglb.equals("1") || this.zfjglb.equals("2") || this.zfjglb.equals("4")) && 
							"1".equals(this.detailXh.getText())) {
						// 禁止修改
						Utils.setEditEnabled(this.getActivity(), this.detailXh, false);
						Utils.setEditEnabled(this.getActivity(), this.detailNsrsbh, false);
						Utils.setEditEnabled(this.getActivity(), this.detailFzjgmc, false);
						
						this.detailXh.setOnClickListener(this);
						this.detailNsrsbh.setOnClickListener(this);
						this.detailFzjgmc.setOnClickListener(this);
					}
				} while(cursor.moveToNext());
								
				// 更新合计值
				this.hjYysr.setNumText(sum_yysr);
				this.hjZgxc.setNumText(sum_zgxc);
				this.hjZcze.setNumText(sum_zcze);
				this.hjFpbl.setNumText(sum_fpbl);
				this.hjFpsdse.setNumText(sum_fpsdse);

			} 
			cursor.close();
			
			// Defaults are seeded only while the status text is "未填写"; otherwise the screen shows
			// just the stored data.
			if(this.txzt.equals("未填写")) {
				if(this.zfjglb.equals("3") || this.zfjglb.equals("5")) {
					// 跨省总机构或省内总机构
					// 取总表第15行 ljje列的和
					Sql = "select sum(ljje) as ljje from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = 13";
					cursor = dbService.doQuery(Sql, new String[]{this.nsrsbh, this.sssqq, this.sssqz});
					if(cursor.moveToFirst()) {
						this.zjgYnsdse.setNumText(cursor.getDouble(cursor.getColumnIndex("ljje")));
					}
					cursor.close();
					
					// The head-office ID and name default to the taxpayer's own ID and the name
					// stored under the preference key "nsrmc".
					this.zjgNsrsbh.setText(this.nsrsbh);
					this.zjgmc.setText(PreferenceUtils.getPrefString(this.getActivity(), "nsrmc", ""));
				} else if(this.zfjglb.equals("1") || this.zfjglb.equals("2") || this.zfjglb.equals("4")) {
					// 单一法人或跨省分支机构
					// 添加一行分支机构信息，默认为纳税人自身信息
					this.addDetailRow();
					this.detailXh.setText("1");
					this.detailNsrsbh.setText(this.nsrsbh);
					this.detailFzjgmc.setText(PreferenceUtils.getPrefString(this.getActivity(), "nsrmc", ""));
										
					// 禁止修改
					Utils.setEditEnabled(this.getActivity(), this.detailXh, false);
					Utils.setEditEnabled(this.getActivity(), this.detailNsrsbh, false);
					Utils.setEditEnabled(this.getActivity(), this.detailFzjgmc, false);
					
					this.detailXh.setOnClickListener(this);
					this.detailNsrsbh.setOnClickListener(this);
					this.detailFzjgmc.setOnClickListener(this);
				}
			}
		} catch(Exception ex) {
			Toast.makeText(getActivity(), "加载数据时发生错误：" + ex.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			this.dbService.closeDatabase();
		}
	}

	/**
	 * Returns true only when validation passes and the transaction is marked successful. A failed
	 * check returns false without opening the database. Any exception shows a toast, and
	 * endTransaction then runs without the success mark, so Android rolls back every statement.
	 */
	@Override
	public boolean saveData() {
		SQLiteDatabase db = null;
		try {
            if (checkDetail()) {
                // Saving replaces the whole period: both tables are cleared for this taxpayer and
                // period, then rebuilt from the screen, in one transaction.
                db = dbService.getWritableDatabase();
                db.beginTransaction();
                db.execSQL("delete from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[]{nsrsbh, sssqq, sssqz});

                db.execSQL("delete from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[]{nsrsbh, sssqq, sssqz});
                /* 总机构数据 */
                db.execSQL("insert into r_qysds_a_zjg(nsrsbh, sssq_q, sssq_z, zjg_nsrsbh, zjgmc, ynsdse, zjg_ftsdse, czjzfpsdse, fzjg_ftsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{this.nsrsbh, this.sssqq, this.sssqz, this.zjgNsrsbh.getText().toString(), this.zjgmc.getText().toString(),
                        this.zjgYnsdse.getNumValue(), this.zjgFtsdse.getNumValue(), this.zjgczjzfpsdse.getNumValue(), this.fzjgftsdse.getNumValue()});

                /* 附表数据 */
                int lc;
                String fzjg_nsrsbh;
                String fzjgmc;
                double yysr;
                double zgxc;
                double zcze;
                double fpbl;
                double fpsdse;

                // 合计行需要排除
                int childCount = this.tableBody.getChildCount();
                TableRow tableRow;
                // 总机构分摊的份额要从分支机构中获取
                double zb_fpbl = 0.0;
                double zb_fpsdse = 0.0;
               
                // i 表名序号从3开始。3代表数据库表内的序号为1，人为表名以数据库表内的序号组织
                for (int i = 3; i < childCount - 1; i++) {
                    tableRow = (TableRow) this.tableBody.getChildAt(i);
                    this.detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
                    this.detailNsrsbh = (EditText) tableRow.findViewById(R.id.f_nsrsbh);
                    this.detailFzjgmc = (EditText) tableRow.findViewById(R.id.fzjgmc);
                    this.detailYysr = (MyNumEdit) tableRow.findViewById(R.id.yysr);
                    this.detailZgxc = (MyNumEdit) tableRow.findViewById(R.id.zgxc);
                    this.detailZcze = (MyNumEdit) tableRow.findViewById(R.id.zcze);
                    this.detailFpbl = (MyNumEdit) tableRow.findViewById(R.id.fpbl);
                    this.detailFpsdse = (MyNumEdit) tableRow.findViewById(R.id.fpsdse);

                    // 此序号是数据库记录中的序号，不是列表的序号
                    lc = Integer.parseInt(this.detailXh.getText().toString());
                    fzjg_nsrsbh = this.detailNsrsbh.getText().toString().trim();
                    fzjgmc = this.detailFzjgmc.getText().toString().trim();
                    yysr = this.detailYysr.getNumValue();
                    zgxc = this.detailZgxc.getNumValue();
                    zcze = this.detailZcze.getNumValue();
                    fpbl = this.detailFpbl.getNumValue();
                    fpsdse = this.detailFpsdse.getNumValue();

                    // 获取纳税人自身的分配比例和分配税额
                    if (this.nsrsbh.equals(fzjg_nsrsbh)) {
                        zb_fpbl = fpbl;
                        zb_fpsdse = fpsdse;
                    }
                    db.execSQL("insert into r_qysds_a_fzjg(nsrsbh, sssq_q, sssq_z, lc, fzjg_nsrsbh, fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{this.nsrsbh, this.sssqq,
                            this.sssqz, lc, fzjg_nsrsbh, fzjgmc, yysr, zgxc, zcze, fpbl, fpsdse});
                }

                // 更新状态
                db.execSQL("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{1, this.nsrsbh, this.bddm, Contants_Biz.BBID_QYSDS_A_FB, this.sssqq, this.sssqz});

                // 更新总表的数据
                String Sql = "update r_qysds_a_zb set bqje = ?, ljje = ? + ljje1  where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = ?";
                // Types 3 and 5 write main-table rows 23, 24 and 25. Types 1, 2 and 4 write rows
                // 25, 27 and 28. Any other type updates none.
                if (this.zfjglb.equals("3") || this.zfjglb.equals("5")) {
                    // 跨省总机构或省内总机构
	                // 总机构分摊所得税额  --L23
                    db.execSQL(Sql, new Object[]{this.zjgFtsdse.getNumValue(), this.zjgFtsdse.getNumValue(), this.nsrsbh, this.sssqq, this.sssqz, 23});
                    // 财政集中分配所得税额  --L24
                    db.execSQL(Sql, new Object[]{this.zjgczjzfpsdse.getNumValue(), this.zjgczjzfpsdse.getNumValue(), this.nsrsbh, this.sssqq, this.sssqz, 24});
                    // 分支机构分摊所得税额  --L25
                    db.execSQL(Sql, new Object[]{this.fzjgftsdse.getNumValue(), this.fzjgftsdse.getNumValue(), this.nsrsbh, this.sssqq, this.sssqz, 25});
                } else if (this.zfjglb.equals("1") || this.zfjglb.equals("2") || this.zfjglb.equals("4")) {
                    // 单一法人或跨省分支机构
	                // 分支机构分摊所得税额  --L25
                    db.execSQL(Sql, new Object[]{this.fzjgftsdse.getNumValue(), this.fzjgftsdse.getNumValue(), this.nsrsbh, this.sssqq, this.sssqz, 25});
                    // 分配比例  --L27
                    db.execSQL(Sql, new Object[]{zb_fpbl, zb_fpbl, this.nsrsbh, this.sssqq, this.sssqz, 27});
                    // 分配税额  --L28
                    db.execSQL(Sql, new Object[]{zb_fpsdse, zb_fpsdse, this.nsrsbh, this.sssqq, this.sssqz, 28});
                }
                // Marked only after every statement has succeeded; the finally block then commits
                // through endTransaction and closes the database.
                db.setTransactionSuccessful();
				return true;
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "保存数据时发生错误：" + ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }
    
    /**
     * Checks run top to bottom and stop at the first failure with a short toast. Row numbers in
     * the messages are i - 2, matching the serials afterChange assigns. A ratio of exactly 1
     * passes, and only values above 1.0 are rejected.
     */
    private boolean checkDetail() {
        int childCount = this.tableBody.getChildCount();

        // 总机构信息可编辑时才需要检查
        if (this.zjgNsrsbh.isEnabled()) {
            String zjgNsrsbhText = this.zjgNsrsbh.getText().toString().trim();
            if (zjgNsrsbhText == null || zjgNsrsbhText.length() == 0) {
                Toast.makeText(getActivity(), "[总机构纳税人识别号]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }

            String zjgmcText = this.zjgmc.getText().toString().trim();
            if (zjgmcText == null || zjgmcText.length() == 0) {
                Toast.makeText(getActivity(), "[总机构名称]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // i 表名序号从3开始。3代表数据库表内的序号为1，人为表名以数据库表内的序号组织
        // 最后一行是合计行，不需要检查
        TableRow tableRow;
        for (int i = 3; i < childCount - 1; i++) {
            tableRow = (TableRow) this.tableBody.getChildAt(i);

            this.detailNsrsbh = (EditText) tableRow.findViewById(R.id.f_nsrsbh);
            this.detailFzjgmc = (EditText) tableRow.findViewById(R.id.fzjgmc);
            this.detailFpbl = (MyNumEdit) tableRow.findViewById(R.id.fpbl);

            String fzjgNsrsbhText = this.detailNsrsbh.getText().toString().trim();
            if (fzjgNsrsbhText == null || fzjgNsrsbhText.length() == 0) {
                Toast.makeText(getActivity(), "第" + (i - 2) + "行的[分支机构纳税人识别号]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }

            String fzjgmcText = this.detailFzjgmc.getText().toString().trim();
            if (fzjgmcText == null || fzjgmcText.length() == 0) {
                Toast.makeText(getActivity(), "第" + (i - 2) + "行的[分支机构名称]不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (this.detailFpbl.getNumValue() > 1.0) {
                Toast.makeText(getActivity(), "第" + (i - 2) + "行的[分配比例]不能大于1", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
	        
		return true;
	}
	
	/* 详细行的处理 */ 
	private void addDetailRow() {		
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		TableRow tableRow = (TableRow) layoutInflater.inflate(R.layout.bb_g3_qysds_a_fb_row, null);
		
		this.detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
		
		this.detailNsrsbh = (EditText) tableRow.findViewById(R.id.f_nsrsbh);
		this.detailFzjgmc = (EditText) tableRow.findViewById(R.id.fzjgmc);
		
		this.detailYysr = (MyNumEdit) tableRow.findViewById(R.id.yysr);
		this.detailZgxc = (MyNumEdit) tableRow.findViewById(R.id.zgxc);
		this.detailZcze = (MyNumEdit) tableRow.findViewById(R.id.zcze);
		this.detailFpbl = (MyNumEdit) tableRow.findViewById(R.id.fpbl);
		this.detailFpsdse = (MyNumEdit) tableRow.findViewById(R.id.fpsdse);
		
		this.detailYysr.setFormulaListener(this);
		this.detailZgxc.setFormulaListener(this);
		this.detailZcze.setFormulaListener(this);
		this.detailFpbl.setFormulaListener(this);
		this.detailFpsdse.setOnClickListener(this);
		
		// 合计行在最后一行
		int index = this.tableBody.getChildCount() - 1;
		this.tableBody.addView(tableRow, index);
	}
	
	/**
	 * Walks backward so that removing a row does not shift the indices still to be visited. It
	 * starts at childCount - 2 to skip the totals row and stops at 3 to keep the header rows.
	 * Totals are not recomputed here.
	 */
	private void delDetailRow() {
        TableRow tableRow;
        // 表头行和最后的合计行不能删除
        for (int i = this.tableBody.getChildCount() - 1 - 1; i >= 3; i--) {
            tableRow = (TableRow) this.tableBody.getChildAt(i);
            this.detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
            if (this.detailXh.isChecked()) {
                this.tableBody.removeView(tableRow);
            }
        }
    }
    
}
