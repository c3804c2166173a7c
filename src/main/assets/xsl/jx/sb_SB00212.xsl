<?xml version="1.0" encoding="UTF-8"?>
<!-- Small-taxpayer VAT (SB00212) declaration: cell_SB00212.xml (XgmygzGroup.getCelllXml) to the
     file sent by the submit (SBTJ): the main form by its printed line numbers (the cell's Row 1-11
     are lines 1-11, 12 is 13, 13-19 are 15-21), schedules 1, 4 and 6, the reductions and exemptions
     schedules with their codes, and ybtse, the amount due (line 21, goods and labour plus
     services). BbGroup.sbData puts the grids of xsl/jmxx.xsl in place of <publicGrid/> and the
     other submit data in place of <sbSBbcTjqtxxVO/>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="head" select="RecID[@TableName='HEAD']"/>
		<xsl:variable name="fb1" select="RecID[@TableName='NSSQBXGMFB']"/>
		<zzsxgmnsrsb>
			<sbxx>
				<nsrsbh><xsl:value-of select="$head/NSRSBH"/></nsrsbh>
				<nsrmc><xsl:value-of select="$head/NSRMC"/></nsrmc>
				<djxh><xsl:value-of select="$head/DJXH"/></djxh>
				<skssqq><xsl:value-of select="$head/SSSQQ"/></skssqq>
				<skssqz><xsl:value-of select="$head/SSSQZ"/></skssqz>
				<tbrq><xsl:value-of select="$head/TBRQ"/></tbrq>
			</sbxx>
			<zbGrid>
				<xsl:for-each select="RecID[@TableName='NSSQBXGM']">
					<xsl:sort select="@Row" data-type="number"/>
					<zbmx>
						<hc><xsl:value-of select="@Row + (@Row &gt; 11) + (@Row &gt; 12)"/></hc>
						<hwlwBqs><xsl:value-of select="format-number(YSHWLW_BQS, '0.00')"/></hwlwBqs>
						<fwBqs><xsl:value-of select="format-number(YSFW_BQS, '0.00')"/></fwBqs>
						<hwlwBnlj><xsl:value-of select="format-number(YSHWLW_BNLJ, '0.00')"/></hwlwBnlj>
						<fwBnlj><xsl:value-of select="format-number(YSFW_BNLJ, '0.00')"/></fwBnlj>
					</zbmx>
				</xsl:for-each>
			</zbGrid>
			<fb1>
				<qcye><xsl:value-of select="format-number($fb1/FB1_QCYE, '0.00')"/></qcye>
				<bqfse><xsl:value-of select="format-number($fb1/FB1_BQFSE, '0.00')"/></bqfse>
				<bqkce><xsl:value-of select="format-number($fb1/FB1_BQKCE3, '0.00')"/></bqkce>
				<qmye><xsl:value-of select="format-number($fb1/FB1_QMYE, '0.00')"/></qmye>
				<qbhssr><xsl:value-of select="format-number($fb1/FB1_QBHSSR, '0.00')"/></qbhssr>
				<bqkcje><xsl:value-of select="format-number($fb1/FB1_BQKCE6, '0.00')"/></bqkcje>
				<hsxse><xsl:value-of select="format-number($fb1/FB1_HSXSE, '0.00')"/></hsxse>
				<bhsxse><xsl:value-of select="format-number($fb1/FB1_BHSXSE, '0.00')"/></bhsxse>
			</fb1>
			<fb4Grid>
				<xsl:for-each select="RecID[@TableName='FB4SEDJ']">
					<fb4mx>
						<hc><xsl:value-of select="@Row"/></hc>
						<qcye><xsl:value-of select="format-number(QCYE_FB4, '0.00')"/></qcye>
						<bqfse><xsl:value-of select="format-number(BQFSE_FB4, '0.00')"/></bqfse>
						<bqydjse><xsl:value-of select="format-number(BQYDJSE_FB4, '0.00')"/></bqydjse>
						<bqsjdjse><xsl:value-of select="format-number(BQSJDJSE_FB4, '0.00')"/></bqsjdjse>
						<qmye><xsl:value-of select="format-number(QMYE_FB4, '0.00')"/></qmye>
					</fb4mx>
				</xsl:for-each>
			</fb4Grid>
			<fb6Grid>
				<xsl:for-each select="RecID[@TableName='YSFWKCQD']">
					<fb6mx>
						<xh><xsl:value-of select="@Row"/></xh>
						<kpfnsrsbh><xsl:value-of select="FB6_NSRSBH"/></kpfnsrsbh>
						<kpfdwmc><xsl:value-of select="FB6_DWMC"/></kpfdwmc>
						<pzzl><xsl:value-of select="FB6_PZZL"/></pzzl>
						<fpdm><xsl:value-of select="FPDM"/></fpdm>
						<fwxmmc><xsl:value-of select="FB6_FWXMM"/></fwxmmc>
						<je><xsl:value-of select="format-number(FB6_JE, '0.00')"/></je>
					</fb6mx>
				</xsl:for-each>
			</fb6Grid>
			<jsGrid>
				<xsl:for-each select="RecID[@TableName='JSXMMX']">
					<jsmx>
						<hc><xsl:value-of select="@Row"/></hc>
						<jmxzdm><xsl:value-of select="JMXZMC"/></jmxzdm>
						<qcye><xsl:value-of select="format-number(QCYE, '0.00')"/></qcye>
						<bqfse><xsl:value-of select="format-number(BQFSE, '0.00')"/></bqfse>
						<bqydjse><xsl:value-of select="format-number(BQYDJSE, '0.00')"/></bqydjse>
						<bqsjdjse><xsl:value-of select="format-number(BQSJDJSE, '0.00')"/></bqsjdjse>
						<qmye><xsl:value-of select="format-number(QMYE, '0.00')"/></qmye>
					</jsmx>
				</xsl:for-each>
			</jsGrid>
			<msGrid>
				<ckmsxse><xsl:value-of select="format-number($head/CKMSXSE, '0.00')"/></ckmsxse>
				<xsl:for-each select="RecID[@TableName='MSXMMX']">
					<msmx>
						<hc><xsl:value-of select="@Row"/></hc>
						<jmxzdm><xsl:value-of select="MXXZMC"/></jmxzdm>
						<xse><xsl:value-of select="format-number(XSE, '0.00')"/></xse>
						<sjkcje><xsl:value-of select="format-number(SJKCJE, '0.00')"/></sjkcje>
						<kchxse><xsl:value-of select="format-number(KCHXSE, '0.00')"/></kchxse>
						<msjxse><xsl:value-of select="format-number(MSJXSE, '0.00')"/></msjxse>
						<mse><xsl:value-of select="format-number(MSE, '0.00')"/></mse>
					</msmx>
				</xsl:for-each>
			</msGrid>
			<xsl:variable name="hc21" select="RecID[@TableName='NSSQBXGM'][@Row = 19]"/>
			<ybtse><xsl:value-of select="format-number(sum($hc21/YSHWLW_BQS | $hc21/YSFW_BQS), '0.00')"/></ybtse>
			<publicGrid/>
			<sbSBbcTjqtxxVO/>
		</zzsxgmnsrsb>
	</xsl:template>
</xsl:stylesheet>
