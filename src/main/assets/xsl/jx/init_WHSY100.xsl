<?xml version="1.0" encoding="UTF-8"?>
<!-- Culture construction fee (WHSY100): the CSSJ reply (service: code, message, nsrxx, sbbmx) to the
     init rows that WhsyjsfGroup and InitParser read: the HEAD values (into the preferences) and
     one MX row per line of the main form (this period's opening amount MX_BYS and the year's
     total before this period MX_BNLJSQS, into r_whsyjsf_zb). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/">
		<Root>
			<RecID TableName="HEAD" Row="0">
				<JMBZ><xsl:value-of select="normalize-space(//nsrxx/jmbz)"/></JMBZ>
				<IFXWLXQY><xsl:value-of select="normalize-space(//nsrxx/ifxwlxqy)"/></IFXWLXQY>
			</RecID>
			<xsl:for-each select="//sbbmx/mx">
				<RecID TableName="MX" Row="{@hc}">
					<MX_BYS><xsl:value-of select="@bqs"/></MX_BYS>
					<MX_BNLJSQS><xsl:value-of select="@sqljs"/></MX_BNLJSQS>
				</RecID>
			</xsl:for-each>
		</Root>
	</xsl:template>
</xsl:stylesheet>
