<?xml version="1.0" encoding="UTF-8"?>
<!-- 企业所得税A类（g3）：初始数据应答 service 转为报表记录（QysdsAGroup 解析）。
     HEAD：预缴方式、总分机构类别、小型微利企业标志、减免标志、可弥补亏损等（存入首选项）；
     ZB：上期止的本年累计金额，元素名为 QysdsAGroup 读取的名称（主表29行：第2至33行，无第18、25、27行）；
     FB：总机构信息（分支机构所用）；FBMX：分支机构明细（总机构所用）。应答中没有的金额为0。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/service">
		<Root>
			<RecID TableName="HEAD" Row="0">
				<YJFSDM>
					<xsl:choose>
						<xsl:when test="string(sbxx/yjfsdm)"><xsl:value-of select="sbxx/yjfsdm"/></xsl:when>
						<xsl:otherwise>01</xsl:otherwise>
					</xsl:choose>
				</YJFSDM>
				<ZFJGLB>
					<xsl:choose>
						<xsl:when test="string(sbxx/zfjglb)"><xsl:value-of select="sbxx/zfjglb"/></xsl:when>
						<xsl:otherwise>0</xsl:otherwise>
					</xsl:choose>
				</ZFJGLB>
				<SFXXWLQYBZ><xsl:value-of select="sum(sbxx/sfxxwlqybz)"/></SFXXWLQYBZ>
				<SFXXWLQYBZ_INIT><xsl:value-of select="sum(sbxx/sfxxwlqybz)"/></SFXXWLQYBZ_INIT>
				<JMBZ>
					<xsl:choose>
						<xsl:when test="sbxx/jmbz = 'Y'">Y</xsl:when>
						<xsl:otherwise>N</xsl:otherwise>
					</xsl:choose>
				</JMBZ>
				<KDSKZQBZ><xsl:value-of select="sum(sbxx/kdskzqbz)"/></KDSKZQBZ>
				<MBKSEHJ><xsl:value-of select="format-number(sum(sbxx/mbksehj), '0.00')"/></MBKSEHJ>
				<INIT_MBYQNDKSBQJE><xsl:value-of select="format-number(sum(sbxx/mbyqndksbqje), '0.00')"/></INIT_MBYQNDKSBQJE>
			</RecID>
			<RecID TableName="ZB" Row="0">
				<xsl:apply-templates select="sqlj/*"/>
			</RecID>
			<xsl:for-each select="zjg">
				<RecID TableName="FB" Row="0">
					<ZJGNSRSBH><xsl:value-of select="zjgnsrsbh"/></ZJGNSRSBH>
					<YNSDSE><xsl:value-of select="sum(ynsdse)"/></YNSDSE>
					<ZJGFTSDSE><xsl:value-of select="sum(zjgftsdse)"/></ZJGFTSDSE>
					<ZJGCZFPSDSE><xsl:value-of select="sum(zjgczfpsdse)"/></ZJGCZFPSDSE>
					<FZJGFTSDSE><xsl:value-of select="sum(fzjgftsdse)"/></FZJGFTSDSE>
				</RecID>
			</xsl:for-each>
			<xsl:for-each select="fzjg">
				<RecID TableName="FBMX" Row="{position()}">
					<NSRSBH><xsl:value-of select="nsrsbh"/></NSRSBH>
					<MC><xsl:value-of select="mc"/></MC>
					<SRZE><xsl:value-of select="sum(srze)"/></SRZE>
					<GZZE><xsl:value-of select="sum(gzze)"/></GZZE>
					<ZCZE><xsl:value-of select="sum(zcze)"/></ZCZE>
					<FPBL><xsl:value-of select="sum(fpbl)"/></FPBL>
					<FPSDSE><xsl:value-of select="sum(fpsdse)"/></FPSDSE>
				</RecID>
			</xsl:for-each>
		</Root>
	</xsl:template>

	<!-- 上期止的本年累计：应答名 → 主表元素名 -->
	<xsl:template match="sqlj/yysr"><YYSRLJJE1><xsl:value-of select="sum(.)"/></YYSRLJJE1></xsl:template>
	<xsl:template match="sqlj/yycb"><YYCBLJJE1><xsl:value-of select="sum(.)"/></YYCBLJJE1></xsl:template>
	<xsl:template match="sqlj/lrze"><LRZELJJE1><xsl:value-of select="sum(.)"/></LRZELJJE1></xsl:template>
	<xsl:template match="sqlj/tdywynssde"><TDYWYNSSDELJJE1><xsl:value-of select="sum(.)"/></TDYWYNSSDELJJE1></xsl:template>
	<xsl:template match="sqlj/bzssr"><BZSSRLJJE1><xsl:value-of select="sum(.)"/></BZSSRLJJE1></xsl:template>
	<xsl:template match="sqlj/gdzcjszjkctje"><GDZCJSZJKCTJELJJE1><xsl:value-of select="sum(.)"/></GDZCJSZJKCTJELJJE1></xsl:template>
	<xsl:template match="sqlj/mbyqndks"><MBYQNDKSLJJE1><xsl:value-of select="sum(.)"/></MBYQNDKSLJJE1></xsl:template>
	<xsl:template match="sqlj/sjlre"><SJLRELJJE1><xsl:value-of select="sum(.)"/></SJLRELJJE1></xsl:template>
	<xsl:template match="sqlj/sl"><BQSL1><xsl:value-of select="sum(.)"/></BQSL1></xsl:template>
	<xsl:template match="sqlj/ynsdse"><YNSDSELJJE1><xsl:value-of select="sum(.)"/></YNSDSELJJE1></xsl:template>
	<xsl:template match="sqlj/jmsdse"><JMSDSELJJE1><xsl:value-of select="sum(.)"/></JMSDSELJJE1></xsl:template>
	<xsl:template match="sqlj/sjyjsdse"><SJYJSDSELJJE><xsl:value-of select="sum(.)"/></SJYJSDSELJJE></xsl:template>
	<xsl:template match="sqlj/tdywyjsdse"><TDYWYJSDSELJJE1><xsl:value-of select="sum(.)"/></TDYWYJSDSELJJE1></xsl:template>
	<xsl:template match="sqlj/*" priority="-1"/>
</xsl:stylesheet>
