package com.meltavan.sb.fragment.form.g3.whsy100;

import android.content.Context;
import android.database.Cursor;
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

//文化事业建设费申报的附表

public class Whsyjsf_fb extends BbFragment {
	
	/**
	 * addDetailRow leaves these pointing at the newest row, which loadData relies on to fill it;
	 * the loops in afterChange, saveData, checkNull and delDetailRow repoint them row by row.
	 */
	private MyCheckBox detailXh;
	private EditText detailNsrsbh;
	private EditText detailDwmc;
	private EditText detailXmmc;
	private EditText detailPzdm;
	private MySpinner detailPzzl;
	private EditText detailPzhm;
	private MyNumEdit detailJe;
	
	private MyNumEdit hjje;
	
	/**
	 * Stores only the layout, the detail type and the taxpayer and period keys; views are bound in
	 * initView.
	 */
	public Whsyjsf_fb(String nsrsbh, String bddm, String sssqq, String sssqz) {
		layoutId = R.layout.bb_g3_whsyjsf_fb;
		bbType = Contants_Biz.BB_TYPE_DETAIL;
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}
	
	@Override
	protected void initView() {
		hjje = (MyNumEdit)findViewById(R.id.hjje);
		// Clicks on the total are routed to this fragment's listener.
		hjje.setOnClickListener(this);
	}

	@Override
	public void onFormula(View formView) {
		// Fires when a row amount changes, because addDetailRow registers this fragment as each
		// amount field's formula listener.
		afterChange();
	}

	@Override
	protected void doChange(int id) {
		// Action 1 adds an empty row and 2 removes checked rows; other ids do nothing.
		switch(id){
		case 1: //增加行
			addDetailRow();
			break;
		case 2: //删除选中行
			delDetailRow();
			break;
		}
	}

	@Override
	protected void afterChange() {
		int count = tableBody.getChildCount();
		double sum = 0;
		
		// Indexes 1 to count-2 are the detail rows; each is renumbered by position, and its child
		// at index 7 gives the amount. Rows of 10, 20 and 5 are numbered 1, 2 and 3, and hjje
		// becomes 35.
		for(int i = 1; i< count-1; i++){
			TableRow tableRow = (TableRow) tableBody.getChildAt(i);
			detailXh = (MyCheckBox)tableRow.getChildAt(0);
			detailXh.setText(String.valueOf(i));
				
			detailJe = (MyNumEdit) tableRow.getChildAt(7);
			sum += detailJe.getNumValue();
		}
		hjje.setNumText(sum);
	}
	
	//查询数据表，填充表格数据。
	@Override
	protected void loadData() {
		try{
			String sql = "select lc, kpfnsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je from r_whsyjsf_fb " +
					"where nsrsbh = ? and sssq_q = ? and sssq_z = ? order by lc";
			Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
			double sum = 0;
			if(cursor.moveToFirst()){
				do{
					// addDetailRow repoints the detail fields at the new row, so the setText calls
					// below fill that row; swapping the order would fill the previous row.
					addDetailRow();
					
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					double je = cursor.getDouble(cursor.getColumnIndex("je"));
					sum += je;
					
					// The check box shows the stored lc, not the row position, until afterChange
					// renumbers the rows.
					detailXh.setText(String.valueOf(lc));
					detailNsrsbh.setText(cursor.getString(cursor.getColumnIndex("kpfnsrsbh")));
					detailDwmc.setText(cursor.getString(cursor.getColumnIndex("kpfdwmc")));
					detailXmmc.setText(cursor.getString(cursor.getColumnIndex("fwxmmc")));
					detailPzdm.setText(cursor.getString(cursor.getColumnIndex("pzdm")));
					detailPzzl.setText(cursor.getString(cursor.getColumnIndex("pzzl")));
					detailPzhm.setText(cursor.getString(cursor.getColumnIndex("pzhm")));
					detailJe.setNumText(je);
				}while(cursor.moveToNext());
				
				// The total is set only when rows exist; with none, hjje keeps its current value.
				hjje.setNumText(sum);
				
			}
			cursor.close();
		}catch(Exception e){
			Toast.makeText(getActivity(), "加载数据时发生错误："+e.getMessage(), Toast.LENGTH_LONG).show();
		}finally{
			dbService.closeDatabase();
		}
		
	}

	@Override
	public boolean saveData() {
		try{
			//将表格中的数据保存到数据表中。
			//每次保存数据之前都要先删除数据表中该表单的数据，然后重新插入数据表。
			if(checkNull()){
				// Deleting before inserting means rows removed on screen also disappear from the
				// table.
				dbService.doExecute("delete from r_whsyjsf_fb where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
						new String[]{nsrsbh, sssqq, sssqz});
				
				int count = tableBody.getChildCount();
				
				for(int i=1; i<count-1; i++){
					TableRow tableRow = (TableRow)tableBody.getChildAt(i);
					detailXh = (MyCheckBox)tableRow.findViewById(R.id.my_check);
					detailNsrsbh = (EditText)tableRow.findViewById(R.id.kpf_nsrsbh);
					detailDwmc = (EditText)tableRow.findViewById(R.id.kpfdwmc);
					detailXmmc = (EditText)tableRow.findViewById(R.id.fwxmmc);
					detailPzdm = (EditText)tableRow.findViewById(R.id.pzdm);
					detailPzzl = (MySpinner)tableRow.findViewById(R.id.pzzl);
					detailPzhm = (EditText)tableRow.findViewById(R.id.pzhm);
					detailJe = (MyNumEdit)tableRow.findViewById(R.id.je);
					
					// lc comes from the row's check box text; a non-numeric value makes parseInt
					// throw, which the catch below turns into a toast and a false result.
					int lc = Integer.parseInt(detailXh.getText().toString());
					String kpf_nsrsbh = detailNsrsbh.getText().toString().trim();
					String kpfdwmc = detailDwmc.getText().toString().trim();
					String fwxmmc = detailXmmc.getText().toString().trim();
					String pzdm = detailPzdm.getText().toString().trim();
					String pzzl = detailPzzl.getText().toString().trim();
					String pzhm = detailPzhm.getText().toString().trim();
					double je = detailJe.getNumValue();
					
					if(kpf_nsrsbh==null)
						kpf_nsrsbh = "";
					if(kpfdwmc==null)
						kpfdwmc = "";
					if(fwxmmc==null)
						fwxmmc = "";
					if(pzdm==null)
						pzdm = "";
					if(pzzl==null)
						pzzl = "";
					if(pzhm==null)
						pzhm = "";
					
					dbService.doExecute("insert into r_whsyjsf_fb(nsrsbh, sssq_q, sssq_z, lc, kpfnsrsbh, kpfdwmc, " +
							"fwxmmc, pzdm, pzzl, pzhm, je) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[]{nsrsbh, sssqq, sssqz, lc, kpf_nsrsbh, kpfdwmc, fwxmmc, pzdm, pzzl, pzhm, je});
				}
				
				//用附表合计金额更新正表第4行的本期数，累计数为合计金额加上ljs1。
				dbService.doExecute("update r_whsyjsf_zb set bqs = ?,ljs = ? + ljs1 where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = ?", 
						new Object[]{hjje.getNumValue(), hjje.getNumValue(), nsrsbh, sssqq, sssqz, 4});
				
				//将txzt状态改为1
				dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", 
						new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_WHSYJSF_FB, sssqq, sssqz});
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			Toast.makeText(getActivity(), "保存数据时发生错误："+e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}finally{
			// The database is closed on every path, including the validation failure and the
			// exception.
			dbService.closeDatabase();
		}
	}
	
	/**
	 * Stops at the first empty required field and checks the taxpayer id before the unit name; the
	 * message uses the row's position i, starting at 1.
	 */
	private boolean checkNull(){
		boolean result = true;
		int count = tableBody.getChildCount();
		for(int i=1; i<count-1; i++){
			TableRow tableRow = (TableRow)tableBody.getChildAt(i);
			detailNsrsbh = (EditText)tableRow.findViewById(R.id.kpf_nsrsbh);
			detailDwmc = (EditText)tableRow.findViewById(R.id.kpfdwmc);
			
			String kpf_nsrsbh = detailNsrsbh.getText().toString().trim();
			if(kpf_nsrsbh==null||kpf_nsrsbh.length()==0){
				Toast.makeText(getActivity(), "第"+i+"行的[开票方纳税人识别号]不能为空", Toast.LENGTH_SHORT).show();
				result = false;
				break;
			}
			
			String kpfdwmc = detailDwmc.getText().toString().trim();
			if(kpfdwmc==null||kpfdwmc.length()==0){
				Toast.makeText(getActivity(), "第"+i+"行的[开票方单位名称]不能为空", Toast.LENGTH_SHORT).show();
				result = false;
				break;
			}
		}
		return result;
	}
	
	private void addDetailRow(){
		//加载表格视图
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tableRow = (TableRow)inflater.inflate(R.layout.bb_g3_whsyjsf_fb_row, null);
		detailXh = (MyCheckBox)tableRow.findViewById(R.id.my_check);
		detailNsrsbh = (EditText)tableRow.findViewById(R.id.kpf_nsrsbh);
		detailDwmc = (EditText)tableRow.findViewById(R.id.kpfdwmc);
		detailXmmc = (EditText)tableRow.findViewById(R.id.fwxmmc);
		detailPzdm = (EditText)tableRow.findViewById(R.id.pzdm);
		detailPzzl = (MySpinner)tableRow.findViewById(R.id.pzzl);
		detailPzhm = (EditText)tableRow.findViewById(R.id.pzhm);
		detailJe = (MyNumEdit)tableRow.findViewById(R.id.je);
		detailJe.setFormulaListener(this);//金额变化时重新计算合计
		
		
		// The row is inflated without a parent; adding it at count-1 places it just before the
		// last child, after any existing detail rows.
		int index = tableBody.getChildCount()-1;
		tableBody.addView(tableRow, index);
	}
	
	private void delDetailRow() {
		// Walks backwards from the last detail row so that removing a row doesn't shift the rows
		// still to be checked; the first and last children are never visited, and this method does
		// not renumber the rows that remain.
		for (int i = tableBody.getChildCount() - 2; i >= 1; i--) {
			TableRow tableRow = (TableRow) tableBody.getChildAt(i);
			detailXh = (MyCheckBox) tableRow.getChildAt(0);
			if (detailXh.isChecked()) {
				tableBody.removeView(tableRow);
			}
		}
	}


}
