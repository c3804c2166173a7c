<?xml version="1.0" encoding="UTF-8"?>
<!-- Culture construction fee (WHSY100) declaration: cell_WHSY100.xml (Root, RecID HEAD / MX Row
     1..19 with MX_BYS, MX_BNLJ / FBMX) to the file sent by the submit (SBTJ). BbGroup.sbData puts
     the reductions (xsl/jmxx.xsl) in place of <publicGrid/> and the other submit data in place of
     <sbSBbcTjqtxxVO/>; ybtse is the amount due, line 18 of the main form. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/">
		<xsl:variable name="head" select="//RecID[@TableName='HEAD']"/>
		<whsyjsfsb>
			<sbxx>
				<nsrsbh><xsl:value-of select="$head/NSRSBH"/></nsrsbh>
				<nsrmc><xsl:value-of select="$head/NSRMC"/></nsrmc>
				<djxh><xsl:value-of select="$head/DJXH"/></djxh>
				<skssqq><xsl:value-of select="$head/SSSQQ"/></skssqq>
				<skssqz><xsl:value-of select="$head/SSSQZ"/></skssqz>
				<tbrq><xsl:value-of select="$head/TBRQ"/></tbrq>
			</sbxx>
			<publicGrid/>
			<sbSBbcTjqtxxVO/>
			<sbbGrid>
				<xsl:for-each select="//RecID[@TableName='MX']">
					<xsl:sort select="@Row" data-type="number"/>
					<sbbmx>
						<hc><xsl:value-of select="@Row"/></hc>
						<bqs><xsl:call-template name="amount"><xsl:with-param name="v" select="MX_BYS"/></xsl:call-template></bqs>
						<bnlj><xsl:call-template name="amount"><xsl:with-param name="v" select="MX_BNLJ"/></xsl:call-template></bnlj>
					</sbbmx>
				</xsl:for-each>
			</sbbGrid>
			<kcxmGrid>
				<xsl:for-each select="//RecID[@TableName='FBMX']">
					<kcxm>
						<xh><xsl:value-of select="@Row"/></xh>
						<kpfnsrsbh><xsl:value-of select="KPFNSRSBH"/></kpfnsrsbh>
						<kpfnsrmc><xsl:value-of select="KPFNSRMC"/></kpfnsrmc>
						<fwxmmc><xsl:value-of select="FWXMMC"/></fwxmmc>
						<pzzl><xsl:value-of select="PZZL"/></pzzl>
						<pzhm><xsl:value-of select="PZHM"/></pzhm>
						<je><xsl:call-template name="amount"><xsl:with-param name="v" select="JE"/></xsl:call-template></je>
					</kcxm>
				</xsl:for-each>
			</kcxmGrid>
			<ybtse><xsl:call-template name="amount"><xsl:with-param name="v" select="//RecID[@TableName='MX'][@Row='18']/MX_BYS"/></xsl:call-template></ybtse>
		</whsyjsfsb>
	</xsl:template>

	<!-- an amount as the cell writes it (Java's double text, 1.2E7 from ten million on) as plain
	     decimals; none counts 0 -->
	<xsl:template name="amount">
		<xsl:param name="v"/>
		<xsl:variable name="n">
			<xsl:choose>
				<xsl:when test="normalize-space($v) = ''">0</xsl:when>
				<xsl:when test="contains($v, 'E')">
					<xsl:call-template name="pow10">
						<xsl:with-param name="m" select="number(substring-before($v, 'E'))"/>
						<xsl:with-param name="e" select="number(substring-after($v, 'E'))"/>
					</xsl:call-template>
				</xsl:when>
				<xsl:otherwise><xsl:value-of select="number($v)"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:value-of select="format-number($n, '0.00####')"/>
	</xsl:template>

	<xsl:template name="pow10">
		<xsl:param name="m"/>
		<xsl:param name="e"/>
		<xsl:choose>
			<xsl:when test="$e &gt; 0">
				<xsl:call-template name="pow10"><xsl:with-param name="m" select="$m * 10"/><xsl:with-param name="e" select="$e - 1"/></xsl:call-template>
			</xsl:when>
			<xsl:when test="$e &lt; 0">
				<xsl:call-template name="pow10"><xsl:with-param name="m" select="$m div 10"/><xsl:with-param name="e" select="$e + 1"/></xsl:call-template>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="$m"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
