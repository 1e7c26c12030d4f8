/*
 * Produces a node's value by evaluating the expression against the request data, with OGNL by
 * default and SpEL when type says so. The parent class decides when this runs and where the value
 * is stored.
 */
package com.selmedor.platform.core.handler.service.condition.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.util.Map;

import org.springframework.context.expression.MapAccessor;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * 表达式类型，支持OGNL和SPEL
 */
public class ExpressionService extends AbstractConditionService {

    /**
     * 定义的表达式串
     */
    private String expression;
    /**
     * 表达式类型
     */
    private String type;// expression type

    @Override
    public Object execute(Map<String, Object> context, IData data) {
        Object result = null;
        ExpressionType type = null;
        try {
            // A missing expression is raised inside the try, so the catch below reports it again
            // with type still null.
            Throw.throwIfNull(expression, "表达式服务" + super.getId() + "的expression为空，请检查");
            // Only "SPEL" in any letter case selects SpEL; for example, "spel" gives SPEL, while
            // null, "ognl" or any other text gives OGNL.
            type = ExpressionType.instance(this.type);
            switch (type) {
                case OGNL:
                    // The request data is the OGNL root and the shared context is the OGNL
                    // context.
                    result = Tool.BEAN.getOgnlValue(data.getData(), expression, context);
                    break;
                case SPEL:
                    // The expression is parsed again on every call; nothing is cached.
                    ExpressionParser parser = new SpelExpressionParser();
                    Expression exp = parser.parseExpression(expression);
                    // The request data is the root object; MapAccessor lets a Map root be read by
                    // key, as in name, and context entries become variables written as #key.
                    StandardEvaluationContext ec = new StandardEvaluationContext(data.getData());
                    ec.addPropertyAccessor(new MapAccessor());
                    ec.setVariables(context);
                    result = exp.getValue(ec);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Every failure, including parse errors, is rethrown with the type and expression
            // text.
            Throw.throwException("执行表达式服务出现异常，类型：" + type + "，表达式：" + expression, e);
        }
        return result;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private enum ExpressionType {
        OGNL, SPEL;

        static ExpressionType instance(String type) {
            if (type != null && type.toUpperCase().equals("SPEL")) {
                return SPEL;
            }
            return OGNL;
        }
    }
}
