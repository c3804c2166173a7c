<?xml version="1.0" encoding="UTF-8"?>
<!-- 小企业财务报表（g3）：校验 cell_CWBB002.xml（HEAD、资产负债表 ZCFZB、利润表 LRBYB、现金流量表 XJLLBYB）。
     每条结果为 msg：“02##”为须修改的错误；没有 msg 即校验通过。
     规则：资产总计（第30行）应等于负债和所有者权益总计（第53行），期末与年初各查一次；
     利润表第32行=第30行-第31行、现金流量表第22行=第20行+第21行，本月（本期）与本年累计各查一次。
     金额相差不到半分视为相等。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="zc" select="RecID[@TableName = 'ZCFZB'][LC1 = '30']"/>
		<xsl:variable name="fz" select="RecID[@TableName = 'ZCFZB'][LC2 = '53']"/>
		<xsl:variable name="lrb" select="RecID[@TableName = 'LRBYB']"/>
		<xsl:variable name="xj" select="RecID[@TableName = 'XJLLBYB']"/>
		<Root>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($zc/QMYE1)"/>
				<xsl:with-param name="b" select="sum($fz/QMYE2)"/>
				<xsl:with-param name="text" select="'资产负债表：资产总计的期末余额应等于负债和所有者权益（或股东权益）总计的期末余额'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($zc/NCYE1)"/>
				<xsl:with-param name="b" select="sum($fz/NCYE2)"/>
				<xsl:with-param name="text" select="'资产负债表：资产总计的年初余额应等于负债和所有者权益（或股东权益）总计的年初余额'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($lrb[LC = '32']/BYJE)"/>
				<xsl:with-param name="b" select="sum($lrb[LC = '30']/BYJE) - sum($lrb[LC = '31']/BYJE)"/>
				<xsl:with-param name="text" select="'利润表：本月净利润（第32行）应等于利润总额（第30行）减所得税费用（第31行）'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($lrb[LC = '32']/BNLJ)"/>
				<xsl:with-param name="b" select="sum($lrb[LC = '30']/BNLJ) - sum($lrb[LC = '31']/BNLJ)"/>
				<xsl:with-param name="text" select="'利润表：本年累计净利润（第32行）应等于利润总额（第30行）减所得税费用（第31行）'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($xj[LC = '22']/BYJE)"/>
				<xsl:with-param name="b" select="sum($xj[LC = '20']/BYJE) + sum($xj[LC = '21']/BYJE)"/>
				<xsl:with-param name="text" select="'现金流量表：本月期末现金余额（第22行）应等于现金净增加额（第20行）加期初现金余额（第21行）'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($xj[LC = '22']/BNLJ)"/>
				<xsl:with-param name="b" select="sum($xj[LC = '20']/BNLJ) + sum($xj[LC = '21']/BNLJ)"/>
				<xsl:with-param name="text" select="'现金流量表：本年累计期末现金余额（第22行）应等于现金净增加额（第20行）加期初现金余额（第21行）'"/>
			</xsl:call-template>
		</Root>
	</xsl:template>

	<xsl:template name="eq">
		<xsl:param name="a"/>
		<xsl:param name="b"/>
		<xsl:param name="text"/>
		<xsl:if test="$a - $b &gt; 0.005 or $b - $a &gt; 0.005">
			<msg>02##<xsl:value-of select="$text"/></msg>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
