<?xml version="1.0" encoding="UTF-8"?>
<!-- 小规模纳税人增值税（g3）：校验 cell_SB00212.xml（HEAD、主表 NSSQBXGM、附列资料 NSSQBXGMFB、附表四 FB4）。
     每条结果为 msg：“02##”为须修改的错误，“01##”为须纳税人确认的提示；没有 msg 即校验通过。
     规则取自各表的计算公式：主表第6、19、21栏，附列资料第4、6、7、8栏，附表四第3、5列及第4列不大于第3列；
     第7栏小微企业免税销售额超过起征点时请纳税人确认。金额相差不到半分视为相等。 -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:key name="zb" match="RecID[@TableName = 'NSSQBXGM']" use="@Row"/>

	<xsl:template match="/Root">
		<Root>
			<xsl:call-template name="zb">
				<xsl:with-param name="col" select="'YSHWLW_BQS'"/>
				<xsl:with-param name="lm" select="'货物及劳务'"/>
			</xsl:call-template>
			<xsl:call-template name="zb">
				<xsl:with-param name="col" select="'YSFW_BQS'"/>
				<xsl:with-param name="lm" select="'服务'"/>
			</xsl:call-template>
			<xsl:apply-templates select="RecID[@TableName = 'NSSQBXGMFB']"/>
			<xsl:apply-templates select="RecID[@TableName = 'FB4']"/>
			<xsl:variable name="qzd" select="sum(RecID[@TableName = 'HEAD']/QZD)"/>
			<xsl:if test="$qzd &gt; 0 and sum(key('zb', '7')/YSHWLW_BQS | key('zb', '7')/YSFW_BQS) &gt; $qzd">
				<msg>01##本期小微企业免税销售额（第7栏）超过起征点<xsl:value-of select="format-number($qzd, '0.00')"/>元，是否确认？</msg>
			</xsl:if>
		</Root>
	</xsl:template>

	<!-- 主表一列的本期数 -->
	<xsl:template name="zb">
		<xsl:param name="col"/>
		<xsl:param name="lm"/>
		<xsl:variable name="r13" select="sum(key('zb', '13')/*[name() = $col])"/>
		<xsl:variable name="r14" select="sum(key('zb', '14')/*[name() = $col])"/>
		<xsl:variable name="r19" select="sum(key('zb', '19')/*[name() = $col])"/>
		<xsl:variable name="max">
			<xsl:choose>
				<xsl:when test="$r13 &gt;= $r14"><xsl:value-of select="$r13"/></xsl:when>
				<xsl:otherwise><xsl:value-of select="$r14"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(key('zb', '6')/*[name() = $col])"/>
			<xsl:with-param name="b" select="sum(key('zb', '7')/*[name() = $col] | key('zb', '8')/*[name() = $col] | key('zb', '9')/*[name() = $col])"/>
			<xsl:with-param name="text" select="concat('主表第6栏（', $lm, '）本期数应等于第7、8、9栏之和')"/>
		</xsl:call-template>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="$r19"/>
			<xsl:with-param name="b" select="$max - sum(key('zb', '15')/*[name() = $col])"/>
			<xsl:with-param name="text" select="concat('主表第19栏（', $lm, '）本期数应等于第13、14栏中较大者减第15栏')"/>
		</xsl:call-template>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(key('zb', '21')/*[name() = $col])"/>
			<xsl:with-param name="b" select="$r19 - sum(key('zb', '20')/*[name() = $col])"/>
			<xsl:with-param name="text" select="concat('主表第21栏（', $lm, '）本期数应等于第19栏减第20栏')"/>
		</xsl:call-template>
	</xsl:template>

	<!-- 附列资料 -->
	<xsl:template match="RecID[@TableName = 'NSSQBXGMFB']">
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(FB1_QMYE)"/>
			<xsl:with-param name="b" select="sum(FB1_QCYE) + sum(FB1_BQFSE) - sum(FB1_BQKCE3)"/>
			<xsl:with-param name="text" select="'附列资料第4栏期末余额应等于第1栏加第2栏减第3栏'"/>
		</xsl:call-template>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(FB1_BQKCE6)"/>
			<xsl:with-param name="b" select="sum(FB1_BQKCE3)"/>
			<xsl:with-param name="text" select="'附列资料第6栏本期扣除额应等于第3栏'"/>
		</xsl:call-template>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(FB1_HSXSE)"/>
			<xsl:with-param name="b" select="sum(FB1_QBHSSR) - sum(FB1_BQKCE6)"/>
			<xsl:with-param name="text" select="'附列资料第7栏含税销售额应等于第5栏减第6栏'"/>
		</xsl:call-template>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(FB1_BHSXSE)"/>
			<xsl:with-param name="b" select="round(sum(FB1_HSXSE) div 1.03 * 100) div 100"/>
			<xsl:with-param name="text" select="'附列资料第8栏不含税销售额应等于第7栏÷1.03'"/>
		</xsl:call-template>
	</xsl:template>

	<!-- 附表四一行 -->
	<xsl:template match="RecID[@TableName = 'FB4']">
		<xsl:variable name="hc" select="concat('附表四第', @Row, '行')"/>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(COL3)"/>
			<xsl:with-param name="b" select="sum(COL1) + sum(COL2)"/>
			<xsl:with-param name="text" select="concat($hc, '第3列本期应抵减税额应等于第1列加第2列')"/>
		</xsl:call-template>
		<xsl:if test="sum(COL4) - sum(COL3) &gt; 0.005">
			<msg>02##<xsl:value-of select="$hc"/>第4列本期实际抵减税额不能大于第3列本期应抵减税额</msg>
		</xsl:if>
		<xsl:call-template name="eq">
			<xsl:with-param name="a" select="sum(COL5)"/>
			<xsl:with-param name="b" select="sum(COL3) - sum(COL4)"/>
			<xsl:with-param name="text" select="concat($hc, '第5列期末余额应等于第3列减第4列')"/>
		</xsl:call-template>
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
