<?xml version="1.0" encoding="UTF-8"?>
<!-- Small-taxpayer VAT (SB00212): the CSSJ reply (service: code, message, nsrxx, bnljList,
     sedjList, jmxxList) to the init rows that XgmygzGroup and InitParser read: the HEAD values
     (into the preferences), one NSSQBXGM row per line of the main form with the year's totals
     before this period (into r_xgmygz_zb; Row is the form's row position: lines 1-11 as they are,
     13 is 12, 15-21 are 13-19), and the FB4SEDJ rows of schedule 4 (into r_xgmygz_fb4). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/">
		<Root>
			<RecID TableName="HEAD" Row="0">
				<xsl:for-each select="*/nsrxx/*">
					<xsl:element name="{local-name()}"><xsl:value-of select="normalize-space()"/></xsl:element>
				</xsl:for-each>
			</RecID>
			<xsl:for-each select="*/bnljList/bnlj[@hc != 12 and @hc != 14]">
				<RecID TableName="NSSQBXGM" Row="{@hc - (@hc &gt; 11) - (@hc &gt; 13)}">
					<YZZZS_YSHWLW_LJ><xsl:value-of select="sum(hwlw)"/></YZZZS_YSHWLW_LJ>
					<YZZZS_YSFW_LJ><xsl:value-of select="sum(fw)"/></YZZZS_YSFW_LJ>
				</RecID>
			</xsl:for-each>
			<xsl:for-each select="*/sedjList/sedj">
				<RecID TableName="FB4SEDJ" Row="{@hc}">
					<QCYE_FB4><xsl:value-of select="sum(qcye)"/></QCYE_FB4>
					<BQFSE_FB4><xsl:value-of select="sum(bqfse)"/></BQFSE_FB4>
				</RecID>
			</xsl:for-each>
		</Root>
	</xsl:template>
</xsl:stylesheet>
