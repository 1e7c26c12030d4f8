/*
 * Holds one log entry built from a message, an exception and an IData bag, with logger, call site
 * and layer set after construction. getMessage flattens the layer, call site, data entries and
 * message into one tab-separated line. It leaves out the data keys whose values SimpleStackFactory
 * has already moved into fields.
 */
package com.selmedor.platform.core.stack.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.stack.ClassLayer;
import com.selmedor.platform.core.stack.IStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;

public class SimpleStack
    implements
    IStack
{
    private static final long serialVersionUID = -6403970075093676020L;

    private Logger logger;

    private StackTraceElement stack;

    private String message;

    private Throwable exception;

    private IData data;

    private ClassLayer classLayer;

    /**
     * Data keys left out of getMessage because their values are carried in the logger, stack and
     * classLayer fields. The list is built once and shared by all instances.
     */
    private static final List<String> excludingProperties;

    static
    {
        excludingProperties = new ArrayList<String>();
        excludingProperties.add(SimpleStackFactory.stackProperty);
        excludingProperties.add(SimpleStackFactory.loggerProperty);
        excludingProperties.add(SimpleStackFactory.classLayerProperty);
    }

    public SimpleStack()
    {
    }

    /**
     * Only message, data and exception are set here. Logger, call site and layer stay null until
     * their setters run, as SimpleStackFactory does.
     */
    public SimpleStack(String message, IData data, Throwable exception)
    {
        this.message = message;
        this.data = data;
        this.exception = exception;
    }

    /**
     * @param key
     * @return
     * @see com.selmedor.platform.core.stack.IStack#getProperty(java.lang.String)
     */
    @Override
    public Object getProperty(String key)
    {
        // Reads straight from data, so the reserved keys can still be fetched here. With no data,
        // every key gives null.
        if (data != null)
        {
            return data.getValue(key);
        }
        return null;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.stack.IStack#getLogger()
     */
    @Override
    public Logger getLogger()
    {
        return logger;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.stack.IStack#getStack()
     */
    @Override
    public StackTraceElement getStack()
    {
        return stack;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.stack.IStack#getMessage()
     */
    @Override
    public String getMessage()
    {
        // Each part that is present is followed by a tab, so the result ends with a tab and is
        // empty when nothing is set, e.g. "Class-Layer:DAO       \t<call
        // site>\tkey:value\tsaved\t".
        StringBuilder sb = new StringBuilder();

        if (getClassLayer() != null)
        {
            sb.append(getClassLayer().getDescription()).append("\t");
        }

        if (getStack() != null)
        {
            sb.append(getStack()).append("\t");
        }

        if (data != null)
        {
            Iterator<String> i = data.iterator();

            while (i.hasNext())
            {
                String key = i.next();
                // Skips the logger, stack and classLayer keys. Every other key is written as
                // key:getString(key), in the data iterator's order.
                if (!SimpleStack.excludingProperties.contains(key))
                {
                    sb.append(key).append(":").append(data.getString(key))
                        .append("\t");
                }
            }
        }

        if (message != null)
        {
            sb.append(message).append("\t");
        }

        return sb.toString();
    }

    /**
     * @return the classLayer
     */
    @Override
    public ClassLayer getClassLayer()
    {
        return classLayer;
    }

    public void setClassLayer(ClassLayer classLayer)
    {
        this.classLayer = classLayer;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.stack.IStack#getException()
     */
    @Override
    public Throwable getException()
    {
        return exception;
    }

    public void setLogger(Logger logger)
    {
        this.logger = logger;
    }

    public void setStack(StackTraceElement stack)
    {
        this.stack = stack;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setException(Throwable exception)
    {
        this.exception = exception;
    }

}
