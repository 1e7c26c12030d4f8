/*
 * Read-only view of one log entry: its logger, call site, message, exception, layer and named
 * extra properties.
 */
package com.selmedor.platform.core.stack;

import java.io.Serializable;

import org.slf4j.Logger;

public interface IStack extends Serializable
{
    public Logger getLogger();

    public StackTraceElement getStack();

    public String getMessage();

    public Throwable getException();

    public Object getProperty(String key);

    public ClassLayer getClassLayer();
}
