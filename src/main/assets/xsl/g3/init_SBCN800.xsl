<?xml version="1.0" encoding="UTF-8"?>
<!-- 企业所得税B类（g3）：初始数据应答 service 转为报表记录（QysdsBGroup 把各元素存入首选项）。
     HEAD：核定征收类型、应税所得率、税务机关核定的应纳所得税额、小型微利企业标志与税率、本年已预缴税额。
     应答中没有的金额与税率为0，小型微利企业标志没有时为N。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/service">
		<Root>
			<RecID TableName="HEAD" Row="0">
				<HDZSLX><xsl:value-of select="sbxx/hdzslx"/></HDZSLX>
				<SRZEYSSDL><xsl:value-of select="sum(sbxx/srzeyssdl)"/></SRZEYSSDL>
				<CBFYYSSDL><xsl:value-of select="sum(sbxx/cbfyyssdl)"/></CBFYYSSDL>
				<SWJGHDYNSDSE><xsl:value-of select="format-number(sum(sbxx/swjghdynsdse), '0.00')"/></SWJGHDYNSDSE>
				<SFXXWLQYBZ>
					<xsl:choose>
						<xsl:when test="sbxx/sfxxwlqybz = 'Y'">Y</xsl:when>
						<xsl:otherwise>N</xsl:otherwise>
					</xsl:choose>
				</SFXXWLQYBZ>
				<XXWLQYSL><xsl:value-of select="sum(sbxx/xxwlqysl)"/></XXWLQYSL>
				<YJS><xsl:value-of select="format-number(sum(sbxx/yjs), '0.00')"/></YJS>
			</RecID>
		</Root>
	</xsl:template>
</xsl:stylesheet>
