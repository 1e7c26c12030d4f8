/*
 * Builds SimpleStack entries and moves the logger, call site and layer out of the data bag into
 * the entry's own fields. A value is taken only when it has the expected type, so a missing or
 * mistyped value leaves that field null.
 */
package com.selmedor.platform.core.stack.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.stack.ClassLayer;
import com.selmedor.platform.core.stack.IStack;
import com.selmedor.platform.core.stack.IStackFactory;

import org.slf4j.Logger;

public class SimpleStackFactory
    implements
    IStackFactory
{

    /**
     * @param message
     * @param data
     * @param e
     * @return
     * @see com.selmedor.platform.core.stack.IStackFactory#getStack(java.lang.String,
     *      com.selmedor.platform.core.baseinterface.IData, java.lang.Throwable)
     */
    @Override
    public IStack getStack(String message, IData data, Throwable e)
    {
        SimpleStack stack = new SimpleStack(message, data, e);
        // Runs after construction because the SimpleStack constructor does not set these three
        // fields.
        fillDefaultProperties(stack, data);
        return stack;
    }

    /**
     * 把IData中的常规属性转换为Stack中的属性.
     * 
     * @param stack
     * @param data
     */
    protected void fillDefaultProperties(SimpleStack stack, IData data)
    {
        // The values also stay in data; SimpleStack.getMessage leaves these keys out of its text.
        if (data != null)
        {
            Object l = data.getValue(IStackFactory.loggerProperty);
            if (l instanceof Logger)
            {
                stack.setLogger((Logger) l);
            }

            Object s = data.getValue(IStackFactory.stackProperty);
            if (s instanceof StackTraceElement)
            {
                stack.setStack((StackTraceElement) s);
            }

            Object c = data.getValue(IStackFactory.classLayerProperty);
            if (c instanceof ClassLayer)
            {
                stack.setClassLayer((ClassLayer) c);
            }
        }
    }

}
