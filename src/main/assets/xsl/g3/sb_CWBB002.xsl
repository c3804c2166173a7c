<?xml version="1.0" encoding="UTF-8"?>
<!-- 小企业财务报表（g3）：cell_CWBB002.xml 转为报送的报文：资产负债表、利润表、现金流量表各行次的金额。
     publicGrid 由减免信息、sbSBbcTjqtxxVO 由提交的其他信息替换（BbGroup.sbData）；
     财务报表没有应纳税额，ybtse 为0。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="head" select="RecID[@TableName = 'HEAD']"/>
		<xqycwbb>
			<publicGrid/>
			<bbhead>
				<nsrsbh><xsl:value-of select="$head/NSRSBH"/></nsrsbh>
				<nsrmc><xsl:value-of select="$head/NSRMC"/></nsrmc>
				<skssqq><xsl:value-of select="$head/SSSQQ"/></skssqq>
				<skssqz><xsl:value-of select="$head/SSSQZ"/></skssqz>
				<tbrq><xsl:value-of select="$head/TBRQ"/></tbrq>
			</bbhead>
			<zcfzb>
				<xsl:for-each select="RecID[@TableName = 'ZCFZB']">
					<xsl:sort select="@Row" data-type="number"/>
					<xsl:if test="string(LC1)">
						<hc>
							<lc><xsl:value-of select="LC1"/></lc>
							<xm><xsl:value-of select="normalize-space(XM1)"/></xm>
							<qmye><xsl:value-of select="format-number(sum(QMYE1), '0.00')"/></qmye>
							<ncye><xsl:value-of select="format-number(sum(NCYE1), '0.00')"/></ncye>
						</hc>
					</xsl:if>
					<xsl:if test="string(LC2)">
						<hc>
							<lc><xsl:value-of select="LC2"/></lc>
							<xm><xsl:value-of select="normalize-space(XM2)"/></xm>
							<qmye><xsl:value-of select="format-number(sum(QMYE2), '0.00')"/></qmye>
							<ncye><xsl:value-of select="format-number(sum(NCYE2), '0.00')"/></ncye>
						</hc>
					</xsl:if>
				</xsl:for-each>
			</zcfzb>
			<lrb>
				<xsl:for-each select="RecID[@TableName = 'LRBYB']">
					<xsl:sort select="LC" data-type="number"/>
					<hc>
						<lc><xsl:value-of select="LC"/></lc>
						<xm><xsl:value-of select="normalize-space(XM)"/></xm>
						<byje><xsl:value-of select="format-number(sum(BYJE), '0.00')"/></byje>
						<bnlj><xsl:value-of select="format-number(sum(BNLJ), '0.00')"/></bnlj>
					</hc>
				</xsl:for-each>
			</lrb>
			<xjllb>
				<xsl:for-each select="RecID[@TableName = 'XJLLBYB'][string(LC)]">
					<xsl:sort select="LC" data-type="number"/>
					<hc>
						<lc><xsl:value-of select="LC"/></lc>
						<xm><xsl:value-of select="normalize-space(XM)"/></xm>
						<byje><xsl:value-of select="format-number(sum(BYJE), '0.00')"/></byje>
						<bnlj><xsl:value-of select="format-number(sum(BNLJ), '0.00')"/></bnlj>
					</hc>
				</xsl:for-each>
			</xjllb>
			<ybtse>0.00</ybtse>
			<sbSBbcTjqtxxVO/>
		</xqycwbb>
	</xsl:template>
</xsl:stylesheet>
