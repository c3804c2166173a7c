<?xml version="1.0" encoding="UTF-8"?>
<!-- 文化事业建设费（g3）：cell_WHSY100.xml 转为申报提交的报文。
     publicGrid 由减免信息、sbSBbcTjqtxxVO 由提交的其他信息替换（BbGroup.sbData）；
     ybtse 为本期应补（退）费额：第18栏本期数。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="head" select="RecID[@TableName = 'HEAD']"/>
		<whsyjsfsb>
			<publicGrid/>
			<sbbhead>
				<nsrsbh><xsl:value-of select="$head/NSRSBH"/></nsrsbh>
				<djxh><xsl:value-of select="$head/DJXH"/></djxh>
				<nsrmc><xsl:value-of select="$head/NSRMC"/></nsrmc>
				<skssqq><xsl:value-of select="$head/SSSQQ"/></skssqq>
				<skssqz><xsl:value-of select="$head/SSSQZ"/></skssqz>
				<tbrq><xsl:value-of select="$head/TBRQ"/></tbrq>
			</sbbhead>
			<sbb>
				<xsl:for-each select="RecID[@TableName = 'MX']">
					<xsl:sort select="@Row" data-type="number"/>
					<hc>
						<lc><xsl:value-of select="@Row"/></lc>
						<bqs><xsl:value-of select="format-number(sum(MX_BYS), '0.00####')"/></bqs>
						<bnlj><xsl:value-of select="format-number(sum(MX_BNLJ), '0.00####')"/></bnlj>
					</hc>
				</xsl:for-each>
			</sbb>
			<kcxmqd>
				<xsl:for-each select="RecID[@TableName = 'FBMX']">
					<xsl:sort select="@Row" data-type="number"/>
					<mx>
						<xh><xsl:value-of select="@Row"/></xh>
						<kpfnsrsbh><xsl:value-of select="KPFNSRSBH"/></kpfnsrsbh>
						<kpfnsrmc><xsl:value-of select="KPFNSRMC"/></kpfnsrmc>
						<fwxmmc><xsl:value-of select="FWXMMC"/></fwxmmc>
						<pzdm><xsl:value-of select="PZDM"/></pzdm>
						<pzzl><xsl:value-of select="PZZL"/></pzzl>
						<pzhm><xsl:value-of select="PZHM"/></pzhm>
						<je><xsl:value-of select="format-number(sum(JE), '0.00')"/></je>
					</mx>
				</xsl:for-each>
			</kcxmqd>
			<ybtse><xsl:value-of select="format-number(sum(RecID[@TableName = 'MX' and @Row = '18']/MX_BYS), '0.00')"/></ybtse>
			<sbSBbcTjqtxxVO/>
		</whsyjsfsb>
	</xsl:template>
</xsl:stylesheet>
