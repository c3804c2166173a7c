<?xml version="1.0" encoding="UTF-8"?>
<!-- 小规模纳税人增值税（g3）：cell_SB00212.xml 转为申报提交的报文。
     publicGrid 由减免信息、sbSBbcTjqtxxVO 由提交的其他信息替换（BbGroup.sbData）；
     ybtse 为本期应补（退）税额：主表第21栏货物及劳务与服务本期数之和。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="head" select="RecID[@TableName = 'HEAD']"/>
		<xsl:variable name="r21" select="RecID[@TableName = 'NSSQBXGM' and @Row = '21']"/>
		<zzsxgmsb>
			<publicGrid/>
			<sbbhead>
				<nsrsbh><xsl:value-of select="$head/NSRSBH"/></nsrsbh>
				<djxh><xsl:value-of select="$head/DJXH"/></djxh>
				<nsrmc><xsl:value-of select="$head/NSRMC"/></nsrmc>
				<skssqq><xsl:value-of select="$head/SSSQQ"/></skssqq>
				<skssqz><xsl:value-of select="$head/SSSQZ"/></skssqz>
				<tbrq><xsl:value-of select="$head/TBRQ"/></tbrq>
			</sbbhead>
			<zb>
				<xsl:for-each select="RecID[@TableName = 'NSSQBXGM']">
					<xsl:sort select="@Row" data-type="number"/>
					<hc>
						<lc><xsl:value-of select="@Row"/></lc>
						<bqs_hwlw><xsl:value-of select="format-number(sum(YSHWLW_BQS), '0.00')"/></bqs_hwlw>
						<bqs_fw><xsl:value-of select="format-number(sum(YSFW_BQS), '0.00')"/></bqs_fw>
						<bnlj_hwlw><xsl:value-of select="format-number(sum(YSHWLW_BNLJ), '0.00')"/></bnlj_hwlw>
						<bnlj_fw><xsl:value-of select="format-number(sum(YSFW_BNLJ), '0.00')"/></bnlj_fw>
					</hc>
				</xsl:for-each>
			</zb>
			<xsl:for-each select="RecID[@TableName = 'NSSQBXGMFB']">
				<fb1>
					<qcye><xsl:value-of select="format-number(sum(FB1_QCYE), '0.00')"/></qcye>
					<bqfse><xsl:value-of select="format-number(sum(FB1_BQFSE), '0.00')"/></bqfse>
					<bqkce3><xsl:value-of select="format-number(sum(FB1_BQKCE3), '0.00')"/></bqkce3>
					<qmye><xsl:value-of select="format-number(sum(FB1_QMYE), '0.00')"/></qmye>
					<qbhssr><xsl:value-of select="format-number(sum(FB1_QBHSSR), '0.00')"/></qbhssr>
					<bqkce6><xsl:value-of select="format-number(sum(FB1_BQKCE6), '0.00')"/></bqkce6>
					<hsxse><xsl:value-of select="format-number(sum(FB1_HSXSE), '0.00')"/></hsxse>
					<bhsxse><xsl:value-of select="format-number(sum(FB1_BHSXSE), '0.00')"/></bhsxse>
				</fb1>
			</xsl:for-each>
			<fb4>
				<xsl:for-each select="RecID[@TableName = 'FB4']">
					<xsl:sort select="@Row" data-type="number"/>
					<hc>
						<lc><xsl:value-of select="@Row"/></lc>
						<qcye><xsl:value-of select="format-number(sum(COL1), '0.00')"/></qcye>
						<bqfse><xsl:value-of select="format-number(sum(COL2), '0.00')"/></bqfse>
						<bqydjse><xsl:value-of select="format-number(sum(COL3), '0.00')"/></bqydjse>
						<bqsjdjse><xsl:value-of select="format-number(sum(COL4), '0.00')"/></bqsjdjse>
						<qmye><xsl:value-of select="format-number(sum(COL5), '0.00')"/></qmye>
					</hc>
				</xsl:for-each>
			</fb4>
			<ybtse><xsl:value-of select="format-number(sum($r21/YSHWLW_BQS | $r21/YSFW_BQS), '0.00')"/></ybtse>
			<sbSBbcTjqtxxVO/>
		</zzsxgmsb>
	</xsl:template>
</xsl:stylesheet>
