/*
 * Checks how ExpressionUtil splits text and evaluates it on a Person's properties.
 */
package com.selmedor.platform.excel.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.selmedor.platform.excel.exports.SimplifyBatchExcelExporterTest.Person;

public class ExpressionUtilTest {

	@Test
	public void splitsTextIntoExpressionsAndLiteralParts() throws Exception {
		Map params = ExpressionUtil.initObjectToExpressionParams(new Person("Ann", 30));
		assertEquals(0, ExpressionUtil.parseToExpression("plain text", params).size());
		// Four parts: Mr, name, a comma and space, age; nothing follows the last }, so there is no
		// trailing literal.
		assertEquals(4, ExpressionUtil.parseToExpression("Mr ${name}, ${age}", params).size());
		assertEquals("Mr Ann, 30 years", ExpressionUtil.expressionValue("Mr ${name}, ${age} years", params));
		// Evaluated as an expression, age + 1 gives 31.
		assertEquals(31L, ((Number) ExpressionUtil.parseToExpression("${age + 1}", params).get(0).evaluate()).longValue());
		assertEquals("plain", ExpressionUtil.expressionValue("plain", params));
	}
}
