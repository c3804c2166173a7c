<?xml version="1.0" encoding="UTF-8"?>
<!-- 小规模纳税人增值税（g3）：初始数据应答 service 转为报表记录。
     HEAD：纳税人标志与征收率（存入首选项）；NSSQBXGM：主表第1至21栏（本期数，以前各期本年累计）；
     NSSQBXGMFB：附列资料；FB4：附表四第1、2行。应答中没有的栏次、数值为0。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/service">
		<Root>
			<RecID TableName="HEAD" Row="0">
				<XGMCZBZ><xsl:call-template name="flag"><xsl:with-param name="v" select="nsrxx/@xgmczbz"/></xsl:call-template></XGMCZBZ>
				<SL_YSHWLW><xsl:call-template name="rate"><xsl:with-param name="v" select="nsrxx/@sl_yshwlw"/></xsl:call-template></SL_YSHWLW>
				<SL_YSFW><xsl:call-template name="rate"><xsl:with-param name="v" select="nsrxx/@sl_ysfw"/></xsl:call-template></SL_YSFW>
				<YSHWLWBZ><xsl:call-template name="flag"><xsl:with-param name="v" select="nsrxx/@yshwlwbz"/></xsl:call-template></YSHWLWBZ>
				<YSFWBZ><xsl:call-template name="flag"><xsl:with-param name="v" select="nsrxx/@ysfwbz"/></xsl:call-template></YSFWBZ>
				<JMBZ><xsl:call-template name="flag"><xsl:with-param name="v" select="nsrxx/@jmbz"/></xsl:call-template></JMBZ>
			</RecID>
			<xsl:call-template name="zb"/>
			<xsl:variable name="fb1" select="fb1xx"/>
			<xsl:variable name="hsxse" select="sum($fb1/@qbhssr) - sum($fb1/@bqkce)"/>
			<RecID TableName="NSSQBXGMFB" Row="0">
				<FB1_QCYE><xsl:value-of select="sum($fb1/@qcye)"/></FB1_QCYE>
				<FB1_BQFSE><xsl:value-of select="sum($fb1/@bqfse)"/></FB1_BQFSE>
				<FB1_BQKCE3><xsl:value-of select="sum($fb1/@bqkce)"/></FB1_BQKCE3>
				<FB1_QMYE><xsl:value-of select="sum($fb1/@qcye) + sum($fb1/@bqfse) - sum($fb1/@bqkce)"/></FB1_QMYE>
				<FB1_QBHSSR><xsl:value-of select="sum($fb1/@qbhssr)"/></FB1_QBHSSR>
				<FB1_BQKCE6><xsl:value-of select="sum($fb1/@bqkce)"/></FB1_BQKCE6>
				<FB1_HSXSE><xsl:value-of select="$hsxse"/></FB1_HSXSE>
				<FB1_BHSXSE><xsl:value-of select="round($hsxse div 1.03 * 100) div 100"/></FB1_BHSXSE>
			</RecID>
			<xsl:call-template name="fb4"><xsl:with-param name="lc" select="1"/></xsl:call-template>
			<xsl:call-template name="fb4"><xsl:with-param name="lc" select="2"/></xsl:call-template>
		</Root>
	</xsl:template>

	<!-- 主表第lc栏至第21栏 -->
	<xsl:template name="zb">
		<xsl:param name="lc" select="1"/>
		<xsl:variable name="hc" select="zbxx/hc[@lc = $lc]"/>
		<RecID TableName="NSSQBXGM" Row="{$lc}">
			<YSHWLW_BQS><xsl:value-of select="sum($hc/@bqs_hwlw)"/></YSHWLW_BQS>
			<YSFW_BQS><xsl:value-of select="sum($hc/@bqs_fw)"/></YSFW_BQS>
			<BNLJ1><xsl:value-of select="sum($hc/@bnlj_hwlw)"/></BNLJ1>
			<BNLJ2><xsl:value-of select="sum($hc/@bnlj_fw)"/></BNLJ2>
		</RecID>
		<xsl:if test="$lc &lt; 21">
			<xsl:call-template name="zb"><xsl:with-param name="lc" select="$lc + 1"/></xsl:call-template>
		</xsl:if>
	</xsl:template>

	<!-- 附表四一行：第3列=第1+2列，第5列=第3-4列 -->
	<xsl:template name="fb4">
		<xsl:param name="lc"/>
		<xsl:variable name="hc" select="fb4xx/hc[@lc = $lc]"/>
		<xsl:variable name="col3" select="sum($hc/@qcye) + sum($hc/@bqfse)"/>
		<RecID TableName="FB4" Row="{$lc}">
			<COL1><xsl:value-of select="sum($hc/@qcye)"/></COL1>
			<COL2><xsl:value-of select="sum($hc/@bqfse)"/></COL2>
			<COL3><xsl:value-of select="$col3"/></COL3>
			<COL4><xsl:value-of select="sum($hc/@bqsjdjse)"/></COL4>
			<COL5><xsl:value-of select="$col3 - sum($hc/@bqsjdjse)"/></COL5>
		</RecID>
	</xsl:template>

	<!-- 标志：Y，其余为N -->
	<xsl:template name="flag">
		<xsl:param name="v"/>
		<xsl:choose>
			<xsl:when test="$v = 'Y'">Y</xsl:when>
			<xsl:otherwise>N</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- 征收率：应答没有时为0.03 -->
	<xsl:template name="rate">
		<xsl:param name="v"/>
		<xsl:choose>
			<xsl:when test="number($v) &gt; 0"><xsl:value-of select="number($v)"/></xsl:when>
			<xsl:otherwise>0.03</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
