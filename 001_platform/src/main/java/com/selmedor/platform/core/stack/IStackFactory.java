/*
 * Builds log entries; the constants are the data keys from which the logger, call site and layer
 * are taken.
 */
package com.selmedor.platform.core.stack;

import com.selmedor.platform.core.baseinterface.IData;

public interface IStackFactory
{
    public static final String loggerProperty = "logger";

    public static final String stackProperty = "stack";

    public static final String classLayerProperty = "classLayer";

    public IStack getStack(String message, IData data, Throwable exception);
}
