<?xml version="1.0" encoding="UTF-8"?>
<!-- Small-taxpayer VAT (SB00212): the checks of cell_SB00212.xml (XgmygzGroup.getCelllXml: Root,
     RecID HEAD / NSSQBXGM Row 1-19 / NSSQBXGMFB / YSFWKCQD / FB4SEDJ / JSXMMX / MSXMMX) for
     JyjgParser: <Root><msg>02##text</msg> an error to mend, <msg>01##text</msg> to confirm.
     NSSQBXGM Row is the main form's row position: lines 1-11 as they are, 13 is 12, 15-21 are
     13-19. The rules are the form's: the totals it computes, the amounts that may not be negative
     and the threshold (QZD) of the small-enterprise exemption, goods and labour and services each
     on their own. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:variable name="head" select="/Root/RecID[@TableName='HEAD']"/>
	<xsl:variable name="zb" select="/Root/RecID[@TableName='NSSQBXGM']"/>

	<xsl:template match="/">
		<Root>
			<xsl:call-template name="zb">
				<xsl:with-param name="col" select="'YSHWLW_BQS'"/>
				<xsl:with-param name="mc" select="'货物及劳务'"/>
			</xsl:call-template>
			<xsl:call-template name="zb">
				<xsl:with-param name="col" select="'YSFW_BQS'"/>
				<xsl:with-param name="mc" select="'服务'"/>
			</xsl:call-template>
			<!-- line 15 is the reduction the reductions schedule claims -->
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="sum($zb[@Row = 13]/*[self::YSHWLW_BQS or self::YSFW_BQS])"/>
				<xsl:with-param name="b" select="sum(/Root/RecID[@TableName='JSXMMX']/BQSJDJSE)"/>
				<xsl:with-param name="msg" select="'02##主表第15栏本期应纳税额减征额应等于减税项目明细表本期实际抵减税额合计'"/>
			</xsl:call-template>
			<!-- line 16 against the exemptions schedule: asked, not refused -->
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="sum($zb[@Row = 14]/*[self::YSHWLW_BQS or self::YSFW_BQS])"/>
				<xsl:with-param name="b" select="sum(/Root/RecID[@TableName='MSXMMX']/MSE)"/>
				<xsl:with-param name="msg" select="'01##主表第16栏本期免税额与免税项目明细表免税额合计不一致'"/>
				<xsl:with-param name="ask" select="'，是否继续？'"/>
			</xsl:call-template>
			<xsl:for-each select="/Root/RecID[@TableName='YSFWKCQD'][FB6_JE &lt; 0]">
				<msg>02##附表六第<xsl:value-of select="@Row"/>行金额不能为负数</msg>
			</xsl:for-each>
		</Root>
	</xsl:template>

	<!-- the rules of one column of this period's amounts of the main form -->
	<xsl:template name="zb">
		<xsl:param name="col"/>
		<xsl:param name="mc"/>
		<xsl:variable name="v" select="$zb/*[local-name() = $col]"/>
		<xsl:for-each select="$v[../@Row &lt;= 11][. &lt; 0]">
			<msg>02##主表第<xsl:value-of select="../@Row"/>栏本期数（<xsl:value-of select="$mc"/>）不能为负数</msg>
		</xsl:for-each>
		<xsl:call-template name="equal">
			<xsl:with-param name="a" select="sum($v[../@Row = 6])"/>
			<xsl:with-param name="b" select="sum($v[../@Row = 7 or ../@Row = 8 or ../@Row = 9])"/>
			<xsl:with-param name="msg" select="concat('02##主表第6栏免税销售额（', $mc, '）应等于第7、8、9栏之和')"/>
		</xsl:call-template>
		<xsl:call-template name="equal">
			<xsl:with-param name="a" select="sum($v[../@Row = 17])"/>
			<xsl:with-param name="b" select="sum($v[../@Row = 12]) - sum($v[../@Row = 13])"/>
			<xsl:with-param name="msg" select="concat('02##主表第19栏应纳税额合计（', $mc, '）应等于第13栏减第15栏')"/>
		</xsl:call-template>
		<xsl:call-template name="equal">
			<xsl:with-param name="a" select="sum($v[../@Row = 19])"/>
			<xsl:with-param name="b" select="sum($v[../@Row = 17]) - sum($v[../@Row = 18])"/>
			<xsl:with-param name="msg" select="concat('02##主表第21栏本期应补（退）税额（', $mc, '）应等于第19栏减第20栏')"/>
		</xsl:call-template>
		<!-- sales of the period: lines 1, 4, 6 and 10 -->
		<xsl:variable name="xse" select="sum($v[../@Row = 1 or ../@Row = 4 or ../@Row = 6 or ../@Row = 10])"/>
		<xsl:variable name="qzd" select="sum($head/QZD)"/>
		<xsl:choose>
			<xsl:when test="sum($v[../@Row = 7]) &gt; 0 and $xse &gt; $qzd">
				<msg>02##本期<xsl:value-of select="$mc"/>销售额<xsl:value-of select="format-number($xse, '0.00')"/>超过起征点<xsl:value-of select="format-number($qzd, '0.00')"/>，不能填写主表第7栏小微企业免税销售额</msg>
			</xsl:when>
			<xsl:when test="sum($v[../@Row = 1]) &gt; 0 and sum($v[../@Row = 7]) = 0 and $xse &lt;= $qzd">
				<msg>01##本期<xsl:value-of select="$mc"/>销售额<xsl:value-of select="format-number($xse, '0.00')"/>未超过起征点<xsl:value-of select="format-number($qzd, '0.00')"/>，可填写第7栏享受小微企业免税，是否仍按应税申报？</msg>
			</xsl:when>
		</xsl:choose>
	</xsl:template>

	<!-- msg, both amounts and ask when a and b differ by a cent or more -->
	<xsl:template name="equal">
		<xsl:param name="a"/>
		<xsl:param name="b"/>
		<xsl:param name="msg"/>
		<xsl:param name="ask"/>
		<xsl:if test="($a - $b) * ($a - $b) &gt;= 0.0001">
			<msg><xsl:value-of select="$msg"/>（<xsl:value-of select="format-number($a, '0.00')"/>≠<xsl:value-of select="format-number($b, '0.00')"/>）<xsl:value-of select="$ask"/></msg>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
