/*
 * Converts SQL text and identifiers between Java camelCase naming and upper-case underscore
 * database naming. formatJavaToDatabase splits the text on single quotes so quoted literals stay
 * untouched. Each outside segment then passes through formatColumnList, formatTokens,
 * formatCondition, formatQualifiedName and formatName, which split on commas, spaces, one
 * comparison operator and dots respectively, then rejoin with normalized spacing.
 * formatDatabaseToJava maps a single database column name back to a Java name.
 */
package com.selmedor.platform.sql;

/**
 * SQL formater
 * 
 */
public class SqlFormater {

    /**
     * java format to database format
     */
    public static String formatJavaToDatabase(final String sql) {

        // The -1 limit keeps trailing empty strings, so even indexes are outside literals and odd
        // indexes are literal contents, left as they are.
        final String[] constantTokens = sql.split("'", -1);

        for (int i = 0; i < constantTokens.length; i += 2) {
            // An empty inner even token sits between the two quotes of a doubled quote, e.g.
            // 'it''s', and is left unformatted so the escape survives.
            if (i > 0 && i < constantTokens.length - 1 && constantTokens[i].length() == 0) {
                continue; // a doubled quote inside a constant: ''
            }

            String format = formatColumnList(constantTokens[i]);
            while (format.indexOf("  ") != -1) {
                format = format.replaceAll("  ", " ");
            }

            // The leading space keeps a segment from touching the preceding quote; the final trim
            // removes any surplus at the ends.
            constantTokens[i] = new StringBuffer(" ").append(format).toString();
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < constantTokens.length; i++) {
            buffer.append(constantTokens[i]);
            buffer.append('\'');
        }

        // Each token was followed by a quote, so the one after the last token is extra.
        buffer.deleteCharAt(buffer.length() - 1);

        // E.g. "select userName from userInfo where id=?" becomes "SELECT USER_NAME FROM USER_INFO
        // WHERE ID = ?".
        return buffer.toString().trim();
    }

    /**
     * Format list-element like column list, parameter list, elements which mapping between
     * database and java
     */
    private static String formatColumnList(String str) {
        String[] tokens = str.split(",", -1);

        final StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < tokens.length; i++) {
            buffer.append(formatTokens(tokens[i]));

            buffer.append(',');
            buffer.append(' ');
        }
        // Removes the last comma but keeps its space; the caller collapses doubled spaces.
        buffer.deleteCharAt(buffer.length() - 2);

        return buffer.toString();
    }

    /**
     * !note column format
     */
    private static String formatTokens(final String str) {
        final String trimedStr = str.trim();

        if ("".equals(trimedStr)) {
            return "";
        } else {
            final String tokens[] = trimedStr.split(" ", -1);

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < tokens.length; i++) {
                if (!"".equals(tokens[i])) {
                    buffer.append(formatCondition(tokens[i]));
                    buffer.append(' ');
                }
            }
            // Drops the trailing space after the last word; the empty-string early return
            // guarantees at least one word was added.
            buffer.deleteCharAt(buffer.length() - 1);
            return buffer.toString();
        }
    }

    /**
     * If token is condition, apply this format and parse the operator and operands.
     */
    private static String formatCondition(final String token) {
        // Two-character operators come before their one-character prefixes, so ">=" is not split
        // on ">"; only the first match is used.
        final String[] OPERATORS = new String[] { "!=", "<>", ">=", ">", "<=", "<", "=" };

        int operatorIndex = -1;
        String[] operands = null;

        for (int i = 0; i < OPERATORS.length; i++) {
            if (token.indexOf(OPERATORS[i]) != -1) {
                operands = token.split(OPERATORS[i], -1);
                operatorIndex = i;
                break;
            }
        }

        // not condition
        if (operands == null) {
            return formatQualifiedName(token);
        }

        // condition
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < operands.length; i++) {
            buffer.append(formatQualifiedName(operands[i]));
            buffer.append(' ');
            buffer.append(OPERATORS[operatorIndex]);
            buffer.append(' ');
        }
        // Removes the final " op " (operator length plus two spaces), e.g. "id=?" yields "ID = ?".
        buffer.delete(buffer.length() - 2 - OPERATORS[operatorIndex].length(), buffer.length());

        return buffer.toString();
    }

    /**
     * These are Qualified names which separate by '.'
     */
    private static String formatQualifiedName(final String token) {

        // E.g. "t.userName" becomes "T.USER_NAME".
        final String[] qualifiedToken = token.split("\\.", -1);

        final StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < qualifiedToken.length; j++) {
            buffer.append(formatName(qualifiedToken[j]));
            buffer.append('.');
        }

        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    /**
     * <p>
     * convert java format to database format
     * </p>
     * 1.floatValue --> FLOAT_VALUE <br>
     * 2.float_value --> FLOAT_VALUE <br>
     * 3.float$value --> FLOAT_VALUE
     */
    private static String formatName(final String name) {
        // A name that already has an underscore is only uppercased.
        if (name.indexOf("_") > -1) {
            return name.toUpperCase();
        }

        // convert '$' to '_', support database object name
        final String databaseName = name.replaceAll("\\$", "_");

        final String upperCaseColumn = databaseName.toUpperCase();
        // If database object is all upercased, return database object
        if (upperCaseColumn.equals(databaseName)) {
            // All-uppercase names and symbols such as ? come back unchanged.
            return upperCaseColumn;
        }
        return toUnderscoreCase(databaseName).toUpperCase();
    }

    /**
     * Java class element with underscore case, e.g. "arrayList" to "array_list"
     */
    private static String toUnderscoreCase(final String token) {
        final StringBuffer buffer = new StringBuffer();

        char pre = ' ';
        char cur = ' ';

        for (int i = 0; i < token.length(); i++) {
            cur = token.charAt(i);
            if (Character.isUpperCase(cur)) {
                // Skipping the underscore after one just produced from '$' avoids doubles, e.g.
                // "a$B" gives A_B.
                if (pre != '_') {
                    buffer.append('_');
                }
                cur = Character.toLowerCase(cur);
            }

            buffer.append(cur);
            pre = cur;
        }

        return buffer.toString();
    }

    /**
     * database format to java format
     */
    public static String formatDatabaseToJava(final String name) {

        final String lowerCaseColumn = name.trim().toLowerCase();

        // E.g. "NAME" gives name.
        if (lowerCaseColumn.indexOf("_") == -1) {
            return lowerCaseColumn;
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lowerCaseColumn.length(); i++) {
            final char letter = lowerCaseColumn.charAt(i);

            if (letter == '_') {
                // An underscore at index 0, 1 or the end, or one followed by a digit, is kept as
                // '$', e.g. COL_1 gives col$1.
                if ((i == 0 || i == 1 || i == lowerCaseColumn.length() - 1)
                    || (i != lowerCaseColumn.length() - 1 && lowerCaseColumn.charAt(i + 1) <= '9' && lowerCaseColumn.charAt(i + 1) >= '0')) {
                    buffer.append('$');
                }
                if (i < lowerCaseColumn.length() - 1) {
                    // Drops the underscore and uppercases the next character, e.g. FLOAT_VALUE
                    // gives floatValue; i++ skips that consumed character.
                    buffer.append(Character.toUpperCase(lowerCaseColumn.charAt(i + 1)));
                }
                i++;
            } else {
                buffer.append(letter);
            }
        }
        return buffer.toString();
    }
}
