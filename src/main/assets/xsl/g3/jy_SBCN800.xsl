<?xml version="1.0" encoding="UTF-8"?>
<!-- 企业所得税B类（g3）：校验 cell_SBCN800.xml（HEAD、申报表 ZB 第1至21栏）。
     每条结果为 msg：“02##”为须修改的错误，“01##”为须纳税人确认的提示；没有 msg 即校验通过。
     规则取自申报表的计算公式：第3栏=第4至8栏之和，第9栏=第1-2-3栏，第20栏=第16-17-19栏（小于0时为0）；
     收入总额、成本费用总额与税务机关核定的应纳所得税额（第21栏）都为0时请纳税人确认零申报。金额相差不到半分视为相等。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/Root">
		<xsl:variable name="zb" select="RecID[@TableName = 'ZB']"/>
		<xsl:variable name="l20" select="sum($zb/YNSDSE) - sum($zb/JMSDSE) - sum($zb/YYJSDSE)"/>
		<Root>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($zb/MSSR)"/>
				<xsl:with-param name="b" select="sum($zb/GZLXSR) + sum($zb/DFZFZQLXSR) + sum($zb/GXHLDQYXSY) + sum($zb/FYLZZSR) + sum($zb/QTMSSR)"/>
				<xsl:with-param name="text" select="'第3栏免税收入应等于第4至8栏之和'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($zb/YSSRE)"/>
				<xsl:with-param name="b" select="sum($zb/SRZE) - sum($zb/BZSSR) - sum($zb/MSSR)"/>
				<xsl:with-param name="text" select="'第9栏应税收入额应等于第1栏减第2、3栏'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum($zb/YBTSDSE)"/>
				<xsl:with-param name="b" select="$l20 * ($l20 &gt; 0)"/>
				<xsl:with-param name="text" select="'第20栏应补（退）所得税额应等于第16栏减第17、19栏（小于0时为0）'"/>
			</xsl:call-template>
			<xsl:if test="sum($zb/SRZE) = 0 and sum($zb/CBFYZE) = 0 and sum($zb/SWJGHDYNSDSE) = 0">
				<msg>01##本期收入总额、成本费用总额均为0，是否确认零申报？</msg>
			</xsl:if>
		</Root>
	</xsl:template>

	<xsl:template name="eq">
		<xsl:param name="a"/>
		<xsl:param name="b"/>
		<xsl:param name="text"/>
		<xsl:if test="$a - $b &gt; 0.005 or $b - $a &gt; 0.005">
			<msg>02##<xsl:value-of select="$text"/></msg>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
