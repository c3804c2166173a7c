/*
 * Shows 29 pairs of number fields, fills them from table r_qysds_a_zb for one taxpayer and period,
 * and writes them back. initView looks up the fields and packs each bqje/ljje pair into editArray,
 * where the array index is the lc stored in the database. It also disables fields according to the
 * YJFSDM and ZFJGLB preferences. loadData fills the grid by lc, and saveData replaces all rows for
 * the same nsrsbh, sssqq and sssqz with one row per pair before marking the form in r_bbxx. Both
 * data methods index editArray, so initView has to run first.
 */
package com.meltavan.sb.fragment.form.g3.sbcm815;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.view.MyNumEdit;

public class QysdsA_fb2 extends BbFragment
{
	/**
	 * Parsed as an int in initView from the SFXXWLQYBZ preference, defaulting to "0".
	 */
	private int sfxxwlqybz ;
    /**
     * Read from the ZFJGLB preference, defaulting to "1"; any value other than "3" or "5" locks
     * bqje_31, and "1", "2" or "4" also lock the main block of bqje fields.
     */
    private String zfjglb;
    /**
     * Read from the YJFSDM preference, defaulting to "01"; it decides which fields the first set
     * of checks in initView disables.
     */
    private String yjfsdm;
	

	private MyNumEdit bqje_2  ;
	private MyNumEdit ljje_2  ;
	private MyNumEdit bqje_3  ;
	private MyNumEdit ljje_3  ;
	private MyNumEdit bqje_4  ;
	private MyNumEdit ljje_4  ;
	private MyNumEdit bqje_5  ;
	private MyNumEdit ljje_5  ;
	private MyNumEdit bqje_6  ;
	private MyNumEdit ljje_6  ;
	private MyNumEdit bqje_7  ;
	private MyNumEdit ljje_7  ;
	private MyNumEdit bqje_8  ;
	private MyNumEdit ljje_8  ;
	private MyNumEdit bqje_9  ;
	private MyNumEdit ljje_9  ;
	private MyNumEdit bqje_10 ;
	private MyNumEdit ljje_10 ;
	private MyNumEdit bqje_11 ;
	private MyNumEdit ljje_11 ;
	private MyNumEdit bqje_12 ;
	private MyNumEdit ljje_12 ;
	private MyNumEdit bqje_13 ;
	private MyNumEdit ljje_13 ;
	private MyNumEdit bqje_14 ;
	private MyNumEdit ljje_14 ;
	private MyNumEdit bqje_15 ;
	private MyNumEdit ljje_15 ;
	private MyNumEdit bqje_16 ;
	private MyNumEdit ljje_16 ;
	private MyNumEdit bqje_17 ;
	private MyNumEdit ljje_17 ; 
	private MyNumEdit bqje_19 ;
	private MyNumEdit ljje_19 ;
	private MyNumEdit bqje_20 ;
	private MyNumEdit ljje_20 ;
	private MyNumEdit bqje_21 ;
	private MyNumEdit ljje_21 ;
	private MyNumEdit bqje_22 ;
	private MyNumEdit ljje_22 ;
	private MyNumEdit bqje_23 ;
	private MyNumEdit ljje_23 ;
	private MyNumEdit bqje_24 ;
	private MyNumEdit ljje_24 ;
	private MyNumEdit bqje_26 ;
	private MyNumEdit ljje_26 ;
	private MyNumEdit bqje_28 ;
	private MyNumEdit ljje_28 ;
	private MyNumEdit bqje_29 ;
	private MyNumEdit ljje_29 ;
	private MyNumEdit bqje_30 ;
	private MyNumEdit ljje_30 ;
	private MyNumEdit bqje_31 ;
	private MyNumEdit ljje_31 ;
	private MyNumEdit bqje_32 ;
	private MyNumEdit ljje_32 ;
	private MyNumEdit bqje_33 ;
	private MyNumEdit ljje_33 ;

	
	/**
	 * Rows of {bqje, ljje} pairs built in initView; the row index, not the number in the field
	 * name, is the lc column, so bqje_2 is lc 0, bqje_19 is lc 16 and bqje_33 is lc 28. It stays
	 * null until initView runs.
	 */
	private MyNumEdit[][] editArray = null;
	/**
	 * Holds the ljje1 column per lc, which no field shows: loadData fills it and saveData writes
	 * indices 0 to 28 back unchanged, so ljje1 survives a save; saveData never writes slots 29 and
	 * 30.
	 */
	private double[] ljjeArray = new double[31];
	

    /**
     * Stores the taxpayer, bddm and period keys that the queries in this class filter on, and
     * picks the layout whose view ids initView looks up.
     */
    public QysdsA_fb2(String nsrsbh, String bddm,String sssqq,String sssqz) {
        this.layoutId= R.layout.bb_g3_qysds_a_fb1;
        this.bbType = Contants_Biz.BB_TYPE_NOMAL;
        this.nsrsbh = nsrsbh;
        this.bddm = bddm;
        this.sssqq = sssqq;
        this.sssqz = sssqz;
    }
	
	/**
	 * Must run before loadData and saveData. The checks below only ever turn fields off, so the
	 * yjfsdm and zfjglb results add up: with the defaults "01" and "1", bqje_26, bqje_31 and the
	 * block bqje_2 to bqje_9, bqje_13, ljje_13 and bqje_16 all end up locked. With yjfsdm "02" and
	 * zfjglb "3", nothing is locked.
	 */
	@Override
	protected void initView() {
		bqje_2  =(MyNumEdit)findViewById(R.id.bqje_2 );
		bqje_3  =(MyNumEdit)findViewById(R.id.bqje_3 );
		bqje_4  =(MyNumEdit)findViewById(R.id.bqje_4 );
		bqje_5  =(MyNumEdit)findViewById(R.id.bqje_5 );
		bqje_6  =(MyNumEdit)findViewById(R.id.bqje_6 );
		bqje_7  =(MyNumEdit)findViewById(R.id.bqje_7 );
		bqje_8  =(MyNumEdit)findViewById(R.id.bqje_8 );
		bqje_9  =(MyNumEdit)findViewById(R.id.bqje_9 );
		bqje_10 =(MyNumEdit)findViewById(R.id.bqje_10);
		bqje_11 =(MyNumEdit)findViewById(R.id.bqje_11);
		bqje_12 =(MyNumEdit)findViewById(R.id.bqje_12);
		bqje_13 =(MyNumEdit)findViewById(R.id.bqje_13);
		bqje_14 =(MyNumEdit)findViewById(R.id.bqje_14);
		bqje_15 =(MyNumEdit)findViewById(R.id.bqje_15);
		bqje_16 =(MyNumEdit)findViewById(R.id.bqje_16);
		bqje_17 =(MyNumEdit)findViewById(R.id.bqje_17);
		bqje_19 =(MyNumEdit)findViewById(R.id.bqje_19);
		bqje_20 =(MyNumEdit)findViewById(R.id.bqje_20);
		bqje_21 =(MyNumEdit)findViewById(R.id.bqje_21);
		bqje_22 =(MyNumEdit)findViewById(R.id.bqje_22);
		bqje_23 =(MyNumEdit)findViewById(R.id.bqje_23);
		bqje_24 =(MyNumEdit)findViewById(R.id.bqje_24);
		bqje_26 =(MyNumEdit)findViewById(R.id.bqje_26);
		bqje_28 =(MyNumEdit)findViewById(R.id.bqje_28);
		bqje_29 =(MyNumEdit)findViewById(R.id.bqje_29);
		bqje_30 =(MyNumEdit)findViewById(R.id.bqje_30);
		bqje_31 =(MyNumEdit)findViewById(R.id.bqje_31);
		bqje_32 =(MyNumEdit)findViewById(R.id.bqje_32);
		bqje_33 =(MyNumEdit)findViewById(R.id.bqje_33);

		ljje_2  =(MyNumEdit)findViewById(R.id.ljje_2) ;
		ljje_3  =(MyNumEdit)findViewById(R.id.ljje_3) ;
		ljje_4  =(MyNumEdit)findViewById(R.id.ljje_4) ;
		ljje_5  =(MyNumEdit)findViewById(R.id.ljje_5) ;
		ljje_6  =(MyNumEdit)findViewById(R.id.ljje_6) ;
		ljje_7  =(MyNumEdit)findViewById(R.id.ljje_7) ;
		ljje_8  =(MyNumEdit)findViewById(R.id.ljje_8) ;
		ljje_9  =(MyNumEdit)findViewById(R.id.ljje_9) ;
		ljje_10 =(MyNumEdit)findViewById(R.id.ljje_10);
		ljje_11 =(MyNumEdit)findViewById(R.id.ljje_11);
		ljje_12 =(MyNumEdit)findViewById(R.id.ljje_12);
		ljje_13 =(MyNumEdit)findViewById(R.id.ljje_13);
		ljje_14 =(MyNumEdit)findViewById(R.id.ljje_14);
		ljje_15 =(MyNumEdit)findViewById(R.id.ljje_15);
		ljje_16 =(MyNumEdit)findViewById(R.id.ljje_16);
		ljje_17 =(MyNumEdit)findViewById(R.id.ljje_17);
		ljje_19 =(MyNumEdit)findViewById(R.id.ljje_19);
		ljje_20 =(MyNumEdit)findViewById(R.id.ljje_20);
		ljje_21 =(MyNumEdit)findViewById(R.id.ljje_21);
		ljje_22 =(MyNumEdit)findViewById(R.id.ljje_22);
		ljje_23 =(MyNumEdit)findViewById(R.id.ljje_23);
		ljje_24 =(MyNumEdit)findViewById(R.id.ljje_24);
		ljje_26 =(MyNumEdit)findViewById(R.id.ljje_26);
		ljje_28 =(MyNumEdit)findViewById(R.id.ljje_28);
		ljje_29 =(MyNumEdit)findViewById(R.id.ljje_29);
		ljje_30 =(MyNumEdit)findViewById(R.id.ljje_30);
		ljje_31 =(MyNumEdit)findViewById(R.id.ljje_31);
		ljje_32 =(MyNumEdit)findViewById(R.id.ljje_32);
		ljje_33 =(MyNumEdit)findViewById(R.id.ljje_33);

		//新建editArray数组，把各双编辑框放到editArray数组中，数组下标即保存时的行次
		editArray = new MyNumEdit[][]{ 	
				{	bqje_2 ,ljje_2 } ,
				{	bqje_3 ,ljje_3 } ,
				{	bqje_4 ,ljje_4 } ,
				{	bqje_5 ,ljje_5 } ,
				{	bqje_6 ,ljje_6 } ,
				{	bqje_7 ,ljje_7 } ,
				{	bqje_8 ,ljje_8 } ,
				{	bqje_9 ,ljje_9 } ,
				{	bqje_10,ljje_10} ,
				{	bqje_11,ljje_11} ,
				{	bqje_12,ljje_12} ,
				{	bqje_13,ljje_13} ,
				{	bqje_14,ljje_14} ,
				{	bqje_15,ljje_15} ,
				{	bqje_16,ljje_16} ,
				{	bqje_17,ljje_17} ,
				{	bqje_19,ljje_19} ,
				{	bqje_20,ljje_20} ,
				{	bqje_21,ljje_21} ,
				{	bqje_22,ljje_22} ,
				{	bqje_23,ljje_23} ,
				{	bqje_24,ljje_24} ,
				{	bqje_26,ljje_26} ,
				{	bqje_28,ljje_28} ,
				{	bqje_29,ljje_29} ,
				{	bqje_30,ljje_30} ,
				{	bqje_31,ljje_31} ,
				{	bqje_32,ljje_32} ,
				{	bqje_33,ljje_33} 
		};
		
		// Only these eleven bqje fields report to onFormula; the ljje fields and the other bqje
		// fields register no formula listener.
		bqje_2 .setFormulaListener(this);
		bqje_3 .setFormulaListener(this);
		bqje_4 .setFormulaListener(this);
		bqje_5 .setFormulaListener(this);
		bqje_6 .setFormulaListener(this);
		bqje_7 .setFormulaListener(this);
		bqje_8 .setFormulaListener(this);
		bqje_9 .setFormulaListener(this);
		bqje_13.setFormulaListener(this);
		bqje_16.setFormulaListener(this);
		bqje_33.setFormulaListener(this);
		
		// All 58 fields, in both columns, send their clicks to this fragment.
		for(int i=0; i<editArray.length; i++){
			editArray[i][0].setOnClickListener(this);
			editArray[i][1].setOnClickListener(this);
		}
		
        //读参数：是否小型微利企业标志、预缴方式代码、总分机构类别
        sfxxwlqybz = StringUtils.parseInt(PreferenceUtils.getPrefString(getActivity(), "SFXXWLQYBZ","0"));
        // Only "01", "04" to "07" and "99" change field states below; any other code leaves the
        // yjfsdm step with nothing disabled.
        yjfsdm = PreferenceUtils.getPrefString(getActivity(), "YJFSDM", "01");
        zfjglb = PreferenceUtils.getPrefString(getActivity(), "ZFJGLB","1");

        //根据不同的预缴方式代码,设置控件的可编辑状态
        if(yjfsdm.equals("01")){
            // Code "01" locks only bqje_26.
            Utils.setEditEnabled(getActivity(), bqje_26,false);
        }else if(yjfsdm.equals("04") || yjfsdm.equals("05") || yjfsdm.equals("06") || yjfsdm.equals("07")){
            // Codes "04" to "07" lock the bqje block plus ljje_13 and bqje_26; the "99" branch
            // below locks exactly the same set.
            Utils.setEditEnabled(getActivity(), bqje_2,false);
            Utils.setEditEnabled(getActivity(), bqje_3,false);
            Utils.setEditEnabled(getActivity(), bqje_4,false);
            Utils.setEditEnabled(getActivity(), bqje_5,false);
            Utils.setEditEnabled(getActivity(), bqje_6,false);
            Utils.setEditEnabled(getActivity(), bqje_7,false);
            Utils.setEditEnabled(getActivity(), bqje_8,false);
            Utils.setEditEnabled(getActivity(), bqje_9,false);
            Utils.setEditEnabled(getActivity(), bqje_13,false);
            Utils.setEditEnabled(getActivity(), ljje_13,false);
            Utils.setEditEnabled(getActivity(), bqje_16,false);

            Utils.setEditEnabled(getActivity(), bqje_26,false);
        }else if(yjfsdm.equals("99")){
            Utils.setEditEnabled(getActivity(), bqje_2,false);
            Utils.setEditEnabled(getActivity(), bqje_3,false);
            Utils.setEditEnabled(getActivity(), bqje_4,false);
            Utils.setEditEnabled(getActivity(), bqje_5,false);
            Utils.setEditEnabled(getActivity(), bqje_6,false);
            Utils.setEditEnabled(getActivity(), bqje_7,false);
            Utils.setEditEnabled(getActivity(), bqje_8,false);
            Utils.setEditEnabled(getActivity(), bqje_9,false);
            Utils.setEditEnabled(getActivity(), bqje_13,false);
            Utils.setEditEnabled(getActivity(), ljje_13,false);
            Utils.setEditEnabled(getActivity(), bqje_16,false);

            Utils.setEditEnabled(getActivity(), bqje_26,false);
        }

        //总分机构类别不是3、5时，bqje_31不可填写
        if(!zfjglb.equals("3") && !zfjglb.equals("5")){
	        // Any zfjglb other than "3" or "5", including an unexpected value, locks bqje_31.
	        Utils.setEditEnabled(getActivity(), bqje_31, false);

	        //总分机构类别为1、2、4时，以下各行本期金额也不可填写
	        if(zfjglb.equals("1") || zfjglb.equals("2") || zfjglb.equals("4")){
	            // This is the same set as in the yjfsdm branches, so a field already locked there
	            // simply stays locked.
	            Utils.setEditEnabled(getActivity(), bqje_2,false);
	            Utils.setEditEnabled(getActivity(), bqje_3,false);
	            Utils.setEditEnabled(getActivity(), bqje_4,false);
	            Utils.setEditEnabled(getActivity(), bqje_5,false);
	            Utils.setEditEnabled(getActivity(), bqje_6,false);
	            Utils.setEditEnabled(getActivity(), bqje_7,false);
	            Utils.setEditEnabled(getActivity(), bqje_8,false);
	            Utils.setEditEnabled(getActivity(), bqje_9,false);
	            Utils.setEditEnabled(getActivity(), bqje_13,false);
	            Utils.setEditEnabled(getActivity(), ljje_13,false);
	            Utils.setEditEnabled(getActivity(), bqje_16,false);

	            Utils.setEditEnabled(getActivity(), bqje_26,false);
	        }
	    }
	    
	}

	/**
	 * Requires editArray from initView. Grouping by lc sums duplicate rows for the same lc into
	 * one value, e.g. two stored rows for lc 3 with bqje 100 and 50 show 150 in bqje_5.
	 */
	@Override
	protected void loadData() {
		// ljje1 is aliased without "as"; both forms give the column the name that getColumnIndex
		// looks up below.
		String sql = "select lc, sum(bqje) as bqje, sum(ljje) as ljje, sum(ljje1) ljje1 from r_qysds_a_zb where "
				+ "nsrsbh = ? and sssq_q = ? and sssq_z = ? group by lc";
		try{
			// The query and the loop share one try, so any failure ends in the toast below,
			// including an lc outside 0 to 28 that overruns editArray; the database is closed in
			// finally either way.
			Cursor cursor = dbService.doQuery(sql,
					new String[] { nsrsbh, sssqq, sssqz });

			//查询出数据库内数据并加到对应的编辑框中
			if(cursor.moveToFirst()){
				do{
					int lc = cursor.getInt(cursor.getColumnIndex("lc"));
					editArray[lc][0].setNumText(cursor.getDouble(cursor.getColumnIndex("bqje")));
					editArray[lc][1].setNumText(cursor.getDouble(cursor.getColumnIndex("ljje")));
					// ljje1 goes into ljjeArray rather than into a field, so that saveData can
					// write it back exactly as loaded.
					ljjeArray[lc] = cursor.getDouble(cursor.getColumnIndex("ljje1"));
				}while(cursor.moveToNext());
			}
			cursor.close();	
		}catch (Exception e) {
			Toast.makeText(getActivity(), "加载数据时发生错误：" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}finally {
			dbService.closeDatabase();
		}
		

		// Runs after the database is closed, whether or not loading failed; txzt is inherited, not
		// set here. For a form in the not-filled state, bqje_10 and bqje_21 start from the loaded
		// ljje values, e.g. an ljje_10 of 500 shows 500 in bqje_10.
		if(txzt.equals("未填写")){
			//未填写时，第10、21行本期金额取累计金额
			bqje_10.setNumText(ljje_10.getNumValue());
			bqje_21.setNumText(ljje_21.getNumValue());
		}
	}

	/**
	 * Returns true only when the delete, all 29 inserts and the status update finish without an
	 * exception; on failure it shows a toast and returns false.
	 */
	@Override
	public boolean saveData() {
		boolean saved = false;
		
		try {
			// Deleting first and then inserting every pair means a complete run leaves exactly one
			// row per lc, even if several rows existed before.
			String sql = "delete from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			dbService.doExecute(sql, new String[] { nsrsbh, sssqq, sssqz });
			
			for(int i=0; i<editArray.length; i++){
				sql = "insert into r_qysds_a_zb(nsrsbh, sssq_q, sssq_z, lc, bqje, ljje, ljje1) values(?, ?, ?, ?, ?, ?, ?)";
				
				// The loop index i is written as lc, which matches loadData's editArray[lc]
				// lookup; ljje1 comes from ljjeArray, so a row that was never loaded gets 0.
				dbService.doExecute(sql, new Object[]{ nsrsbh, sssqq, sssqz, i,
						editArray[i][0].getNumValue(), editArray[i][1].getNumValue(), ljjeArray[i]});
			}
			
			// Sets txzt to 1 on this form's r_bbxx row, which is keyed by bddm and
			// BBID_QYSDS_A_FB2 as well as by taxpayer and period.
			sql = "update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?";
			dbService.doExecute(sql, new Object[]{ 1, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_FB2 , sssqq, sssqz});
			
			// Reached only after every statement above has run.
			saved = true;
			
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据时发生错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			dbService.closeDatabase();
		}
		
		return saved;
	}
	
	/**
	 * Receives the formula callbacks of the eleven bqje fields registered in initView.
	 */
	@Override
	public void onFormula(View v){
	}

}
