<?xml version="1.0" encoding="UTF-8"?>
<!-- The grids of a declaration taken from its CSSJ reply (BizUtils.getJmxxXml, for any form): the
     filing items (sbxx), the reductions and exemptions on file (jmxx) and the prepayments (yjxx)
     of the reply, each grid empty when the reply has none. BbGroup.sbData puts what is inside
     <root> in place of the <publicGrid/> of the declaration, after taking out every space and line
     break; so the items are copied as elements only, without attributes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/">
		<root>
			<sbxxGrid><xsl:apply-templates select="//sbxx"/></sbxxGrid>
			<jmxxGrid><xsl:apply-templates select="//jmxx"/></jmxxGrid>
			<yjxxGrid><xsl:apply-templates select="//yjxx"/></yjxxGrid>
		</root>
	</xsl:template>

	<xsl:template match="*">
		<xsl:element name="{local-name()}">
			<xsl:apply-templates select="*|text()"/>
		</xsl:element>
	</xsl:template>

	<xsl:template match="text()">
		<xsl:value-of select="normalize-space()"/>
	</xsl:template>
</xsl:stylesheet>
