/*
 * Edits the detail sheet: a table of invoice rows with issuer tax ID, issuer name, service item,
 * voucher type, voucher number and amount, plus a total. tableBody holds a header as child 0 and a
 * footer as its last child, so the data rows are children 1 through count-2, and every loop here
 * walks only that range. loadData fills rows from r_whsyjsf_fb. saveData rewrites all rows for the
 * period in one transaction, copies the total into main-sheet row 4 and marks the sheet filled.
 * The detail* fields point at the cells of whichever row was last inflated or visited, which lets
 * loadData fill a row right after addDetailRow creates it.
 */
package com.meltavan.sb.fragment.form.jx.whsy100;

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
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.MySpinner;

public class Whsyjsf_fb extends BbFragment{
	
	/**
	 * Stores the taxpayer, form code and period that every query and write in this class filters
	 * on.
	 */
	public Whsyjsf_fb(String nsrsbh, String bddm, String sssqq, String sssqz){
		layoutId = R.layout.bb_jx_whsyjsf_fb;
		bbType = Contants_Biz.BB_TYPE_DETAIL;
		
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}
	
	/**
	 * Total cell; afterChange recomputes it whenever an amount formula fires.
	 */
	private MyNumEdit hjje;
	// 表格
	private MyCheckBox detailXh;
	private EditText detailNsrsbh;
	private EditText detailDwmc;
	private EditText detailXmmc;
	private MySpinner detailPzzl;
	private EditText detailPzhm;
	private MyNumEdit detailJe;
	
	@Override
	protected void initView() {
		hjje = (MyNumEdit)findViewById(R.id.hjje);
		// Registers this fragment as the click handler for the total cell.
		hjje.setOnClickListener(this);
	}

	@Override
	public void onFormula(View v) {
		afterChange();
	}
	
	@Override
	protected void doChange(int id) {
		// Id 1 appends an empty row and id 2 removes the checked rows; other ids do nothing.
		switch (id) {
		case 1:
			addDetailRow();
			break;
		case 2:
			delDetailRow();
			break;
		}
	}

	@Override
	protected void afterChange() {
		// Renumbers data rows 1..n in their checkbox text and sums the amount cell at child index
		// 6; for example, amounts 10.5 and 4.5 set the total to 15.0.
		int count = tableBody.getChildCount();
		double sum = 0.0;
		for(int i=1;i<count-1;i++){
			TableRow tableRow = (TableRow) tableBody.getChildAt(i);
			
			detailXh = (MyCheckBox) tableRow.getChildAt(0);
			detailXh.setText(String.valueOf(i));
			
			detailJe = (MyNumEdit)tableRow.getChildAt(6);
			sum += detailJe.getNumValue();
		}
		
		hjje.setNumText(sum);
	}
	
	@Override
	protected void loadData() {
		try {
			String sql = "select lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je from r_whsyjsf_fb where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
			Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
			int lc;
			double je;
			double sum = 0.0;
			// The total is set only when at least one row exists, so an empty period leaves the
			// layout's initial total.
			if(cursor.moveToFirst()){
				do{
					// addDetailRow points the detail* fields at the new row, so the setters below
					// fill that row.
					addDetailRow();
					lc = cursor.getInt(cursor.getColumnIndex("lc"));
					je = cursor.getDouble(cursor.getColumnIndex("je"));
					sum += je;
					
					// The stored lc becomes the row's displayed number, and saveData reads it back
					// as lc.
					detailXh.setText(String.valueOf(lc));
					detailNsrsbh.setText(cursor.getString(cursor.getColumnIndex("kpfnsrsbh")));
					detailDwmc.setText(cursor.getString(cursor.getColumnIndex("kpfdwmc")));
					detailXmmc.setText(cursor.getString(cursor.getColumnIndex("fwxmmc")));
					detailPzzl.setText(cursor.getString(cursor.getColumnIndex("pzzl")));
					detailPzhm.setText(cursor.getString(cursor.getColumnIndex("pzhm")));
					detailJe.setNumText(je);
				} while (cursor.moveToNext());
				hjje.setNumText(sum);
			}
			cursor.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			dbService.closeDatabase();
		}
	}
	
	@Override
	public boolean saveData() {
		SQLiteDatabase db = null;
		try{
			// When validation fails, no transaction is opened and the method returns false.
			if(checkNull()){
				// All rows for the period are deleted and reinserted from the table in one
				// transaction, so rows removed on screen disappear from the database and a failed
				// save keeps the stored rows.
				db = dbService.getWritableDatabase();
				db.beginTransaction();
				db.execSQL("delete from r_whsyjsf_fb where nsrsbh = ? and sssq_q = ? and sssq_z = ?", new String[]{nsrsbh, sssqq, sssqz});
				int count = tableBody.getChildCount();
				for(int i=1;i<count-1;i++){
					TableRow tableRow = (TableRow) tableBody.getChildAt(i);
					detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
					detailNsrsbh = (EditText) tableRow.findViewById(R.id.kpf_nsrsbh);
					detailDwmc = (EditText) tableRow.findViewById(R.id.kpfdwmc);
					detailXmmc = (EditText) tableRow.findViewById(R.id.fwxmmc);
					detailPzzl = (MySpinner) tableRow.findViewById(R.id.pzzl);
					detailPzhm = (EditText) tableRow.findViewById(R.id.pzhm);
					detailJe = (MyNumEdit) tableRow.findViewById(R.id.je);
					
					
					// lc comes from the checkbox text that afterChange or loadData set;
					// non-numeric text throws, and the catch rolls everything back.
					int lc = Integer.parseInt(detailXh.getText().toString());
					String kpf_nsrsbh = detailNsrsbh.getText().toString().trim();
					String kpfdwmc = detailDwmc.getText().toString().trim();
					String fwxmmc = detailXmmc.getText().toString().trim();
					String pzzl = detailPzzl.getText().toString().trim();
					String pzhm = detailPzhm.getText().toString().trim();
					double je = detailJe.getNumValue();
					
					if(kpf_nsrsbh == null) kpf_nsrsbh = "";
					if(kpfdwmc == null) kpfdwmc = "";
					if(fwxmmc == null) fwxmmc = "";
					if(pzzl == null) pzzl = "";
					if(pzhm == null) pzhm = "";
					
					// pzdm is always stored as an empty string; the voucher code has no input
					// cell.
					db.execSQL(
							"insert into r_whsyjsf_fb(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[]{nsrsbh, sssqq, sssqz, lc, kpf_nsrsbh, kpfdwmc, fwxmmc, "", pzzl, pzhm, je});
				}
				
				//更新ZB表本期计算数
				db.execSQL("update r_whsyjsf_zb set bqs = ?,ljs = ? + ljs1 where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = ?", new Object[]{hjje.getNumValue(), hjje.getNumValue(), nsrsbh, sssqq, sssqz, 4});
				
				//更新r_bbxx
				db.execSQL("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_FB, sssqq, sssqz});
				
				// Without this call, the endTransaction in the finally block rolls back the delete
				// and inserts.
				db.setTransactionSuccessful();
				return true;
			}
		}catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		}finally{
			// db is null when validation failed, so endTransaction runs only for a transaction
			// that was opened.
			if(db != null) db.endTransaction();
			dbService.closeDatabase();
		}
		
		return false;
	}
	
	private boolean checkNull(){
		int count = tableBody.getChildCount();
		// Stops at the first data row lacking an issuer tax ID or issuer name and reports its
		// 1-based position, such as 2 for the second row.
		for(int i=1;i<count-1;i++){
			TableRow tableRow = (TableRow) tableBody.getChildAt(i);
			detailNsrsbh = (EditText) tableRow.findViewById(R.id.kpf_nsrsbh);
			detailDwmc = (EditText) tableRow.findViewById(R.id.kpfdwmc);
			
			String tmp = detailNsrsbh.getText().toString().trim();
			if(tmp == null || tmp.length() == 0){
				Toast.makeText(getActivity(), "第" + i + "行的[开票方纳税人识别号]不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
			
			tmp = detailDwmc.getText().toString().trim();
			if(tmp == null || tmp.length() == 0){
				Toast.makeText(getActivity(), "第" + i + "行的[开票方单位名称]不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		return true;
	}
	
	private void addDetailRow() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tableRow = (TableRow) inflater.inflate(
				R.layout.bb_jx_whsyjsf_fb_row, null);
		
		detailXh = (MyCheckBox) tableRow.findViewById(R.id.my_check);
		detailNsrsbh = (EditText) tableRow.findViewById(R.id.kpf_nsrsbh);
		detailDwmc = (EditText) tableRow.findViewById(R.id.kpfdwmc);
		detailXmmc = (EditText) tableRow.findViewById(R.id.fwxmmc);
		detailPzzl = (MySpinner) tableRow.findViewById(R.id.pzzl);
		detailPzhm = (EditText) tableRow.findViewById(R.id.pzhm);
		detailJe = (MyNumEdit) tableRow.findViewById(R.id.je);
		// The amount cell's formula callback reaches onFormula, which recomputes the total.
		detailJe.setFormulaListener(this);
		
		// Inserting at count-1 keeps the footer as the last child.
		tableBody.addView(tableRow, tableBody.getChildCount() - 1);
	}
	
	private void delDetailRow() {
		// Walking backward means removing a row does not shift the rows still to be checked.
		for(int i=tableBody.getChildCount()-2;i>=1;i--){
			TableRow tableRow = (TableRow) tableBody.getChildAt(i);
			detailXh = (MyCheckBox) tableRow.getChildAt(0);
			if (detailXh.isChecked())
				tableBody.removeView(tableRow);
		}
	}

}
