/*
 * Stores result entries as (type, attr, value) triples in insertion order, along with a view name.
 * Queries select entries by ResultType, by the runtime class of the value, or by attribute name.
 * Each get variant returns the single matching value and reports an error through
 * Throw.throwException when a second match turns up. Each getMap variant gathers all matches into
 * a TreeMap and returns null instead of an empty map.
 */
package com.selmedor.platform.core.handler.result.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.handler.result.IResult;
import com.selmedor.platform.core.handler.result.ResultType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Result implements IResult
{
    private String view;

    /**
     * Created lazily by the first add, so every query first handles the null list of an empty
     * result.
     */
    private List<ResultInner> result;

    public Result()
    {

    }

    public Result(String view)
    {
        this.view = view;
    }

    public IResult add(ResultType type, String attr, Object value)
    {
        if (null == this.result)
        {
            this.result = new ArrayList<ResultInner>();
        }
        this.result.add(new ResultInner(type, attr, value));
        // Returns this so several add calls can be chained.
        return this;
    }

    public Object get()
    {
        // Shortcut for the single entry of type FINAL.
        return this.get(ResultType.FINAL);
    }

    public Map<String, Object> getMap(ResultType type)
    {
        Map<String, Object> map = new TreeMap<String, Object>();
        if (null != this.result)
        {
            for (ResultInner inner : this.result)
            {
                if (null != inner.type && inner.type.equals(type))
                {
                    // Entries are keyed by attr. If two entries of the same type share an attr,
                    // the later one overwrites the earlier in the map.
                    map.put(inner.attr, inner.value);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    public Object get(ResultType type)
    {
        Object rs = null;
        if (null != this.result)
        {
            for (ResultInner inner : this.result)
            {
                if (null != inner.type && inner.type.equals(type))
                {
                    // The first match is kept and a second one is reported. A match whose value is
                    // null leaves rs null, so a later match is taken instead of being counted as a
                    // duplicate.
                    if (null == rs)
                    {
                        rs = inner.value;
                    }
                    else
                    {
                        Throw.throwException("有多个类型为 " + type + " 的结果");
                    }
                }
            }
        }
        return rs;
    }

    public <E> Map<String, E> getMap(Class<E> cls)
    {
        Map<String, E> map = new TreeMap<String, E>();
        if (null != this.result)
        {
            for (ResultInner inner : this.result)
            {
                // Matches by the value's runtime class, subclasses included, and skips null
                // values. For example, Number.class matches both an Integer entry and a Long
                // entry.
                if (null != inner.value
                        && cls.isAssignableFrom(inner.value.getClass()))
                {
                    map.put(inner.attr, (E) inner.value);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    public <E> E get(Class<E> cls)
    {
        E rs = null;
        if (null != this.result)
        {
            for (ResultInner inner : this.result)
            {
                if (null != inner.value
                        && cls.isAssignableFrom(inner.value.getClass()))
                {
                    // Two entries whose values both fit cls, such as an Integer and a Long asked
                    // for as Number, are reported as a duplicate.
                    if (null == rs)
                    {
                        rs = (E) inner.value;
                    }
                    else
                    {
                        Throw.throwException("有多个类型为 " + cls + " 的结果");
                    }
                }
            }
        }
        return rs;
    }

    public Map<ResultType, Object> getMap(String name)
    {
        Map<ResultType, Object> map = new TreeMap<ResultType, Object>();
        if (null != this.result)
        {
            for (ResultInner inner : this.result)
            {
                if (null != inner.attr && inner.attr.equals(name))
                {
                    // Keyed by ResultType, so one attribute name used under, for example, REQUEST
                    // and SESSION yields two entries ordered as the enum declares them.
                    map.put(inner.type, inner.value);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    public Object get(String name)
    {
        Object rs = null;
        if (null != this.result)
        {
            for (ResultInner inner : this.result)
            {
                if (null != inner.attr && inner.attr.equals(name))
                {
                    // As with the other lookups, only a second non-null match is reported; entries
                    // with null values never count as duplicates.
                    if (null == rs)
                    {
                        rs = inner.value;
                    }
                    else
                    {
                        Throw.throwException("有多个名称为 " + name + " 的结果");
                    }
                }
            }
        }
        return rs;
    }

    public String getView()
    {
        return this.view;
    }

    public void setView(String view)
    {
        this.view = view;
    }

    /**
     * Holds one added entry; its fields are set once by the constructor and read directly by the
     * enclosing queries.
     */
    private class ResultInner
    {
        private ResultType type;

        private String attr;

        private Object value;

        private ResultInner(ResultType type, String attr, Object value)
        {
            this.type = type;
            this.attr = attr;
            this.value = value;
        }

    }

}
