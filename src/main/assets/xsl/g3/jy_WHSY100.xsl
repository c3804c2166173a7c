<?xml version="1.0" encoding="UTF-8"?>
<!-- 文化事业建设费（g3）：校验 cell_WHSY100.xml（HEAD、申报表 MX 各栏、扣除项目清单 FBMX）。
     每条结果为 msg：“02##”为须修改的错误，“01##”为须纳税人确认的提示；没有 msg 即校验通过。
     规则取自申报表的计算公式（第5、6、8、10、12、16、17、18栏）、清单合计转入第4栏、
     没有减免备案时第3栏不能填写；文化小微企业有应补费额时请纳税人确认。金额相差不到半分视为相等。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:key name="mx" match="RecID[@TableName = 'MX']" use="@Row"/>

	<xsl:template match="/Root">
		<xsl:variable name="r1" select="sum(key('mx', '1')/MX_BYS)"/>
		<xsl:variable name="r2" select="sum(key('mx', '2')/MX_BYS)"/>
		<xsl:variable name="r3" select="sum(key('mx', '3')/MX_BYS)"/>
		<xsl:variable name="r4" select="sum(key('mx', '4')/MX_BYS)"/>
		<xsl:variable name="r5" select="sum(key('mx', '5')/MX_BYS)"/>
		<xsl:variable name="r8" select="sum(key('mx', '8')/MX_BYS)"/>
		<xsl:variable name="r10" select="sum(key('mx', '10')/MX_BYS)"/>
		<xsl:variable name="r11" select="sum(key('mx', '11')/MX_BYS)"/>
		<xsl:variable name="r12" select="sum(key('mx', '12')/MX_BYS)"/>
		<xsl:variable name="r13" select="sum(key('mx', '13')/MX_BYS)"/>
		<xsl:variable name="r14" select="sum(key('mx', '14')/MX_BYS)"/>
		<xsl:variable name="r15" select="sum(key('mx', '15')/MX_BYS)"/>
		<xsl:variable name="r18" select="sum(key('mx', '18')/MX_BYS)"/>
		<!-- 减除额：第3+4栏不超过应征（免征）收入 -->
		<xsl:variable name="kce" select="$r3 + $r4"/>
		<xsl:variable name="min1">
			<xsl:choose>
				<xsl:when test="$kce &lt;= $r1"><xsl:value-of select="$kce"/></xsl:when>
				<xsl:otherwise><xsl:value-of select="$r1"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="min2">
			<xsl:choose>
				<xsl:when test="$kce &lt;= $r2"><xsl:value-of select="$kce"/></xsl:when>
				<xsl:otherwise><xsl:value-of select="$r2"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<Root>
			<xsl:if test="RecID[@TableName = 'HEAD']/JMBZ != 'Y' and $r3 != 0">
				<msg>02##您没有减免税审批、备案信息，第3栏期初余额不能填写</msg>
			</xsl:if>
			<xsl:if test="RecID[@TableName = 'FBMX']">
				<xsl:call-template name="eq">
					<xsl:with-param name="a" select="$r4"/>
					<xsl:with-param name="b" select="sum(RecID[@TableName = 'FBMX']/JE)"/>
					<xsl:with-param name="text" select="'第4栏本期发生额应等于扣除项目清单金额合计'"/>
				</xsl:call-template>
			</xsl:if>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="$r5"/>
				<xsl:with-param name="b" select="$min1"/>
				<xsl:with-param name="text" select="'第5栏应征收入减除额应等于第3+4栏与第1栏中较小者'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum(key('mx', '6')/MX_BYS)"/>
				<xsl:with-param name="b" select="$min2"/>
				<xsl:with-param name="text" select="'第6栏免征收入减除额应等于第3+4栏与第2栏中较小者'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="$r8"/>
				<xsl:with-param name="b" select="$r1 - $r5"/>
				<xsl:with-param name="text" select="'第8栏计费销售额应等于第1栏减第5栏'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="$r10"/>
				<xsl:with-param name="b" select="$r8 * sum(key('mx', '9')/MX_BYS)"/>
				<xsl:with-param name="text" select="'第10栏应缴费额应等于第8栏乘以第9栏费率'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="$r12"/>
				<xsl:with-param name="b" select="$r13 + $r14 + $r15"/>
				<xsl:with-param name="text" select="'第12栏本期已缴费额应等于第13、14、15栏之和'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum(key('mx', '16')/MX_BYS)"/>
				<xsl:with-param name="b" select="$r10 + $r11 - $r12"/>
				<xsl:with-param name="text" select="'第16栏期末未缴费额应等于第10栏加第11栏减第12栏'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="sum(key('mx', '17')/MX_BYS)"/>
				<xsl:with-param name="b" select="$r11 - $r14 - $r15"/>
				<xsl:with-param name="text" select="'第17栏欠缴费额应等于第11栏减第14、15栏'"/>
			</xsl:call-template>
			<xsl:call-template name="eq">
				<xsl:with-param name="a" select="$r18"/>
				<xsl:with-param name="b" select="$r10 - $r13"/>
				<xsl:with-param name="text" select="'第18栏本期应补（退）费额应等于第10栏减第13栏'"/>
			</xsl:call-template>
			<xsl:if test="RecID[@TableName = 'HEAD']/IFXWLXQY = 'Y' and $r18 &gt; 0">
				<msg>01##您本期属于小型微利企业免征范围，第18栏本期应补费额<xsl:value-of select="format-number($r18, '0.00')"/>元，是否确认缴纳？</msg>
			</xsl:if>
		</Root>
	</xsl:template>

	<!-- a与b相差半分以上为错误 -->
	<xsl:template name="eq">
		<xsl:param name="a"/>
		<xsl:param name="b"/>
		<xsl:param name="text"/>
		<xsl:if test="not($a - $b &lt;= 0.005 and $b - $a &lt;= 0.005)">
			<msg>02##<xsl:value-of select="$text"/></msg>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
