<?xml version="1.0" encoding="UTF-8"?>
<!-- Culture construction fee (WHSY100) check: cell_WHSY100.xml (Root, RecID HEAD / MX Row 1..19
     with MX_BYS / FBMX with JE, PZZL) to <Root><msg>code##text</msg>...</Root> for JyjgParser.
     The rules are the form's own: the formulas printed on its lines (8=1-5, 10=8x9, 12=13+14+15,
     16=10+11-12, 17=11-14-15, 18=10-13), the deductions (5 no more than 1, 6 no more than 2, 5+6
     no more than 3+4), line 4 as the total of the detail list, and its voucher kind.
     02: an error to mend; 01: asked to confirm. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:key name="mx" match="RecID[@TableName='MX']" use="@Row"/>

	<xsl:template match="/">
		<xsl:variable name="r1"><xsl:call-template name="bys"><xsl:with-param name="row" select="1"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r2"><xsl:call-template name="bys"><xsl:with-param name="row" select="2"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r3"><xsl:call-template name="bys"><xsl:with-param name="row" select="3"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r4"><xsl:call-template name="bys"><xsl:with-param name="row" select="4"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r5"><xsl:call-template name="bys"><xsl:with-param name="row" select="5"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r6"><xsl:call-template name="bys"><xsl:with-param name="row" select="6"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r8"><xsl:call-template name="bys"><xsl:with-param name="row" select="8"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r9"><xsl:call-template name="bys"><xsl:with-param name="row" select="9"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r10"><xsl:call-template name="bys"><xsl:with-param name="row" select="10"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r11"><xsl:call-template name="bys"><xsl:with-param name="row" select="11"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r12"><xsl:call-template name="bys"><xsl:with-param name="row" select="12"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r13"><xsl:call-template name="bys"><xsl:with-param name="row" select="13"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r14"><xsl:call-template name="bys"><xsl:with-param name="row" select="14"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r15"><xsl:call-template name="bys"><xsl:with-param name="row" select="15"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r16"><xsl:call-template name="bys"><xsl:with-param name="row" select="16"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r17"><xsl:call-template name="bys"><xsl:with-param name="row" select="17"/></xsl:call-template></xsl:variable>
		<xsl:variable name="r18"><xsl:call-template name="bys"><xsl:with-param name="row" select="18"/></xsl:call-template></xsl:variable>
		<xsl:variable name="fbhj"><xsl:call-template name="sum"><xsl:with-param name="je" select="//RecID[@TableName='FBMX']/JE"/></xsl:call-template></xsl:variable>
		<Root>
			<xsl:if test="$r5 - $r1 &gt; 0.005">
				<msg>02##第5栏“应征收入减除额”<xsl:value-of select="format-number($r5, '0.00')"/>不能大于第1栏“应征收入”<xsl:value-of select="format-number($r1, '0.00')"/>。</msg>
			</xsl:if>
			<xsl:if test="$r6 - $r2 &gt; 0.005">
				<msg>02##第6栏“免征收入减除额”<xsl:value-of select="format-number($r6, '0.00')"/>不能大于第2栏“免征收入”<xsl:value-of select="format-number($r2, '0.00')"/>。</msg>
			</xsl:if>
			<xsl:if test="$r5 + $r6 - $r3 - $r4 &gt; 0.005">
				<msg>02##第5栏与第6栏之和不能大于第3栏“期初余额”与第4栏“本期发生额”之和。</msg>
			</xsl:if>
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="$r4"/>
				<xsl:with-param name="b" select="$fbhj"/>
				<xsl:with-param name="text">第4栏“本期发生额”应等于附表扣除项目金额合计</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="$r8"/>
				<xsl:with-param name="b" select="$r1 - $r5"/>
				<xsl:with-param name="text">第8栏“计费销售额”应等于第1栏减第5栏</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="$r10"/>
				<xsl:with-param name="b" select="round($r8 * $r9 * 100) div 100"/>
				<xsl:with-param name="text">第10栏“应缴费额”应等于第8栏乘以第9栏费率</xsl:with-param>
				<xsl:with-param name="diff" select="0.011"/>
			</xsl:call-template>
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="$r12"/>
				<xsl:with-param name="b" select="$r13 + $r14 + $r15"/>
				<xsl:with-param name="text">第12栏“本期已缴费额”应等于第13、14、15栏之和</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="$r16"/>
				<xsl:with-param name="b" select="$r10 + $r11 - $r12"/>
				<xsl:with-param name="text">第16栏“期末未缴费额”应等于第10栏加第11栏减第12栏</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="$r17"/>
				<xsl:with-param name="b" select="$r11 - $r14 - $r15"/>
				<xsl:with-param name="text">第17栏“欠缴费额”应等于第11栏减第14栏减第15栏</xsl:with-param>
			</xsl:call-template>
			<xsl:call-template name="equal">
				<xsl:with-param name="a" select="$r18"/>
				<xsl:with-param name="b" select="$r10 - $r13"/>
				<xsl:with-param name="text">第18栏“本期应补（退）费额”应等于第10栏减第13栏</xsl:with-param>
			</xsl:call-template>
			<xsl:for-each select="//RecID[@TableName='FBMX'][normalize-space(PZZL) = '']">
				<msg>02##附表第<xsl:value-of select="@Row"/>行的“凭证种类”不能为空。</msg>
			</xsl:for-each>
			<xsl:if test="$r1 = 0 and $r2 = 0">
				<msg>01##本期应征收入与免征收入均为0，是否确认零申报？</msg>
			</xsl:if>
			<xsl:if test="normalize-space(//RecID[@TableName='HEAD']/IFXWLXQY) = 'Y' and $r10 &gt; 0">
				<msg>01##您本期属于小型微利企业免征范围，文化事业建设费可同时享受免征，第10栏“应缴费额”却为<xsl:value-of select="format-number($r10, '0.00')"/>，是否继续？</msg>
			</xsl:if>
		</Root>
	</xsl:template>

	<!-- 02 when a and b differ by more than diff (amounts are kept to the cent) -->
	<xsl:template name="equal">
		<xsl:param name="a"/>
		<xsl:param name="b"/>
		<xsl:param name="text"/>
		<xsl:param name="diff" select="0.005"/>
		<xsl:if test="not($a - $b &lt;= $diff and $b - $a &lt;= $diff)">
			<msg>02##<xsl:value-of select="$text"/><xsl:value-of select="format-number($b, '0.00')"/>，现为<xsl:value-of select="format-number($a, '0.00')"/>。</msg>
		</xsl:if>
	</xsl:template>

	<!-- MX_BYS of a line as a number; a missing line counts 0 -->
	<xsl:template name="bys">
		<xsl:param name="row"/>
		<xsl:call-template name="num">
			<xsl:with-param name="v" select="string(key('mx', $row)/MX_BYS)"/>
		</xsl:call-template>
	</xsl:template>

	<!-- the sum of amounts -->
	<xsl:template name="sum">
		<xsl:param name="je"/>
		<xsl:param name="total" select="0"/>
		<xsl:choose>
			<xsl:when test="$je">
				<xsl:variable name="first"><xsl:call-template name="num"><xsl:with-param name="v" select="string($je[1])"/></xsl:call-template></xsl:variable>
				<xsl:call-template name="sum">
					<xsl:with-param name="je" select="$je[position() &gt; 1]"/>
					<xsl:with-param name="total" select="$total + $first"/>
				</xsl:call-template>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="$total"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- an amount as the cell writes it (Java's double text, 1.2E7 from ten million on) as a number -->
	<xsl:template name="num">
		<xsl:param name="v"/>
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
