<?xml version="1.0" encoding="UTF-8"?>
<!-- 企业所得税A类（g3）：校验 cell_SBCM800.xml（HEAD、主表 ZB、分配表 FB 与明细 FBMX）。
     每条结果为 msg：“02##”为须修改的错误，“01##”为须纳税人确认的提示；没有 msg 即校验通过。
     规则取自分配表：每个分支机构的分配比例不能大于1，分配比例合计也不能大于1；
     本期营业收入与利润总额都为0时请纳税人确认零申报。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="zb" select="RecID[@TableName = 'ZB']"/>
		<Root>
			<xsl:for-each select="RecID[@TableName = 'FBMX'][number(FPBL) &gt; 1]">
				<msg>02##分支机构分配表第<xsl:value-of select="@Row"/>行的[分配比例]不能大于1</msg>
			</xsl:for-each>
			<xsl:if test="RecID[@TableName = 'FBMX'] and sum(RecID[@TableName = 'FBMX']/FPBL) &gt; 1.000001">
				<msg>02##分支机构分配表的[分配比例]合计不能大于1</msg>
			</xsl:if>
			<xsl:if test="sum($zb/YYSRBQJE) = 0 and sum($zb/LRZEBQJE) = 0">
				<msg>01##本期营业收入、利润总额均为0，是否确认零申报？</msg>
			</xsl:if>
		</Root>
	</xsl:template>
</xsl:stylesheet>
