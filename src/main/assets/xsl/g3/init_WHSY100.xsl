<?xml version="1.0" encoding="UTF-8"?>
<!-- 文化事业建设费（g3）：初始数据应答 service 转为报表记录。
     HEAD：减免标志与文化小微标志（存入首选项）；MX：申报表第1至19栏的本期数与以前各期本年累计。
     应答中没有的栏次、数值为0，第9栏费率没有时为0.03。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/service">
		<Root>
			<RecID TableName="HEAD" Row="0">
				<JMBZ><xsl:call-template name="flag"><xsl:with-param name="v" select="nsrxx/@jmbz"/></xsl:call-template></JMBZ>
				<IFXWLXQY>
					<xsl:choose>
						<xsl:when test="nsrxx/@ifxwlxqy = 'Y' or nsrxx/@ifxwlxqy = 'S'"><xsl:value-of select="nsrxx/@ifxwlxqy"/></xsl:when>
						<xsl:otherwise>N</xsl:otherwise>
					</xsl:choose>
				</IFXWLXQY>
			</RecID>
			<xsl:call-template name="mx"/>
		</Root>
	</xsl:template>

	<!-- 第lc栏至第19栏 -->
	<xsl:template name="mx">
		<xsl:param name="lc" select="1"/>
		<xsl:variable name="hc" select="sbbxx/hc[@lc = $lc]"/>
		<RecID TableName="MX" Row="{$lc}">
			<MX_BYS>
				<xsl:choose>
					<xsl:when test="$lc = 9 and not(number($hc/@bys) &gt; 0)">0.03</xsl:when>
					<xsl:otherwise><xsl:value-of select="sum($hc/@bys)"/></xsl:otherwise>
				</xsl:choose>
			</MX_BYS>
			<MX_BNLJSQS><xsl:value-of select="sum($hc/@bnljsqs)"/></MX_BNLJSQS>
		</RecID>
		<xsl:if test="$lc &lt; 19">
			<xsl:call-template name="mx"><xsl:with-param name="lc" select="$lc + 1"/></xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="flag">
		<xsl:param name="v"/>
		<xsl:choose>
			<xsl:when test="$v = 'Y'">Y</xsl:when>
			<xsl:otherwise>N</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
