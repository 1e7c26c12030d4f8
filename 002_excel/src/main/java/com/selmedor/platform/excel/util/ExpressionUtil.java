package com.selmedor.platform.excel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jxls.parser.Expression;
import net.sf.jxls.transformer.Configuration;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Reads the jxls-style ${...} expressions of template cells and evaluates them on the data of one row.
 */
public class ExpressionUtil {
	private static final String EXPRESSION_START = "${";
	private static final String EXPRESSION_END = "}";

	/**
	 * One Configuration is shared by every Expression built here.
	 */
	private static final Configuration config = new Configuration();

	/**
	 * The expression parameters of one data object: a Map as it is, a bean by its properties.
	 */
	@SuppressWarnings("rawtypes")
	public static Map initObjectToExpressionParams(Object row) throws Exception {
		if (row instanceof Map)
			return (Map) row;
		// A bean's readable properties become the map keys, so "${name}" reads getName().
		return PropertyUtils.describe(row);
	}

	/**
	 * Splits a text into its ${...} expressions and the literal parts between them; empty for plain text.
	 */
	@SuppressWarnings("rawtypes")
	public static List<Expression> parseToExpression(String text, Map params) throws Exception {
		List<Expression> expressions = new ArrayList<Expression>();
		// Text without "${" builds nothing, so expressionValue returns it unchanged.
		if (text == null || text.indexOf(EXPRESSION_START) < 0)
			return expressions;
		int pos = 0;
		int start;
		while ((start = text.indexOf(EXPRESSION_START, pos)) >= 0) {
			// The first "}" after the start ends the expression, so an expression cannot itself
			// contain "}".
			int end = text.indexOf(EXPRESSION_END, start);
			// An unclosed "${" stops the scan. It and everything after it are added as one literal
			// part below.
			if (end < 0)
				break;
			if (start > pos)
				expressions.add(new Expression(text.substring(pos, start), config));
			// "Mr ${name}, ${age}" gives four parts: "Mr ", name, ", " and age.
			expressions.add(new Expression(text.substring(start + EXPRESSION_START.length(), end), params, config));
			pos = end + EXPRESSION_END.length();
		}
		if (pos < text.length())
			expressions.add(new Expression(text.substring(pos), config));
		return expressions;
	}

	/**
	 * The text with each ${...} replaced by its value.
	 */
	@SuppressWarnings("rawtypes")
	public static String expressionValue(String text, Map params) throws Exception {
		List<Expression> expressions = parseToExpression(text, params);
		if (expressions.size() == 0)
			return text;
		StringBuilder value = new StringBuilder();
		for (Expression expression : expressions) {
			Object part = expression.evaluate();
			// A null value adds nothing, not the text "null".
			if (part != null)
				value.append(part.toString());
		}
		return value.toString();
	}

	/**
	 * Whether a cell of the row holds a ${...} expression: such a row repeats once per data object.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isExpressionRow(Row row) {
		// Only string cells are checked; a formula cell is never taken as an expression row.
		for (Cell cell : row) {
			if (cell.getCellType() == Cell.CELL_TYPE_STRING
					&& cell.getStringCellValue().indexOf(EXPRESSION_START) >= 0)
				return true;
		}
		return false;
	}
}
