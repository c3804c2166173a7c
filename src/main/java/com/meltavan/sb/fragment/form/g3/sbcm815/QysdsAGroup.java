/*
 * Imports the income tax form data from SAX callbacks into local tables, and writes it back out as
 * form XML. As each RecID element opens, parseXml_startElement records its TableName and Row.
 * parseXml_endElement then routes every closing element by that table name, holding cells in
 * nodeValue, fb_zjg and fb_fzjg until the RecID closes and rows are inserted. getCelllXml reads
 * the same tables back, rebuilds the HEAD, ZB, FBMX and FB records into cellXml, and picks the
 * amount passed to setYbtse. Preferences carry loose header values between import, pretreatment
 * and export, and pretreatment assigns yjfsdm, which getCelllXml reads.
 */
package com.meltavan.sb.fragment.form.g3.sbcm815;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_DB;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.fragment.form.BbGroup;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses and rebuilds the form XML for the main table, the headquarters apportionment table and
 * its branch rows. It keeps the 29 main-table cells in nodeValue, indexed by row lc.
 */
public class QysdsAGroup extends BbGroup {
	/**
	 * Set at each RecID start and kept until the next one, so it decides the branch in
	 * parseXml_endElement for every element closed inside that record, including the closing RecID
	 * itself.
	 */
	private String tableName;
	/**
	 * Starts as the RecID Row attribute. The ZB branch overwrites it with a fixed row index per
	 * element, while the FBMX insert uses the attribute value unchanged; getCelllXml declares its
	 * own local of the same name.
	 */
	private int lc;
	/**
	 * Row i gives the export element names for nodeValue[i], with column 0 the period amount and
	 * column 1 the cumulative amount. The row order must match the fixed lc values set on import
	 * and the rows 15, 21, 22, 23, 24 and 28 that getCelllXml reads for setYbtse.
	 */
	private String[][] nodeName = {
			{"YYSRBQJE","YYSRLJJE"},//营业收入
			{"YYCBBQJE","YYCBLJJE"},//营业成本
			{"LRZEBQJE","LRZELJJE"},//利润总额
			{"TDYWYNSSDEBQJE","TDYWYNSSDELJJE"},//特定应纳税所得额
			{"BZSSRBQJE","BZSSRLJJE"},//不征税收入和税基减免应纳税所得额
			{"GDZCJSZJKCTJEBQJE","GDZCJSZJKCTJELJJE"},//固定资产加速折旧（扣除）调减额
			{"MBYQNDKSBQJE","MBYQNDKSLJJE"},
			{"SJLREBQJE","SJLRELJJE"},//实际利润总额
			{"BQSL1","LJSL1"},//企业所得税税率
			{"YNSDSEBQJE","YNSDSELJJE"},//应纳所得税额
			{"JMSDSEBQJE","JMSDSELJJE"},//减免所得税额
			{"SJYJSDSEBQJE","SJYJSDSELJJE"},//实际应缴所得税额
			{"TDYWYJSDSEBJJE","TDYWYJSDSELJJE"},//特定业务预缴所得税额
			{"YBTSDSEBJJE","YBTSDSELJJE"},
			{"YQNDDJBQDJSEBQJE","YQNDDJBQDJSELJJE"},
			{"SJYBTSEBQJE","SJYBTSELJJE"},//实际应补退所得税额
			{"BQJESNDYNSSDE","LJJESNDYNSSDE"},
			{"BQJEBJYNSSDE","LJJEBJYNSSDE"},
			{"BQSL2","LJSL2"},//本期税率
			{"BQJEBJYNSDSE","LJJEBJYNSDSE"},//本期以前应纳所得税额
			{"BQJEXXWLQYJMSDSE","LJJEXXWLQYJMSDSE"},//本期以前小微企业所得减免所得税额
			{"BQJEBJSJJNSDSE","LJJEBJSJJNSDSE"},//本期以前实际缴纳所得税额
			{"BQJEBJQDYJSE","LJJEBJQDYJSE"},//本期以前税额
			{"ZJGFTSDSEBQJE","ZJGFTSDSELJJE"},//总机构分摊所得税额
			{"ZJGCZJZFPSDSEBQJE","ZJGCZJZFPSDSELJJE"},//总机构财政集中分配的所得税额
			{"ZJGFZJGYFTSDSEBQJE","ZJGFZJGYFTSDSELJJE"},//分支机构分摊所得税
			{"ZJGDLBMYFTSDSEBQJE","ZJGDLBMYFTSDSELJJE"},
			{"FZJGFPBLBQJE","FZJGFPBLLJJE"},
			{"FZJGFPSDSEBQJE","FZJGFPSDSELJJE"},
	};
	/**
	 * The 29 rows must equal nodeName.length. Column 0 goes to ljje and column 1 goes to ljje1 on
	 * import.
	 */
	private double[][] nodeValue = new double[29][2];//定义数组用来保存29个单元值
	
	/**
	 * Assigned only in pretreatment, from preference YJFSDM with default "01", and read only by
	 * the last branch of the setYbtse choice in getCelllXml.
	 */
	private String yjfsdm;
	/**
	 * Set from preference ZFJGLB both in pretreatment and again when an FB record closes, in each
	 * case with default "1"; it selects the headquarters update and the setYbtse branch.
	 */
	private String zfjglb;// 总分机构类别
	
	/**
	 * Slots are headquarters id, ynsdse, headquarters share, central allocation, branch share, and
	 * headquarters name. Slot 5 is filled only by the query in getCelllXml, so after an import
	 * alone it is still "".
	 */
	private Object[] fb_zjg = { "", 0, 0, 0, 0, "" };
	/**
	 * Slots follow the FBMX elements in parse order, from NSRSBH at 0 to FZJGLXLB at 8. The row
	 * insert reads slots 0 to 6, and the slots are reset after each row is inserted.
	 */
	private Object[] fb_fzjg = { "", "", 0, 0, 0, 0, 0, "", "" };
	

	/**
	 * Registers the five form objects under their form ids in the inherited bbMap, all built with
	 * the same taxpayer and period, then takes the shared database service.
	 */
	public QysdsAGroup(Context context, String nsrsbh, String bddm, String sssqq,
			String sssqz) {
		super(context, nsrsbh, bddm, sssqq, sssqz);
		bbMap.put(Contants_Biz.BBID_QYSDS_A_ZB, new QysdsA_zb(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_QYSDS_A_FB, new QysdsA_fb(nsrsbh, bddm, sssqq, sssqz)); // 附表
		bbMap.put(Contants_Biz.BBID_QYSDS_A_FB1, new QysdsA_fb1(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_QYSDS_A_FB2, new QysdsA_fb2(nsrsbh, bddm, sssqq, sssqz));
		bbMap.put(Contants_Biz.BBID_QYSDS_A_FB3, new QysdsA_fb3(nsrsbh, bddm, sssqq, sssqz));

		dbService = DBService_info.getInstance(context);
	}
	/**
	 * Only RecID elements carry state. Their attributes are read here because parseXml_endElement
	 * sees no attributes, and it needs the table name and row for every element that follows.
	 */
	@Override
	public void parseXml_startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		if (localName.equals("RecID")) {
			tableName = attributes.getValue("TableName");
			lc = StringUtils.parseInt(attributes.getValue("Row"));//行号
		}
	}
	
	/**
	 * Uses the inherited buffer text of the element just closed, trimmed. Cell elements only fill
	 * in memory values; the closing RecID of a record is what writes them to the database.
	 */
	@Override
	public void parseXml_endElement(String uri, String localName, String qName) throws SAXException {
		// Each ZB cell branch below parses the text once per column. Most store the same value in
		// both columns, which the insert on RecID turns into ljje and ljje1; for example, "500"
		// under YYSRLJJE1 gives row 0 ljje 500 and ljje1 500.
		if(tableName.equals("ZB")) {
			if (localName.equals("YYSRLJJE1")) {//营业收入
				lc = 0;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("YYCBLJJE1")) {//营业成本
				lc = 1;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("LRZELJJE1")) {//利润总额
				lc = 2;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("TDYWYNSSDELJJE1")) {//特定应纳税所得额
				lc = 3;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("BZSSRLJJE1")) {//不征税收入
				lc = 4;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("GDZCJSZJKCTJELJJE1")) {//固定资产加速折旧（扣除）调减额
				lc = 5;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("MBYQNDKSLJJE1")) {
				lc = 6;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("SJLRELJJE1")) {//实际利润总额
				// Rows 7, 9, 10, 13, 15, 16, 20 and 27 set only column 1, so only ljje1 takes the
				// parsed value. Their ljje is whatever column 0 already holds, which is 0 on a
				// fresh object.
				lc = 7;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("BQSL1")) {//企业所得税税率
				lc = 8;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("YNSDSELJJE1")) {//应纳所得税额
				lc = 9;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("JMSDSELJJE1")) {//减免所得税额
				lc = 10;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("SJYJSDSELJJE")) {//实际应缴所得税额
				lc = 11;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("TDYWYJSDSELJJE1")) {//特定业务预缴所得税额
				lc = 12;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("YBTSDSELJJE1")) {
				lc = 13;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("YQNDDJBQDJSELJJE1")) {
				lc = 14;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("SJYBTSELJJE1")) {//实际应补退所得税额
				lc = 15;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("LJJESNDYNSSDE1")) {
				lc = 16;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("LJJEBJYNSSDE1")) {
				lc = 17;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("BQSL2")) {//本期税率
				lc = 18;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("LJJEBJYNSDSE1")) {//本期以前应纳所得税额
				lc = 19;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("LJJEXXWLQYJMSDSE1")) {//本期以前小微企业所得减免所得税额
				lc = 20;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("LJJEBJSJJNSDSE1")) {//本期以前实际缴纳所得税额
				lc = 21;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("LJJEBJQDYJSE1")) {//本期以前税额
				lc = 22;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("ZJGFTSDSE1")) {//总机构分摊所得税额
				lc = 23;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("ZJGCZJZFPSDSE1")) {//总机构财政集中分配的所得税额
				lc = 24;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("ZJGFZJGYFTSDSE1")) {//分支机构分摊所得税
				lc = 25;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("ZJGDLBMYFTSDSE1")) {
				lc = 26;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("FZJGFPBL1")) {
				lc = 27;
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("FZJGFPSDSE1")) {
				lc = 28;
				nodeValue[lc][0] = StringUtils.parseDouble(buffer.toString().trim());
				nodeValue[lc][1] = StringUtils.parseDouble(buffer.toString().trim());
			} else if (localName.equals("RecID")) {
				//数据本期和累计,table名:r_qysds_a_zb
				for(int i = 0; i < nodeValue.length; i++) {
					// Writes all 29 rows at once with lc equal to the array index and bqje 0. In
					// this class, bqje later changes only for rows 23-25 when an FB record closes
					// for a headquarters.
					dbService.doExecute("insert into r_qysds_a_zb(nsrsbh, " +
															 "sssq_q, " +
															 "sssq_z, " +
															 "lc, " +
															 "bqje, " +
															 "ljje, " +
															 "ljje1) values(?, ?, ?, ?, ?, ?, ?)", 
										new Object[]{nsrsbh, sssqq, sssqz, i, 0, 
										nodeValue[i][0], nodeValue[i][1]});
				}
			} else {
				//其它内容保存到配置文件
				PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
			}
		} else if(tableName.equals("HEAD")) {
			// Every HEAD element is kept as a preference under its own element name, as are ZB
			// elements not matched above. Keys read elsewhere in this class, such as ZFJGLB,
			// YJFSDM, JMBZ and SFXXWLQYBZ, can be supplied this way.
			PreferenceUtils.setPrefString(mcontext, localName, buffer.toString().trim());
		} else if(tableName.equals("FB")) {
			//分摊表
			if(localName.equals("ZJGNSRSBH")) 
				fb_zjg[0] = buffer.toString().trim();
			else if(localName.equals("YNSDSE")) 
				fb_zjg[1] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("ZJGFTSDSE")) 
				fb_zjg[2] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("ZJGCZFPSDSE")) 
				fb_zjg[3] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("FZJGFTSDSE")) 
				fb_zjg[4] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("RecID")) {
				// Stores the headquarters totals parsed from this FB record. zjgmc is written as
				// "" because no FB element is read into a name here.
				dbService.doExecute("insert into r_qysds_a_zjg(nsrsbh, " +
																"sssq_q, " +
																"sssq_z, " +
																"zjg_nsrsbh, " +
																"zjgmc, " +
																"ynsdse, " +
																"zjg_ftsdse, " +
																"czjzfpsdse, " +
																"fzjg_ftsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?)",
								new Object[]{nsrsbh, sssqq, sssqz, fb_zjg[0], "", 
								fb_zjg[1], fb_zjg[2], fb_zjg[3], fb_zjg[4]});
				
				//写冗余字段，以便读取信息使用
				String sql = "update " +
							 "r_qysds_a_zb " +
						     "set bqje = ?, ljje = ? + ljje1 " + 
						     " where nsrsbh = ? and sssq_q = ? and sssq_z = ?" + 
						     " and lc = ?";
				// Read at this point, not taken from the field, so a ZFJGLB value stored by an
				// earlier HEAD or ZB record takes effect. Without one, the default "1" skips the
				// update below.
				zfjglb = PreferenceUtils.getPrefString(mcontext, "ZFJGLB", "1");
				// For a headquarters (3 or 5), rows 23-25 take the apportioned amounts. Their
				// cumulative amount becomes that amount plus ljje1; for example, 100 with ljje1 40
				// gives ljje 140.
				if (zfjglb.equals("3") || zfjglb.equals("5") ) {
					// The update matches existing rows 23-25 and adds to their stored ljje1, so
					// the ZB record has to be imported before the FB record. Otherwise the
					// statement matches no row.
					dbService.doExecute(sql, new Object[]{fb_zjg[2],fb_zjg[2],nsrsbh, sssqq, 
							sssqz, 23});//总机构分摊所得税额
					dbService.doExecute(sql, new Object[]{fb_zjg[3],fb_zjg[3],nsrsbh, sssqq, 
							sssqz, 24});//总机构财政集中分配的所得税额
					dbService.doExecute(sql, new Object[]{fb_zjg[4],fb_zjg[4],nsrsbh, sssqq, 
							sssqz, 25});//分支机构分摊所得税
				}
			}
		} else if(tableName.equals("FBMX")) {
			//分摊表明细
			if(localName.equals("NSRSBH")) 
				fb_fzjg[0] = buffer.toString().trim();
			else if(localName.equals("MC")) 
				fb_fzjg[1] = buffer.toString().trim();
			else if(localName.equals("SRZE")) 
				fb_fzjg[2] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("GZZE")) 
				fb_fzjg[3] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("ZCZE")) 
				fb_fzjg[4] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("FPBL")) 
				fb_fzjg[5] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("FPSDSE")) 
				fb_fzjg[6] = StringUtils.parseDouble(buffer.toString().trim());
			else if(localName.equals("FZJGDJXH")) 
				fb_fzjg[7] = buffer.toString().trim();
			else if(localName.equals("FZJGLXLB")) 
				fb_fzjg[8] = buffer.toString().trim();
				
			else if(localName.equals("RecID")) {
				// lc here is still the Row attribute of this FBMX record, since only the ZB branch
				// reassigns it, so each branch row keeps its own row number.
				dbService.doExecute("insert into r_qysds_a_fzjg(nsrsbh, " +
																"sssq_q, " +
																"sssq_z, " +
																"lc, " +
																"fzjg_nsrsbh, " +
																"fzjgmc, " +
																"yysr, " +
																"zgxc, " +
																"zcze, " +
																"fpbl, " +
																"fpsdse) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[]{nsrsbh, sssqq, sssqz, lc, fb_fzjg[0],
							fb_fzjg[1], fb_fzjg[2], fb_fzjg[3], fb_fzjg[4],
							fb_fzjg[5], fb_fzjg[6]});
				
				//初始化数据，以便处理下遍数据
				fb_fzjg[0] = "";
				// Together with slot 0 above, every slot goes back to its initial default. This
				// way, a branch record that lacks an element stores "" or 0 rather than the
				// previous branch's value.
				fb_fzjg[1] = "";
				fb_fzjg[2] = 0;
				fb_fzjg[3] = 0;
				fb_fzjg[4] = 0;
				fb_fzjg[5] = 0;
				fb_fzjg[6] = 0;
				fb_fzjg[7] = "";
				fb_fzjg[8] = "";
			}
		}
	}
	
	/**
	 * Removes this taxpayer's rows for the period from all six tables and sets txzt back to 0
	 * for all five forms before a fresh import.
	 */
	@Override
	protected void cleanInitData() {
		dbService.doExecute("delete from r_qysds_a_zb where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{nsrsbh, sssqq, sssqz});	

		dbService.doExecute("delete from r_qysds_a_zjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{nsrsbh, sssqq, sssqz});
		
		dbService.doExecute("delete from r_qysds_a_fzjg where nsrsbh = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{nsrsbh, sssqq, sssqz});
		
		dbService.doExecute(Contants_DB.SQL_CLEAN_RECODE_TABLE_QYSDS_A_FB1, new Object[]{nsrsbh, sssqq, sssqz});
		dbService.doExecute(Contants_DB.SQL_CLEAN_RECODE_TABLE_QYSDS_A_FB2, new Object[]{nsrsbh, sssqq, sssqz});
		dbService.doExecute(Contants_DB.SQL_CLEAN_RECODE_TABLE_QYSDS_A_FB3, new Object[]{nsrsbh, sssqq, sssqz});
		
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_ZB, sssqq, sssqz});
		
		dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
				new Object[]{0, nsrsbh, bddm, Contants_Biz.BBID_QYSDS_A_FB, sssqq, sssqz});
		
		for (String bbid : new String[]{Contants_Biz.BBID_QYSDS_A_FB1, Contants_Biz.BBID_QYSDS_A_FB2, Contants_Biz.BBID_QYSDS_A_FB3})
			dbService.doExecute("update r_bbxx set txzt = ? where nsrsbh = ? and bddm = ? and bbid = ? and sssq_q = ? and sssq_z = ?",
					new Object[]{0, nsrsbh, bddm, bbid, sssqq, sssqz});
	}
	
	/**
	 * Loads the main and headquarters rows into nodeValue and fb_zjg, writes the HEAD, ZB, FBMX
	 * and FB records to cellXml, and then picks the amount for setYbtse. Each database read is
	 * wrapped so closeDatabase runs even if a query throws.
	 */
	@Override
	protected void getCelllXml() throws IOException {
		FileOutputStream fos = FileService.getTmpFileOS(cellXml);

		Cursor cursor = null;
		String sql;
		String[] args;
		int lc;
		try {
			//填充表主表，准备申报数据
			sql = "select " +
					 "lc, " +
					 "sum(bqje) as bqje, " +
					 "sum(ljje) as ljje " +
				  "from " +
					  "r_qysds_a_zb " +
				  "where " +
					  "nsrsbh = ? and sssq_q = ? and sssq_z = ? " +
				  "group by lc";
			// The same taxpayer and period arguments serve all three queries in this method.
			args = new String[] { nsrsbh, sssqq, sssqz };
			// Rows are summed per lc, so duplicates for a row add up; two lc 3 rows with ljje 10
			// and 5 give 15. Column 0 now holds summed bqje, not the imported ljje it held after
			// parsing.
			cursor = dbService.doQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					lc = cursor.getInt(cursor.getColumnIndex("lc"));
					nodeValue[lc][0] = cursor.getDouble(cursor.getColumnIndex("bqje"));
					nodeValue[lc][1] = cursor.getDouble(cursor.getColumnIndex("ljje"));
				} while(cursor.moveToNext()) ;
			}
			cursor.close();
			
			//先读取总机构分摊数据，由于带入所得税等数值，所以放在前面
			sql = "select " +
					 "zjg_nsrsbh, " +
					 "zjgmc, " +
					 "ynsdse, " +
					 "zjg_ftsdse, " +
					 "czjzfpsdse, " +
					 "fzjg_ftsdse " +
				  "from " +
					  "r_qysds_a_zjg " +
				  "where " +
					  "nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			// Should several headquarters rows exist, each pass overwrites fb_zjg, so the last row
			// read wins. With none, fb_zjg keeps its import-time or initial values.
			cursor = dbService.doQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					fb_zjg[0] = cursor.getString(cursor.getColumnIndex("zjg_nsrsbh"));
					fb_zjg[1] = cursor.getDouble(cursor.getColumnIndex("ynsdse"));
					fb_zjg[2] = cursor.getDouble(cursor.getColumnIndex("zjg_ftsdse"));
					fb_zjg[3] = cursor.getDouble(cursor.getColumnIndex("czjzfpsdse"));
					fb_zjg[4] = cursor.getDouble(cursor.getColumnIndex("fzjg_ftsdse"));
					fb_zjg[5] = cursor.getString(cursor.getColumnIndex("zjgmc"));
				} while(cursor.moveToNext()) ;
			}
			cursor.close();
		} finally { dbService.closeDatabase(); }
		
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Root>");
		sb.append("<RecID TableName=\"HEAD\" Row=\"0\">");
		sb.append("<NSRSBH>" + nsrsbh + "</NSRSBH>");
		// The name goes into element text, so characters such as & are escaped, giving &amp;, to
		// keep the XML well-formed.
		sb.append("<NSRMC>" + TextUtils.htmlEncode(PreferenceUtils.getPrefString(mcontext, "nsrmc", "")) + "</NSRMC>");
		sb.append("<JMBZ>" + PreferenceUtils.getPrefString(mcontext, "JMBZ", "N") + "</JMBZ>");
		sb.append("<SBRQ>" + DateUtils.today_10bit() + "</SBRQ>");
		sb.append("<SSSQQ>" + DateUtils.dateStr_8to10(sssqq) + "</SSSQQ>");
		sb.append("<SSSQZ>" + DateUtils.dateStr_8to10(sssqz) + "</SSSQZ>");
		sb.append("</RecID>");
		
		sb.append("<RecID TableName=\"ZB\" Row=\"0\">");
		sb.append("<ZFJGLB>" + PreferenceUtils.getPrefString(mcontext, "ZFJGLB", "0") + "</ZFJGLB>");
		sb.append("<KDSKZQBZ>" + PreferenceUtils.getPrefString(mcontext, "KDSKZQBZ", "0") + "</KDSKZQBZ>");
		sb.append("<MBKSEHJ>" + PreferenceUtils.getPrefString(mcontext, "MBKSEHJ", "0.00") + "</MBKSEHJ>");
		
		// Doubles are concatenated with Java's default formatting: 0 prints as 0.0, 1234.5 as
		// 1234.5, and 12000000 as 1.2E7.
		for(int i = 0; i < nodeName.length; i++) {
			sb.append("<" + nodeName[i][0] + ">" + nodeValue[i][0] + "</" + nodeName[i][0] + ">");
			sb.append("<" + nodeName[i][1] + ">" + nodeValue[i][1] + "</" + nodeName[i][1] + ">");
		}
		
		sb.append("</RecID>");

		// Running total of the branch ratios written as FPBL_HJ; for example, branches with 0.25
		// and 0.75 give 1.0.
		double fpbl_hj = 0;
		try {
			sql = "select " +
					 "lc, " +
					 "fzjg_nsrsbh, " +
					 "fzjgmc, " +
					 "yysr, " +
					 "zgxc, " +
					 "zcze, " +
					 "fpbl, " +
					 "fpsdse " +
				  "from " +
					  "r_qysds_a_fzjg " +
				  "where " +
					  "nsrsbh = ? and sssq_q = ? and sssq_z = ?";
			cursor = dbService.doQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					lc = cursor.getInt(cursor.getColumnIndex("lc"));
					// The row number comes from the stored lc, so the output preserves the Row
					// values read on import.
					sb.append("<RecID TableName=\"FBMX\" Row=\"" + lc + "\">");
					// Written empty on every row, whatever the import parsed for these two
					// elements.
					sb.append("<FZJGDJXH></FZJGDJXH>");
					sb.append("<FZJGLXLB></FZJGLXLB>");
					sb.append("<NSRSBH>" + cursor.getString(cursor.getColumnIndex("fzjg_nsrsbh")) + "</NSRSBH>");
					sb.append("<MC>" + TextUtils.htmlEncode(cursor.getString(cursor.getColumnIndex("fzjgmc"))) + "</MC>");
					sb.append("<SRZE>" + cursor.getDouble(cursor.getColumnIndex("yysr")) + "</SRZE>");
					sb.append("<GZZE>" + cursor.getDouble(cursor.getColumnIndex("zgxc")) + "</GZZE>");
					sb.append("<ZCZE>" + cursor.getDouble(cursor.getColumnIndex("zcze")) + "</ZCZE>");
					double fpbl = cursor.getDouble(cursor.getColumnIndex("fpbl"));
					sb.append("<FPBL>" + fpbl + "</FPBL>");
					sb.append("<FPSE>" + cursor.getDouble(cursor.getColumnIndex("fpsdse")) + "</FPSE>");
					sb.append("</RecID>");
					fpbl_hj += fpbl;
				} while(cursor.moveToNext()) ;
			}
			cursor.close();
		} finally { dbService.closeDatabase(); }
		
		sb.append("<RecID TableName=\"FB\" Row=\"0\">");
		// fb_zjg[5] is a String here, either from the query above or the initial "", so toString
		// and htmlEncode receive text.
		sb.append("<ZJGMC>" + TextUtils.htmlEncode(fb_zjg[5].toString()) + "</ZJGMC>");//总机构名称
						
		sb.append("<ZJGNSRSBH>" + fb_zjg[0].toString() + "</ZJGNSRSBH>");
		sb.append("<YNSDSE>" + fb_zjg[1].toString() + "</YNSDSE>");
		sb.append("<ZJGFTSDSE>" + fb_zjg[2].toString() + "</ZJGFTSDSE>");
		sb.append("<ZJGCZFPSDSE>" + fb_zjg[3].toString() + "</ZJGCZFPSDSE>");
		sb.append("<FZJGFTSDSE>" + fb_zjg[4].toString() + "</FZJGFTSDSE>");
		sb.append("<FPBL_HJ>" + fpbl_hj + "</FPBL_HJ>");
		sb.append("</RecID>");
		sb.append("</Root>");

		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// encoding declared in the header.
		fos.write(sb.toString().getBytes());
		fos.flush();
		fos.close();

		// For a headquarters, the amount is bqje of rows 23 and 24, so 100 and 20 give 120. Code 2
		// gives 0, and codes 1 and 4 give row 28 bqje.
		if (zfjglb.equals("3") || zfjglb.equals("5")) 
			setYbtse(nodeValue[23][0] + nodeValue[24][0]);//总机构应分
		else if(zfjglb.equals("2")) 
			setYbtse(0);//只申报不缴纳的分支机构
		else if (zfjglb.equals("1") || zfjglb.equals("4")) 
			setYbtse(nodeValue[28][0]);//50%的分支机构就地分摊
		else {
			// Reached for other codes such as "0". Here the prepayment mode picks row 15
			// cumulative or row 21 or 22 period amounts, and any code not listed leaves ybtse
			// unchanged.
			if (yjfsdm.equals("01")) 
				setYbtse(nodeValue[15][1]);
			else if (yjfsdm.equals("04") || yjfsdm.equals("05") || 
					 yjfsdm.equals("06") || yjfsdm.equals("07")) 
				setYbtse(nodeValue[21][0]);
			else if (yjfsdm.equals("99")) 
				setYbtse(nodeValue[22][0]);
		}
	}
	/**
	 * Loads yjfsdm and zfjglb for later use and returns a string naming forms to disable, which is
	 * empty unless the taxpayer has no headquarters-branch registration.
	 */
	@Override
	public String pretreatment() {
		String disenableBb = "";
		yjfsdm = PreferenceUtils.getPrefString(mcontext, "YJFSDM", "01");
		zfjglb = PreferenceUtils.getPrefString(mcontext, "ZFJGLB", "1");
		String fzjgMc = null;
		// Codes 1 to 5 map to a registration label for the message below. Any other code leaves
		// fzjgMc null, which string concatenation shows as "null".
		if (zfjglb.equals("1")) {
			fzjgMc = "50%预缴的分支机构";
		} else if (zfjglb.equals("2")) {
			fzjgMc = "只申报不缴纳的分支机构";
		} else if (zfjglb.equals("3")) {
			fzjgMc = "就地分摊的总机构";
		} else if (zfjglb.equals("4")) {
			fzjgMc = "就地分摊的二级分支机构";
		} else if(zfjglb.equals("5")) {
			fzjgMc = "省内跨市、市内跨区的总机构";
		}
		// The disable entry is the apportionment form id immediately followed by the message and a
		// closing "#".
		if (zfjglb.equals("0")) {
			String msg = "当前纳税人不为'总分机构’企业，无需填写企业所得税汇总纳税分支机构分配表信息。如果您需要填写，请与当地税务机关联系后办理相关业务登记维护";
			disenableBb = Contants_Biz.BBID_QYSDS_A_FB + msg + "#";
		} else {
			Toast.makeText(mcontext,
					"当前纳税人登记主体为【" + fzjgMc + "】，如与实际情况不符，请您及时与当地所属税务机关联系办理相关税种登记信息后再进行网上申报！",Toast.LENGTH_LONG).show();
		}
		return disenableBb;
	}
	/**
	 * Runs the inherited header checks first, then blocks online filing when preference SFXXWLQYBZ
	 * is "3". An unset flag defaults to "0", which passes.
	 */
	@Override
	protected void loadHeadFlag() throws Exception {
		super.loadHeadFlag();
		String sfxxwlqybz = PreferenceUtils.getPrefString(mcontext, "SFXXWLQYBZ", "0");
		if(sfxxwlqybz.equals("3"))
			throw new Exception("您上一年年度报表尚未进行申报，不允许进行网上申报功能！");
	}
	
}
