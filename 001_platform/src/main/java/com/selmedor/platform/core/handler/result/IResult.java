/*
 * Collects typed, named values together with a view name. Values can be read back singly or as
 * maps, by result type, by value class or by attribute name.
 */
package com.selmedor.platform.core.handler.result;

import java.util.Map;

public interface IResult
{
    public IResult add(ResultType type, String attr, Object value);

    public Object get();

    public Map<String, Object> getMap(ResultType type);

    public Object get(ResultType type);

    public <E> Map<String, E> getMap(Class<E> cls);

    public <E> E get(Class<E> cls);

    public Map<ResultType, Object> getMap(String name);

    public Object get(String name);

    public void setView(String view);

    public String getView();

}
