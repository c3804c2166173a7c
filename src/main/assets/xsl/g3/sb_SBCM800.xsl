<?xml version="1.0" encoding="UTF-8"?>
<!-- 企业所得税A类（g3）：cell_SBCM800.xml 转为申报提交的报文。
     publicGrid 由减免信息、sbSBbcTjqtxxVO 由提交的其他信息替换（BbGroup.sbData）；
     ybtse 为本期应补（退）所得税额，按总分机构类别取数（同 QysdsAGroup）：总机构（3、5）为总机构分摊
     与财政集中分配所得税额之和，只申报不缴纳的分支机构（2）为0，就地分摊的分支机构（1、4）为分配所得税额（第33行），
     其他为实际应补（退）所得税额累计。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="head" select="RecID[@TableName = 'HEAD']"/>
		<xsl:variable name="zb" select="RecID[@TableName = 'ZB']"/>
		<xsl:variable name="fb" select="RecID[@TableName = 'FB']"/>
		<xsl:variable name="lb" select="string($zb/ZFJGLB)"/>
		<qysdsasb>
			<publicGrid/>
			<sbbhead>
				<nsrsbh><xsl:value-of select="$head/NSRSBH"/></nsrsbh>
				<nsrmc><xsl:value-of select="$head/NSRMC"/></nsrmc>
				<skssqq><xsl:value-of select="$head/SSSQQ"/></skssqq>
				<skssqz><xsl:value-of select="$head/SSSQZ"/></skssqz>
				<sbrq><xsl:value-of select="$head/SBRQ"/></sbrq>
				<jmbz><xsl:value-of select="$head/JMBZ"/></jmbz>
			</sbbhead>
			<zb>
				<xsl:for-each select="$zb/*">
					<xsl:element name="{name()}">
						<xsl:choose>
							<xsl:when test="name() = 'ZFJGLB' or name() = 'KDSKZQBZ'"><xsl:value-of select="."/></xsl:when>
							<xsl:otherwise><xsl:value-of select="format-number(sum(.), '0.00####')"/></xsl:otherwise>
						</xsl:choose>
					</xsl:element>
				</xsl:for-each>
			</zb>
			<fpb>
				<zjgnsrsbh><xsl:value-of select="$fb/ZJGNSRSBH"/></zjgnsrsbh>
				<zjgmc><xsl:value-of select="$fb/ZJGMC"/></zjgmc>
				<ynsdse><xsl:value-of select="format-number(sum($fb/YNSDSE), '0.00')"/></ynsdse>
				<zjgftsdse><xsl:value-of select="format-number(sum($fb/ZJGFTSDSE), '0.00')"/></zjgftsdse>
				<zjgczfpsdse><xsl:value-of select="format-number(sum($fb/ZJGCZFPSDSE), '0.00')"/></zjgczfpsdse>
				<fzjgftsdse><xsl:value-of select="format-number(sum($fb/FZJGFTSDSE), '0.00')"/></fzjgftsdse>
				<xsl:for-each select="RecID[@TableName = 'FBMX']">
					<xsl:sort select="@Row" data-type="number"/>
					<fzjg>
						<xh><xsl:value-of select="@Row"/></xh>
						<nsrsbh><xsl:value-of select="NSRSBH"/></nsrsbh>
						<mc><xsl:value-of select="MC"/></mc>
						<srze><xsl:value-of select="format-number(sum(SRZE), '0.00')"/></srze>
						<gzze><xsl:value-of select="format-number(sum(GZZE), '0.00')"/></gzze>
						<zcze><xsl:value-of select="format-number(sum(ZCZE), '0.00')"/></zcze>
						<fpbl><xsl:value-of select="format-number(sum(FPBL), '0.0000######')"/></fpbl>
						<fpse><xsl:value-of select="format-number(sum(FPSE), '0.00')"/></fpse>
					</fzjg>
				</xsl:for-each>
			</fpb>
			<ybtse>
				<xsl:choose>
					<xsl:when test="$lb = '3' or $lb = '5'"><xsl:value-of select="format-number(sum($zb/ZJGFTSDSEBQJE) + sum($zb/ZJGCZJZFPSDSEBQJE), '0.00')"/></xsl:when>
					<xsl:when test="$lb = '2'">0.00</xsl:when>
					<xsl:when test="$lb = '1' or $lb = '4'"><xsl:value-of select="format-number(sum($zb/FZJGFPSDSEBQJE), '0.00')"/></xsl:when>
					<xsl:otherwise><xsl:value-of select="format-number(sum($zb/SJYBTSELJJE), '0.00')"/></xsl:otherwise>
				</xsl:choose>
			</ybtse>
			<sbSBbcTjqtxxVO/>
		</qysdsasb>
	</xsl:template>
</xsl:stylesheet>
