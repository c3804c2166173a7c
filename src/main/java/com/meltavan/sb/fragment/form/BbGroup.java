/*
 * Coordinates one main tax form and its attached forms, kept in bbMap by form id, through a chain
 * of XML files in the temp directory. setResourceFile derives those file names from the form code.
 * openGroup calls resetData to fetch initial data from the backend only when the per-taxpayer init
 * file is missing, and then parses its header with InitParser. resetData transforms the backend
 * reply with the init XSL and feeds it back through this class as a SAX handler, so subclasses
 * receive each element and its text in buffer. checkData has subclasses write the cell XML and
 * runs the check XSL over it; sbData transforms that cell XML for submission, posts it and records
 * the result, which wskk then needs for payment.
 */
package com.meltavan.sb.fragment.form;

import android.content.Context;
import android.util.Xml;

import com.meltavan.sb.biz.BizManager;
import com.meltavan.sb.biz.Biz_Base;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.utils.BizUtils;
import com.meltavan.sb.utils.DateUtils;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.utils.XsltUtils;
import com.meltavan.sb.vo.CssjVo;
import com.meltavan.sb.vo.JyjgVo;
import com.meltavan.sb.vo.KkjgVo;
import com.meltavan.sb.vo.SbjgVo;
import com.meltavan.sb.xml.CssjParser;
import com.meltavan.sb.xml.InitParser;
import com.meltavan.sb.xml.JyjgParser;
import com.meltavan.sb.xml.KkjgParser;
import com.meltavan.sb.xml.SbjgParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 表单结构：
 * 
 *                            BbManager 表单管理类 创建与缓存表单组
 *                            | 
 *          |----------------- |--------------------|
 *         BbGroup         BbGroup                BbGroup 表单管理器 管理相关的表单 如增值税可创建 增值税一般纳税人表与小规模纳税人表
 *                                                |
 *                  |-----------------------------|-------------------------|
 *                BbFragment                   BbFragment                 BbFragment 实际的表单对象 开发者必须扩展此对象
 */
public abstract class BbGroup extends DefaultHandler {
	/**
	 * This holds the text of the current element: startElement clears it and characters() appends
	 * each chunk.
	 */
	protected StringBuffer buffer = new StringBuffer();
	/**
	 * Holds the latest init-data stream: the transformed output in resetData, which parseXmlToDb
	 * then reads, or the temp init file in loadHeadFlag.
	 */
	protected FileInputStream initFis;
	/**
	 * Keys are form ids; getBbFragment looks fragments up by them and getBbids joins them.
	 */
	protected HashMap<String, BbFragment> bbMap = new HashMap<String, BbFragment>();
	protected Context mcontext;
	protected String nsrsbh, bddm,sssqq,sssqz;// 税号与表单代码 税款所属起止日期
	protected String initXsl;// 转换初始数据到实际XML的xsl
	protected String jyXsl;// 校验的xsl
	protected String sbXsl;// cell to 申报提交xml
	protected String cellXml;// cell xml
	protected String jyResXml;//  校验结果文件
	protected String initTmpXml;// 初始的模板文件
	protected String sbTmpXml;// 申报数据
	private String nsrmc = null;// 纳税人名称
	private String djxh = null;// 登记序号
	private String pzzldm = null;// 凭证种类代码
	protected DBService_info dbService = null;
	/**
	 * Set only by sbData when the reply parses; wskk reads its voucher number, so sbData must run
	 * first.
	 */
	private SbjgVo sbjg;
	/**
	 * The amount sent by wskk comes only from setYbtse, not from the submission result.
	 */
	private double ybtse;

	public BbGroup(Context context, String nsrsbh, String bddm, String sssqq, String sssqz) {
		this.mcontext = context;
		this.nsrsbh = nsrsbh;
		// Taxpayer name, registration number and voucher type come from preferences and are empty
		// when never stored; they are later sent as request parameters.
		nsrmc = PreferenceUtils.getPrefString(context, "nsrmc", "");
		djxh = PreferenceUtils.getPrefString(context, "djxh", "");
		pzzldm = PreferenceUtils.getPrefString(context, "pzzldm", "");
		this.bddm = bddm;
		this.sssqq = sssqq;
		this.sssqz = sssqz;
		// This must run last, because the file names depend on bddm, nsrsbh and the period.
		setResourceFile();
	}

	public BbFragment getBbFragment(String bbId) {
		return bbMap.get(bbId);
	}

	/**
	 * 设置文件资源
	 */
	protected void setResourceFile() {
		initXsl = "init_" + bddm + ".xsl";
		jyXsl = "jy_" + bddm + ".xsl";
		sbXsl = "sb_" + bddm + ".xsl";
		// Only the init file is keyed by taxpayer and period. For example, bddm "A1", nsrsbh "123" and
		// 20150101..20150331 give init_A1_123_20150101_20150331.xml; cell_A1.xml is shared by all.
		initTmpXml = "init_" + bddm + "_" + nsrsbh + "_" + sssqq + "_" + sssqz + ".xml";
		cellXml = "cell_" + bddm + ".xml";
		jyResXml = "jy_res_" + bddm + ".xml";
		sbTmpXml = "sb_tmp_" + bddm + ".xml";
	}

	/**
	 * 初始化表单数据：初始文件不存在时重新取得，然后加载抬头信息
	 */
	public final void openGroup() throws Exception {
		// A subclass override of setResourceFile that leaves initXsl null makes this method do
		// nothing.
		if (initXsl != null) {
			File mFile = new File(FileService.TMP_PATH, initTmpXml);
			// An existing init file for this taxpayer and period is reused without contacting the
			// backend.
			if (!mFile.exists()) {
				resetData();
			}
			loadHeadFlag();
		}
	}

	/**
	 * 重置数据操作， 同时连接后台取得表单相关数据
	 */
	public final void resetData() throws Exception {
		// Old initial data is cleared first, even when initXsl is null and nothing is reloaded.
		cleanInitData();
		if (initXsl != null) {
			// The business object is picked by form code, and the request carries taxpayer,
			// registration, voucher type, period and today's date as the report date.
			Biz_Base biz = BizManager.getBizInstance(bddm);
			biz.addParam("nsrsbh", nsrsbh);
			biz.addParam("djxh", djxh);
			biz.addParam("yzpzzldm", pzzldm);
			biz.addParam("sssqq", sssqq);
			biz.addParam("sssqz", sssqz);
			biz.addParam("sbrq",DateUtils.today_8bit());
			FileInputStream resFis = biz.saveResponseXml(mcontext);
			try {
				CssjParser xmlparser = new CssjParser();
				Xml.parse(resFis, Xml.Encoding.UTF_8, xmlparser);
				CssjVo cssj = xmlparser.getCssj();
				resFis.close();
				// Any reply code other than 0000 aborts with the backend's message before the init
				// file is written.
				if (!cssj.getCode().equals("0000")) {
					throw new Exception(cssj.getMessage());
				}
				// The reply is opened again from the start, because the code check has already
				// read and closed the first stream.
				resFis = biz.getResFileIS();
				initFis = XsltUtils.transXmlSXslF(mcontext, resFis, initXsl, initTmpXml);
				// Parsing with this object as the handler routes each element to
				// parseXml_startElement and parseXml_endElement.
				parseXmlToDb();// 将初始数据返回到页面组建中
			} catch (IOException e) {
				e.printStackTrace();
				// IO and parse errors are rethrown as plain Exceptions carrying a user-facing
				// message; the stack trace is only printed.
				throw new Exception("后台返回的报文有误。");
			} catch (SAXException e) {
				e.printStackTrace();
				throw new Exception("解析返回报文出错。");
			} finally {
				resFis.close();
			}
		}
	}

	/**
	 * 初始化抬头数据 此步不会请求后台数据
	 */
	protected void loadHeadFlag() throws Exception {
		InitParser parser = new InitParser(mcontext);
		try {
			// Reads the init file left by resetData or by an earlier run; IO errors propagate
			// unchanged and only parse errors are rewrapped.
			initFis = FileService.getTmpFileIS(initTmpXml);
			Xml.parse(initFis, Xml.Encoding.UTF_8, parser);
		} catch (SAXException e) {
			throw new Exception("解析返回报文出错。");
		}
	}

	/**
	 * 将xml流中的数据插入到表单中
	 */
	private void parseXmlToDb() throws IOException, SAXException {
		Xml.parse(initFis, Xml.Encoding.UTF_8, this);
	}

	/**
	 * 将cell对应的数据加到对象中等待解析
	 */
	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// Text of one element can arrive in several chunks, so appending collects all of it before
		// endElement.
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

	protected abstract void parseXml_startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException;
	
	protected abstract void parseXml_endElement(String uri, String localName, String qName) throws SAXException;

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// For nested elements, buffer therefore holds only the text after the last start tag, so
		// subclasses read leaf text in parseXml_endElement.
		buffer.setLength(0);
		parseXml_startElement(uri, localName, qName, attributes);
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		parseXml_endElement(uri, localName, qName);
		super.endElement(uri, localName, qName);
	}

	/**
	 * 将表单序列化XML并与后台连接得到申报信息
	 */
	public final SbjgVo sbData() {
		try {
			// Uses the cell XML from an earlier getCelllXml call, normally made by checkData;
			// sbData does not regenerate it.
			FileInputStream cellXmlFis = FileService.getTmpFileIS(cellXml);
			XsltUtils.transXmlSXslF(mcontext, cellXmlFis, sbXsl, sbTmpXml);
			String cellData = FileService.readFromTmpFile(cellXml);
			String zipData = FileService.readFromTmpFile(sbTmpXml);
			String initResXml = BizUtils.getInitResByBddm(bddm);
			String jmxxData = BizUtils.getJmxxXml(mcontext,initResXml);
			// The empty <publicGrid/> and <sbSBbcTjqtxxVO/> elements left by the submission XSL
			// are replaced by the relief data and by the extra submission info built below.
			zipData = zipData.replace("<publicGrid/>", jmxxData);
			String tjqtxx = "<sbSBbcTjqtxxVO>"
					+"<djxh>"+djxh+"</djxh>"
					+"<zxbztzsuuid></zxbztzsuuid>"
					+"<qzdbz></qzdbz>"
					+"<scenceCs></scenceCs>";
			String hydm = PreferenceUtils.getPrefString(mcontext, "hydm", "");
			if(hydm!=null && hydm.length()>0){
				// Only the part of hydm before the first = is sent; for example, a stored value
				// 1234=name gives <hyDm>1234</hyDm>.
				tjqtxx += "<hyDm>" + hydm.substring(0,hydm.indexOf("="))+"</hyDm>";
			}
			tjqtxx += "</sbSBbcTjqtxxVO>";
			zipData = zipData.replace("<sbSBbcTjqtxxVO/>", tjqtxx);
			Biz_Base biz = BizManager.getBizInstance(Contants_Biz.SID_SBTJ);
			biz.addParam("nsrsbh", nsrsbh);
			biz.addParam("nsrmc", nsrmc);
			biz.addParam("bddm", bddm);
			biz.addParam("djxh", djxh);
			biz.addParam("pzzldm", pzzldm);
			biz.addParam("sssqq", sssqq);
			biz.addParam("sssqz", sssqz);
			biz.addParam("CDATA", zipData);
			biz.addParam("cellXml", cellData);
			biz.addParam("jyResXml",jyResXml);
			
			FileInputStream fis = biz.saveResponseXml(mcontext);
			SbjgParser xmlparser = new SbjgParser();
			Xml.parse(fis, Xml.Encoding.UTF_8, xmlparser);
			sbjg = xmlparser.getSbjg();
			// Status, report date, voucher number and amount from the reply are stored on the
			// matching s_ysbqc row.
			String sql = "update s_ysbqc set sbzt = ?, sbrq = ?, pzxh = ?, ybtse = ? where nsrsbh = ? and bddm = ? and sssq_q = ? and sssq_z = ?";
			Object[] args = new Object[] { sbjg.getSbzt(), sbjg.getSbrq(), sbjg.getPzxh(), sbjg.getYbtse(), nsrsbh,
					bddm, sssqq, sssqz };
			// Only the row matching this taxpayer, form code and period is updated.
			dbService.doExecute(sql, args);
			return sbjg;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// On IO or parse failure the error is only logged, the caller gets null, and sbjg keeps
		// its previous value.
		return null;
	}

	/**
	 * 将表单序列化XML并与后台连接得到校验信息
	 */
	public final ArrayList<String> checkData() {
		try {
			/**生成cell**/
			getCelllXml();
			/**校验操作**/
			FileInputStream cellXmlFis = FileService.getTmpFileIS(cellXml);
			FileInputStream jyResFis = XsltUtils.transXmlSXslF(mcontext, cellXmlFis, jyXsl, jyResXml);
			JyjgParser xmlparser = new JyjgParser();
			Xml.parse(jyResFis, Xml.Encoding.UTF_8, xmlparser);
			JyjgVo jyRes = xmlparser.getJyjg();
			return jyRes.getMsgList();
		} catch (IndexOutOfBoundsException e) {
			// A report not yet saved leaves fewer rows than getCelllXml reads by position.
			JyjgVo jyRes = new JyjgVo();
			jyRes.getMsgList().add("02##您还有未填写的报表！为保证申报数据的正确，请先填写这些报表。");
			return jyRes.getMsgList();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// Null is returned only after an IO or parse failure.
		return null;
	}
	/**
	 * 无纸化扣款
	 * @return
	 */
	public final KkjgVo wskk(){
		try{
			Biz_Base biz = BizManager.getBizInstance(Contants_Biz.SID_WSKK);
			biz.addParam("nsrsbh", nsrsbh);
			biz.addParam("yzpzzlDm", pzzldm);
			biz.addParam("djxh", djxh);
			// sbjg is null until an sbData call has succeeded.
			biz.addParam("yzpzxh", sbjg.getPzxh());
			biz.addParam("ybtse", StringUtils.formartDouble(ybtse));
			biz.addParam("sssqq", sssqq);
			biz.addParam("sssqz", sssqz);
			
			FileInputStream fis = biz.saveResponseXml(mcontext);
			KkjgParser xmlparser = new KkjgParser();
			Xml.parse(fis, Xml.Encoding.UTF_8, xmlparser);
			return xmlparser.getKkjg();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将表单分解为cell.xml报文等待进行提交 与校验操作
	 * @throws IOException 
	 */
	protected abstract void getCelllXml() throws IOException;

	/**
	 * 初始化数据时 会将以前所有的初始数据清空 以还原数据库
	 */
	protected abstract void cleanInitData();
	public double getYbtse() {
		return ybtse;
	}

	public void setYbtse(double ybtse) {
		this.ybtse = ybtse;
	}

	public String pretreatment(){
		return "";
	}
	
	public String getBbids(){
		// Each id is followed by #, so ids A and B give A#B# in HashMap order; an empty map gives
		// an empty string.
		StringBuilder sb = new StringBuilder();
		Set<String> keySet = bbMap.keySet();
		Iterator<String> it = keySet.iterator();
		while(it.hasNext()){
			sb.append(it.next());
			sb.append("#");
		}
		return sb.toString();
	}
}
