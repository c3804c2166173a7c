/*
 * Runs a 34-row entry form with two numeric columns, bqje and ljje, stored per nsrsbh and period
 * in table r_qysds_a_fb1. loadData fills the fields and the per-row ljje1 values from the
 * database. Editing a field that has a formula listener makes onFormula recompute that row's ljje
 * as bqje plus its ljje1, then cascade through the subtotal rows 3, 14 and 19 up to the total row
 * 1. saveData rewrites all 34 rows, copies row 1's bqje into row lc=4 of r_qysds_a_zb and sets
 * txzt to 1 in r_bbxx. Screen row N sits at index N-1 in editArray, in ljjeArray and in the lc
 * column.
 */
package com.meltavan.sb.fragment.form.g3.sbcm815;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.view.MyNumEdit;

//企业所得税a类填报-附表1
public class QysdsA_fb1 extends BbFragment {

	/**
	 * bqje_N is the bqje field of screen row N. The numbering is 1-based, so bqje_1 is
	 * editArray[0][0] and is stored with lc = 0.
	 */
	private MyNumEdit 
	bqje_1, bqje_2, bqje_3, bqje_4, bqje_5, bqje_6, bqje_7, bqje_8, bqje_9, bqje_10, bqje_11,
	bqje_12, bqje_13, bqje_14, bqje_15, bqje_16, bqje_17, bqje_18, bqje_19, bqje_20, bqje_21,
	bqje_22, bqje_23, bqje_24, bqje_25, bqje_26, bqje_27, bqje_28, bqje_29, bqje_30, bqje_31,
	bqje_32, bqje_33, bqje_34;
	
	/**
	 * ljje_N is the ljje field of screen row N and is stored in the same database row as bqje_N.
	 */
	private MyNumEdit 
	ljje_1, ljje_2, ljje_3, ljje_4, ljje_5, ljje_6, ljje_7, ljje_8, ljje_9, ljje_10, ljje_11,
	ljje_12, ljje_13, ljje_14, ljje_15, ljje_16, ljje_17, ljje_18, ljje_19, ljje_20, ljje_21,
	ljje_22, ljje_23, ljje_24, ljje_25, ljje_26, ljje_27, ljje_28, ljje_29, ljje_30, ljje_31,
	ljje_32, ljje_33, ljje_34;
	
	/**
	 * Holds one {bqje, ljje} pair per row, indexed by lc from 0 to 33. It stays null until
	 * initView builds it, and loadData and saveData both index into it.
	 */
	private MyNumEdit[][] editArray = null;
	
	/**
	 * Holds the ljje1 value for each row, indexed by lc. It is filled only by loadData and is
	 * written back unchanged by saveData. Any row that has no database record keeps 0.0, so its
	 * formula gives ljje = bqje.
	 */
	private double[] ljjeArray = new double[34];

	/**
	 * Sets only the layout, the form type and the four keys. Every query and update in this class
	 * filters on the keys nsrsbh, sssqq and sssqz, and the r_bbxx update also filters on bddm.
	 */
	public QysdsA_fb1(String nsrsbh, String bddm, String sssqq, String sssqz){
		layoutId = R.layout.bb_g3_qysds_a_fb1;
		bbType = Contants_Biz.BB_TYPE_NOMAL;	
		
		this.nsrsbh = nsrsbh;
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
	}
	
	/**
	 * Binds the 68 fields and builds editArray from them. It then registers this fragment as the
	 * formula listener on a chosen subset of fields and as the click listener on every field.
	 */
	@Override
	protected void initView() {
		bqje_1 = (MyNumEdit) findViewById(R.id.bqje_1);
		bqje_2 = (MyNumEdit) findViewById(R.id.bqje_2);
		bqje_3 = (MyNumEdit) findViewById(R.id.bqje_3);
		bqje_4 = (MyNumEdit) findViewById(R.id.bqje_4);
		bqje_5 = (MyNumEdit) findViewById(R.id.bqje_5);
		bqje_6 = (MyNumEdit) findViewById(R.id.bqje_6);
		bqje_7 = (MyNumEdit) findViewById(R.id.bqje_7);
		bqje_8 = (MyNumEdit) findViewById(R.id.bqje_8);
		bqje_9 = (MyNumEdit) findViewById(R.id.bqje_9);
		bqje_10 = (MyNumEdit) findViewById(R.id.bqje_10);
		bqje_11 = (MyNumEdit) findViewById(R.id.bqje_11);
		bqje_12 = (MyNumEdit) findViewById(R.id.bqje_12);
		bqje_13 = (MyNumEdit) findViewById(R.id.bqje_13);
		bqje_14 = (MyNumEdit) findViewById(R.id.bqje_14);
		bqje_15 = (MyNumEdit) findViewById(R.id.bqje_15);
		bqje_16 = (MyNumEdit) findViewById(R.id.bqje_16);
		bqje_17 = (MyNumEdit) findViewById(R.id.bqje_17);
		bqje_18 = (MyNumEdit) findViewById(R.id.bqje_18);
		bqje_19 = (MyNumEdit) findViewById(R.id.bqje_19);
		bqje_20 = (MyNumEdit) findViewById(R.id.bqje_20);
		bqje_21 = (MyNumEdit) findViewById(R.id.bqje_21);
		bqje_22 = (MyNumEdit) findViewById(R.id.bqje_22);
		bqje_23 = (MyNumEdit) findViewById(R.id.bqje_23);
		bqje_24 = (MyNumEdit) findViewById(R.id.bqje_24);
		bqje_25 = (MyNumEdit) findViewById(R.id.bqje_25);
		bqje_26 = (MyNumEdit) findViewById(R.id.bqje_26);
		bqje_27 = (MyNumEdit) findViewById(R.id.bqje_27);
		bqje_28 = (MyNumEdit) findViewById(R.id.bqje_28);
		bqje_29 = (MyNumEdit) findViewById(R.id.bqje_29);
		bqje_30 = (MyNumEdit) findViewById(R.id.bqje_30);
		bqje_31 = (MyNumEdit) findViewById(R.id.bqje_31);
		bqje_32 = (MyNumEdit) findViewById(R.id.bqje_32);
		bqje_33 = (MyNumEdit) findViewById(R.id.bqje_33);
		bqje_34 = (MyNumEdit) findViewById(R.id.bqje_34);
		
		ljje_1 = (MyNumEdit) findViewById(R.id.ljje_1);
		ljje_2 = (MyNumEdit) findViewById(R.id.ljje_2);
		ljje_3 = (MyNumEdit) findViewById(R.id.ljje_3);
		ljje_4 = (MyNumEdit) findViewById(R.id.ljje_4);
		ljje_5 = (MyNumEdit) findViewById(R.id.ljje_5);
		ljje_6 = (MyNumEdit) findViewById(R.id.ljje_6);
		ljje_7 = (MyNumEdit) findViewById(R.id.ljje_7);
		ljje_8 = (MyNumEdit) findViewById(R.id.ljje_8);
		ljje_9 = (MyNumEdit) findViewById(R.id.ljje_9);
		ljje_10 = (MyNumEdit) findViewById(R.id.ljje_10);
		ljje_11 = (MyNumEdit) findViewById(R.id.ljje_11);
		ljje_12 = (MyNumEdit) findViewById(R.id.ljje_12);
		ljje_13 = (MyNumEdit) findViewById(R.id.ljje_13);
		ljje_14 = (MyNumEdit) findViewById(R.id.ljje_14);
		ljje_15 = (MyNumEdit) findViewById(R.id.ljje_15);
		ljje_16 = (MyNumEdit) findViewById(R.id.ljje_16);
		ljje_17 = (MyNumEdit) findViewById(R.id.ljje_17);
		ljje_18 = (MyNumEdit) findViewById(R.id.ljje_18);
		ljje_19 = (MyNumEdit) findViewById(R.id.ljje_19);
		ljje_20 = (MyNumEdit) findViewById(R.id.ljje_20);
		ljje_21 = (MyNumEdit) findViewById(R.id.ljje_21);
		ljje_22 = (MyNumEdit) findViewById(R.id.ljje_22);
		ljje_23 = (MyNumEdit) findViewById(R.id.ljje_23);
		ljje_24 = (MyNumEdit) findViewById(R.id.ljje_24);
		ljje_25 = (MyNumEdit) findViewById(R.id.ljje_25);
		ljje_26 = (MyNumEdit) findViewById(R.id.ljje_26);
		ljje_27 = (MyNumEdit) findViewById(R.id.ljje_27);
		ljje_28 = (MyNumEdit) findViewById(R.id.ljje_28);
		ljje_29 = (MyNumEdit) findViewById(R.id.ljje_29);
		ljje_30 = (MyNumEdit) findViewById(R.id.ljje_30);
		ljje_31 = (MyNumEdit) findViewById(R.id.ljje_31);
		ljje_32 = (MyNumEdit) findViewById(R.id.ljje_32);
		ljje_33 = (MyNumEdit) findViewById(R.id.ljje_33);
		ljje_34 = (MyNumEdit) findViewById(R.id.ljje_34);
		
		// The position of each pair in this array is its lc value. Reordering the pairs would make
		// loadData and saveData map database rows to the wrong screen rows.
		editArray = new MyNumEdit[][]{
			{bqje_1, ljje_1},{bqje_2, ljje_2},{bqje_3, ljje_3},{bqje_4, ljje_4},{bqje_5, ljje_5},{bqje_6, ljje_6},
			{bqje_7, ljje_7},{bqje_8, ljje_8},{bqje_9, ljje_9},{bqje_10, ljje_10},{bqje_11, ljje_11},{bqje_12, ljje_12},
			{bqje_13, ljje_13},{bqje_14, ljje_14},{bqje_15, ljje_15},{bqje_16, ljje_16},{bqje_17, ljje_17},{bqje_18, ljje_18},
			{bqje_19, ljje_19},{bqje_20, ljje_20},{bqje_21, ljje_21},{bqje_22, ljje_22},{bqje_23, ljje_23},{bqje_24, ljje_24},
			{bqje_25, ljje_25},{bqje_26, ljje_26},{bqje_27, ljje_27},{bqje_28, ljje_28},{bqje_29, ljje_29},{bqje_30, ljje_30},
			{bqje_31, ljje_31},{bqje_32, ljje_32},{bqje_33, ljje_33},{bqje_34, ljje_34}
		};
		
		// Only the bqje fields listed here reach onFormula. The bqje fields of rows 1, 3, 12, 13,
		// 14, 18, 19, 28, 29, 32, 33 and 34 are not registered, so changing them triggers no
		// recompute from this class.
		bqje_2.setFormulaListener(this);
		bqje_4.setFormulaListener(this);
		bqje_5.setFormulaListener(this);
		bqje_6.setFormulaListener(this);
		bqje_7.setFormulaListener(this);
		bqje_8.setFormulaListener(this);
		bqje_9.setFormulaListener(this);
		bqje_10.setFormulaListener(this);
		bqje_11.setFormulaListener(this);
		bqje_15.setFormulaListener(this);
		bqje_16.setFormulaListener(this);
		bqje_17.setFormulaListener(this);
		bqje_20.setFormulaListener(this);
		bqje_21.setFormulaListener(this);
		bqje_22.setFormulaListener(this);
		bqje_23.setFormulaListener(this);
		bqje_24.setFormulaListener(this);
		bqje_25.setFormulaListener(this);
		bqje_26.setFormulaListener(this);
		bqje_27.setFormulaListener(this);
		bqje_30.setFormulaListener(this);
		bqje_31.setFormulaListener(this);
		
		// On the ljje side, rows 21, 22, 30 and 31 are not registered, unlike their bqje fields.
		// Edits to those ljje fields do not refresh ljje_1.
		ljje_2.setFormulaListener(this);
		ljje_4.setFormulaListener(this);
		ljje_5.setFormulaListener(this);
		ljje_6.setFormulaListener(this);
		ljje_7.setFormulaListener(this);
		ljje_8.setFormulaListener(this);
		ljje_9.setFormulaListener(this);
		ljje_10.setFormulaListener(this);
		ljje_11.setFormulaListener(this);
		ljje_15.setFormulaListener(this);
		ljje_16.setFormulaListener(this);
		ljje_17.setFormulaListener(this);
		ljje_20.setFormulaListener(this);
		ljje_23.setFormulaListener(this);
		ljje_24.setFormulaListener(this);
		ljje_25.setFormulaListener(this);
		ljje_26.setFormulaListener(this);
		ljje_27.setFormulaListener(this);
		
		for(int i=0; i<editArray.length; i++){
			editArray[i][0].setOnClickListener(this);
			editArray[i][1].setOnClickListener(this);
		}
	}

	/**
	 * Reads the saved rows for this nsrsbh and period and pushes each one into its field pair and
	 * into ljjeArray. Fields for lc values that are not returned keep whatever value they already
	 * had.
	 */
	@Override
	protected void loadData() {
		// Grouping by lc with sum() merges duplicate rows for the same lc into one total, so each
		// lc is applied to the fields at most once.
		String sql = "select lc, sum(bqje) as bqje, sum(ljje) as ljje, sum(ljje1) ljje1 from r_qysds_a_fb1 "
				+ "where nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		
		try{
	    	Cursor cursor = dbService.doQuery(sql, new String[]{nsrsbh, sssqq, sssqz});
	    	// If the query returns no rows, moveToFirst is false and every field is left
	    	// untouched.
	    	if(cursor.moveToFirst()){
	    		do{
	    			// The value of lc is used directly as the array index. A value outside 0 to 33
	    			// throws ArrayIndexOutOfBoundsException, which the catch block turns into a
	    			// toast.
	    			int lc = cursor.getInt(cursor.getColumnIndex("lc"));
	    			editArray[lc][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bqje")));
	    			editArray[lc][1].setNumText(cursor.getDouble(cursor.getColumnIndex("ljje")));
	    			// ljje1 is never shown on screen. It is only added to bqje in the
	    			// setFormula_N_2 methods.
	    			ljjeArray[lc] = cursor.getDouble(cursor.getColumnIndex("ljje1"));
	    		}while(cursor.moveToNext());
	    	}
	    	cursor.close();
	    }catch (Exception e) {
	    	// Any failure, including a null editArray when initView has not yet run, shows the
	    	// message as a long toast. The close in the finally block still runs.
	    	Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		}finally{
			dbService.closeDatabase();
		}
	}

	/**
	 * Replaces this period's rows and then updates two other tables, all through dbService. It
	 * returns true only when every statement succeeds. If any statement throws, the later ones are
	 * skipped, a toast is shown and false is returned.
	 */
	@Override
	public boolean saveData() {
		try{
			boolean result = true;
			// Deleting first makes saving idempotent. Without this step, each save would add
			// another set of 34 rows, and the sum() in loadData would then add them together.
			dbService.doExecute("delete from r_qysds_a_fb1 where nsrsbh = ? and sssq_q = ? and sssq_z = ?", 
					new String[]{nsrsbh, sssqq, sssqz});
			
			// Writes one row for each lc from 0 to 33 with the current field values and the ljje1
			// kept from loading. For example, i = 3 stores bqje_4, ljje_4 and ljjeArray[3].
			for(int i=0; i<editArray.length; i++){
				dbService.doExecute("insert into r_qysds_a_fb1(nsrsbh, sssq_q, sssq_z, lc, bqje, ljje, ljje1) "
						+ "values(?, ?, ?, ?, ?, ?, ?)", 
						new Object[]{nsrsbh, sssqq, sssqz, i, 
						editArray[i][0].getNumValue(), editArray[i][1].getNumValue(), ljjeArray[i]});
			}
			
			//把附表1第1行的本期金额回写到a类主表lc=4行，累计金额为本期金额加上ljje1
			dbService.doExecute("update r_qysds_a_zb set bqje = ?, ljje = ? + ljje1 "
					+ "where nsrsbh = ? and sssq_q = ? and sssq_z = ? and lc = 4", 
					new Object[]{bqje_1.getNumValue(), bqje_1.getNumValue(), nsrsbh, sssqq, sssqz});
			
			// Sets txzt to 1 on the r_bbxx record that matches this form's BBID_QYSDS_A_FB1 id,
			// bddm and period.
			dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?", 
					new Object[]{1, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_FB1, sssqq, sssqz});
			
			return result;
		}catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		}finally{
			dbService.closeDatabase();
		}	
		
		return false;
	}
	
	/**
	 * Handles each registered field. For a bqje change, it first recomputes that row's ljje and
	 * cascades it, then recomputes the bqje subtotal that contains the row. For an ljje change, it
	 * recomputes only the ljje subtotal. Ids that are not listed are ignored.
	 */
	@Override
	public void onFormula(View view) {
		switch(view.getId()){
		// Row 2 feeds row 1 directly, so its bqje change updates ljje_2 (and through it ljje_1)
		// and then bqje_1.
		case R.id.bqje_2: setFormula_2_2(); setFormula_1_1(); break;
		case R.id.ljje_2: setFormula_1_2(); break;
		// Example: bqje_4 = 100 and ljjeArray[3] = 250 give ljje_4 = 350. Next ljje_3 is set to
		// the sum of ljje_4 through ljje_13 and ljje_1 is refreshed. Then bqje_3 and bqje_1 are
		// re-summed.
		case R.id.bqje_4: setFormula_4_2(); setFormula_3_1(); break;
		case R.id.ljje_4: setFormula_3_2(); break;
		case R.id.bqje_5: setFormula_5_2(); setFormula_3_1(); break;
		case R.id.ljje_5: setFormula_3_2(); break;
		case R.id.bqje_6: setFormula_6_2(); setFormula_3_1(); break;
		case R.id.ljje_6: setFormula_3_2(); break;
		case R.id.bqje_7: setFormula_7_2(); setFormula_3_1(); break;
		case R.id.ljje_7: setFormula_3_2(); break;
		case R.id.bqje_8: setFormula_8_2(); setFormula_3_1(); break;
		case R.id.ljje_8: setFormula_3_2(); break;
		case R.id.bqje_9: setFormula_9_2(); setFormula_3_1(); break;
		case R.id.ljje_9: setFormula_3_2(); break;
		case R.id.bqje_10: setFormula_10_2(); setFormula_3_1(); break;
		case R.id.ljje_10: setFormula_3_2(); break;
		case R.id.bqje_11: setFormula_11_2(); setFormula_3_1(); break;
		case R.id.ljje_11: setFormula_3_2(); break;
		case R.id.bqje_15: setFormula_15_2(); setFormula_14_1(); break;
		case R.id.ljje_15: setFormula_14_2(); break;
		case R.id.bqje_16: setFormula_16_2(); setFormula_14_1(); break;
		case R.id.ljje_16: setFormula_14_2(); break;
		case R.id.bqje_17: setFormula_17_2(); setFormula_14_1(); break;
		case R.id.ljje_17: setFormula_14_2(); break;
		// Rows 21 and 22 are not part of any subtotal, so only their own ljje changes.
		case R.id.bqje_21: setFormula_21_2(); break;
		case R.id.bqje_22: setFormula_22_2(); break;
		case R.id.bqje_23: setFormula_23_2(); setFormula_19_1(); break;
		case R.id.ljje_23: setFormula_19_2(); break;
		case R.id.bqje_24: setFormula_24_2(); setFormula_19_1(); break;
		case R.id.ljje_24: setFormula_19_2(); break;
		case R.id.bqje_25: setFormula_25_2(); setFormula_19_1(); break;
		case R.id.ljje_25: setFormula_19_2(); break;
		case R.id.bqje_26: setFormula_26_2(); setFormula_19_1(); break;
		case R.id.ljje_26: setFormula_19_2(); break;
		// Rows 30 and 31 add straight into row 1, like row 2.
		case R.id.bqje_30: setFormula_30_2(); setFormula_1_1(); break;
		case R.id.bqje_31: setFormula_31_2(); setFormula_1_1(); break;
		case R.id.bqje_20: setFormula_20_2(); setFormula_19_1(); break;
		case R.id.ljje_20: setFormula_19_2(); break;
		case R.id.bqje_27: setFormula_27_2(); setFormula_19_1(); break;
		case R.id.ljje_27: setFormula_19_2(); break;
		}
	}
	
	/**
	 * Sets the bqje total of row 1 to the sum of rows 2, 3, 14, 19 and 30 through 34. Callers run
	 * this last so that the subtotals it reads are already current.
	 */
	private void setFormula_1_1(){
		double result = bqje_2.getNumValue() + bqje_3.getNumValue() + bqje_14.getNumValue() +
				bqje_19.getNumValue() + bqje_30.getNumValue() + bqje_31.getNumValue() +
				bqje_32.getNumValue() + bqje_33.getNumValue() + bqje_34.getNumValue();
		bqje_1.setNumText(result);
	}
	
	/**
	 * Sets bqje_3 to the sum of rows 4 through 13, then refreshes the row 1 total that depends on
	 * it.
	 */
	private void setFormula_3_1(){
		double result = bqje_4.getNumValue() + bqje_5.getNumValue() + bqje_6.getNumValue() +
				bqje_7.getNumValue() + bqje_8.getNumValue() + bqje_9.getNumValue() +
				bqje_10.getNumValue() + bqje_11.getNumValue() + bqje_12.getNumValue() + 
				bqje_13.getNumValue();
		bqje_3.setNumText(result);
		setFormula_1_1();
	}
	
	/**
	 * Sets bqje_14 to the sum of rows 15 through 18, then refreshes row 1.
	 */
	private void setFormula_14_1(){
		double result = bqje_15.getNumValue() + bqje_16.getNumValue() + bqje_17.getNumValue() + bqje_18.getNumValue();
		bqje_14.setNumText(result);
		setFormula_1_1();
	}
	
	/**
	 * Sets bqje_19 to the sum of rows 20 and 23 through 29, leaving out rows 21 and 22, then
	 * refreshes row 1.
	 */
	private void setFormula_19_1(){
		double result = bqje_20.getNumValue() + bqje_23.getNumValue() + bqje_24.getNumValue() +
				bqje_25.getNumValue() + bqje_26.getNumValue() + bqje_27.getNumValue() +
				bqje_28.getNumValue() + bqje_29.getNumValue();
		bqje_19.setNumText(result);
		setFormula_1_1();
	}
	
	/**
	 * This is the ljje counterpart of setFormula_1_1, using the same set of rows.
	 */
	private void setFormula_1_2(){
		double result = ljje_2.getNumValue() + ljje_3.getNumValue() + ljje_14.getNumValue() +
				ljje_19.getNumValue() + ljje_30.getNumValue() + ljje_31.getNumValue() +
				ljje_32.getNumValue() + ljje_33.getNumValue() + ljje_34.getNumValue();
		ljje_1.setNumText(result);
	}
	
	/**
	 * Sets ljje_2 to bqje_2 plus the ljje1 loaded for index 1, which is screen row 2.
	 */
	private void setFormula_2_2(){
		ljje_2.setNumText(bqje_2.getNumValue() + ljjeArray[1]);
		setFormula_1_2();
	}
	
	/**
	 * Sets ljje_3 to the sum of ljje for rows 4 through 13 and then refreshes ljje_1. Each
	 * setFormula_4_2 to setFormula_11_2 ends by calling this.
	 */
	private void setFormula_3_2(){
		double result = ljje_4.getNumValue() + ljje_5.getNumValue() + ljje_6.getNumValue() +
				ljje_7.getNumValue() + ljje_8.getNumValue() + ljje_9.getNumValue() +
				ljje_10.getNumValue() + ljje_11.getNumValue() + ljje_12.getNumValue() + 
				ljje_13.getNumValue();
		ljje_3.setNumText(result);
		setFormula_1_2();
	}
	
	/**
	 * Each single-row ljje formula reads ljjeArray at the row number minus one. For example,
	 * setFormula_4_2 reads ljjeArray[3]. Each one then calls the ljje subtotal that contains the
	 * row.
	 */
	private void setFormula_4_2(){
		ljje_4.setNumText(bqje_4.getNumValue() + ljjeArray[3]);
		setFormula_3_2();
	}
	
	private void setFormula_5_2(){
		ljje_5.setNumText(bqje_5.getNumValue() + ljjeArray[4]);
		setFormula_3_2();
	}
	
	private void setFormula_6_2(){
		ljje_6.setNumText(bqje_6.getNumValue() + ljjeArray[5]);
		setFormula_3_2();
	}
	
	private void setFormula_7_2(){
		ljje_7.setNumText(bqje_7.getNumValue() + ljjeArray[6]);
		setFormula_3_2();
	}
	
	private void setFormula_8_2(){
		ljje_8.setNumText(bqje_8.getNumValue() + ljjeArray[7]);
		setFormula_3_2();
	}
	
	private void setFormula_9_2(){
		ljje_9.setNumText(bqje_9.getNumValue() + ljjeArray[8]);
		setFormula_3_2();
	}
	
	private void setFormula_10_2(){
		ljje_10.setNumText(bqje_10.getNumValue() + ljjeArray[9]);
		setFormula_3_2();
	}
	
	private void setFormula_11_2(){
		ljje_11.setNumText(bqje_11.getNumValue() + ljjeArray[10]);
		setFormula_3_2();
	}
	
	/**
	 * Sets ljje_14 to the sum of ljje for rows 15 through 18, then refreshes ljje_1.
	 */
	private void setFormula_14_2(){
		double result = ljje_15.getNumValue() + ljje_16.getNumValue() + ljje_17.getNumValue() + ljje_18.getNumValue();
		ljje_14.setNumText(result);
		setFormula_1_2();
	}
	
	private void setFormula_15_2(){
		ljje_15.setNumText(bqje_15.getNumValue() + ljjeArray[14]);
		setFormula_14_2();
	}
	
	private void setFormula_16_2(){
		ljje_16.setNumText(bqje_16.getNumValue() + ljjeArray[15]);
		setFormula_14_2();
	}
	
	private void setFormula_17_2(){
		ljje_17.setNumText(bqje_17.getNumValue() + ljjeArray[16]);
		setFormula_14_2();
	}
	
	/**
	 * Sets ljje_19 to the sum of ljje for rows 20 and 23 through 29, matching the rows used in
	 * setFormula_19_1, then refreshes ljje_1.
	 */
	private void setFormula_19_2(){
		double result = ljje_20.getNumValue() + ljje_23.getNumValue() + ljje_24.getNumValue() +
				ljje_25.getNumValue() + ljje_26.getNumValue() + ljje_27.getNumValue() +
				ljje_28.getNumValue() + ljje_29.getNumValue();
		ljje_19.setNumText(result);
		setFormula_1_2();
	}
	
	private void setFormula_20_2(){
		ljje_20.setNumText(bqje_20.getNumValue() + ljjeArray[19]);
		setFormula_19_2();
	}
	
	/**
	 * Rows 21 and 22 have no parent subtotal, so their formulas cascade nowhere.
	 */
	private void setFormula_21_2(){
		ljje_21.setNumText(bqje_21.getNumValue() + ljjeArray[20]);
	}
	
	private void setFormula_22_2(){
		ljje_22.setNumText(bqje_22.getNumValue() + ljjeArray[21]);
	}
	
	private void setFormula_23_2(){
		ljje_23.setNumText(bqje_23.getNumValue() + ljjeArray[22]);
		setFormula_19_2();
	}
	
	private void setFormula_24_2(){
		ljje_24.setNumText(bqje_24.getNumValue() + ljjeArray[23]);
		setFormula_19_2();
	}
	
	private void setFormula_25_2(){
		ljje_25.setNumText(bqje_25.getNumValue() + ljjeArray[24]);
		setFormula_19_2();
	}
	
	private void setFormula_26_2(){
		ljje_26.setNumText(bqje_26.getNumValue() + ljjeArray[25]);
		setFormula_19_2();
	}
	
	private void setFormula_27_2(){
		ljje_27.setNumText(bqje_27.getNumValue() + ljjeArray[26]);
		setFormula_19_2();
	}
	
	/**
	 * Rows 30 and 31 feed ljje_1 directly, without an intermediate subtotal.
	 */
	private void setFormula_30_2(){
		ljje_30.setNumText(bqje_30.getNumValue() + ljjeArray[29]);
		setFormula_1_2();
	}
	
	private void setFormula_31_2(){
		ljje_31.setNumText(bqje_31.getNumValue() + ljjeArray[30]);
		setFormula_1_2();
	}
}
