<?xml version="1.0" encoding="UTF-8"?>
<!-- 企业所得税B类（g3）：cell_SBCN800.xml 转为申报提交的报文。
     publicGrid 由减免信息、sbSBbcTjqtxxVO 由提交的其他信息替换（BbGroup.sbData）；
     ybtse 为本期应补（退）所得税额（同 QysdsBGroup）：税务机关核定应纳所得税额（第21栏，核定征收类型402）
     不为0时取第21栏，否则取第20栏。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="head" select="RecID[@TableName = 'HEAD']"/>
		<xsl:variable name="zb" select="RecID[@TableName = 'ZB']"/>
		<qysdsbsb>
			<publicGrid/>
			<sbbhead>
				<nsrsbh><xsl:value-of select="$head/NSRSBH"/></nsrsbh>
				<djxh><xsl:value-of select="$head/DJXH"/></djxh>
				<nsrmc><xsl:value-of select="$head/NSRMC"/></nsrmc>
				<skssqq><xsl:value-of select="$head/SSSQQ"/></skssqq>
				<skssqz><xsl:value-of select="$head/SSSQZ"/></skssqz>
				<sbrq><xsl:value-of select="$head/SBRQ"/></sbrq>
			</sbbhead>
			<sbb>
				<xsl:for-each select="$zb/*">
					<hc>
						<lc><xsl:value-of select="position()"/></lc>
						<xm><xsl:value-of select="name()"/></xm>
						<je><xsl:value-of select="format-number(sum(.), '0.00####')"/></je>
					</hc>
				</xsl:for-each>
			</sbb>
			<ybtse>
				<xsl:choose>
					<xsl:when test="sum($zb/SWJGHDYNSDSE) != 0"><xsl:value-of select="format-number(sum($zb/SWJGHDYNSDSE), '0.00')"/></xsl:when>
					<xsl:otherwise><xsl:value-of select="format-number(sum($zb/YBTSDSE), '0.00')"/></xsl:otherwise>
				</xsl:choose>
			</ybtse>
			<sbSBbcTjqtxxVO/>
		</qysdsbsb>
	</xsl:template>
</xsl:stylesheet>
