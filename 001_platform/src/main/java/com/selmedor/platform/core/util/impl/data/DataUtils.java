/*
 * Reshapes lists of property-bearing rows for tabular reports: it writes rowspan, colspan and
 * hidden markers for cell merging, ranks rows within groups, inserts subtotal rows and computes
 * ratios. Property reads and writes go through Tool.BEAN. Rows are grouped by a composite key that
 * joins several property values. merge, rollup and the private sort first stamp each row with a
 * SRC_ORDER spaced by 10, then work on grouped sublists, then re-sort the caller's list by
 * SRC_ORDER; this is how subtotal rows land next to their group. resolverToMap separately turns
 * dotted, indexed parameter names into nested maps and lists.
 */
package com.selmedor.platform.core.util.impl.data;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @describe 数据工具类 
 */
public class DataUtils {

    private DataUtils() {
    }

    private static DataUtils data = null;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static DataUtils getSingleInstance() {
        if (data == null) {
            synchronized (DataUtils.class) {
                if (data == null) {
                    data = new DataUtils();
                }
            }
        }
        return data;
    }

    /**
     * The suffixes form companion property names: for a column id, id_ROWS holds its rowspan,
     * id_COLS its colspan and id_HIDDEN holds Y or N.
     */
    private static final String ROWSPAN_SUFFIX = "_ROWS";
    private static final String COLSPAN_SUFFIX = "_COLS";
    private static final String HIDDEN_SUFFIX = "_HIDDEN";
    /**
     * SRC_ORDER stores each row's position as index times 10; see setSrcOrder and sum.
     */
    private static final String SRC_ORDER = "SRC_ORDER";

    /**
     * Matches a trailing bracketed index such as [0] or [], which marks list segments in parameter
     * names.
     */
    private static final Pattern pattern = Pattern.compile("\\[\\d*\\]$");

    /**
     * 选择
     * 
     * @param data
     *            数据
     * @param property
     *            分组属性
     * @param value
     *            分组列单元格值
     * @return
     */
    public <E> List<E> select(List<E> data, String property, String value) {
        // Builds a new list of the rows whose property equals value. Because String.equals is
        // used, a non-String property value never matches. Matched rows are still the caller's
        // objects and lose their SRC_ORDER property. Null input gives an empty list.
        List<E> newData = new ArrayList<E>();
        if (data != null && property != null && value != null) {
            for (E bean : data) {
                if (value.equals(getValue(bean, property))) {
                    removeProperty(bean, SRC_ORDER);
                    newData.add(bean);
                }
            }
            return newData;
        } else {
            return newData;
        }
    }

    /**
     * 
     * 
     * @param data
     *            数据
     * @param prop
     *            占比属性
     * @return
     */
    public <E> List<E> setProp(List<E> data, Prop prop) {
        return setProp(data, new Prop[] { prop });
    }

    /**
     * 
     * 
     * @param data
     *            数据
     * @param prop
     *            占比属性
     * @return
     */
    public <E> List<E> setProp(List<E> data, List<Prop> prop) {
        // An empty or null prop list returns data untouched.
        if (prop != null && !prop.isEmpty()) {
            Prop[] p = new Prop[prop.size()];
            return setProp(data, prop.toArray(p));
        } else {
            return data;
        }
    }

    /**
     * 
     * 
     * @param data
     *            数据
     * @param prop
     *            占比属性
     * @return
     */
    public <E> List<E> setProp(List<E> data, Prop[] prop) {
        // Ratios are written onto the rows in place and the same list is returned.
        if (data != null && prop != null && prop.length != 0) {
            for (Object bean : data) {
                for (Prop p : prop) {
                    setProp(bean, p);
                }
            }
            return data;
        } else {
            return data;
        }
    }

    /**
     * 计算占比，总数为0时占比为0
     * 
     * @param data
     * @param prop
     */
    public void setProp(Object data, Prop prop) {

        // Example: a total of 200 and a part of 50 give 0.25 in the name property. A missing total
        // reads as 0, so the ratio becomes 0 instead of a division by zero.
        double total = this.getDoubleValue(data, prop.getTotal());
        this.setValue(data, prop.getName(), total == 0 ? 0 : 1.0 * this.getDoubleValue(data, prop.getProp()) / total);

    }

    /**
     * 单元格合并
     * 
     * @param data
     *            数据
     * @param group
     *            合并列名，格式(id,class)
     * @return
     */
    public <E> List<E> merge(List<E> data, String group) {
        // Column names are not trimmed, so "id, class" looks up " class".
        return merge(data, group.split(","));
    }

    /**
     * 单元格合并
     * 
     * @param data
     *            数据
     * @param group
     *            合并列名，格式(id,class)
     * @return
     */
    public <K, V> List<V> merge(List<V> data, String[] group) {

        // Null or empty data or group returns data unchanged.
        if (data != null && !data.isEmpty() && group != null && group.length != 0) {

            setSrcOrder(data);

            String g = "";

            // Each pass groups by a growing prefix of the columns, so for {id, class} pass one
            // keys on id and pass two on id plus class. The first row of each group in list order
            // gets the group size as its rowspan. Other rows keep any earlier value, and
            // getPropertyRowspan reads an unset value as 0. Example: rows (1,A),(1,A),(1,B),(2,A)
            // give id_ROWS 3 and 1 on rows one and four, and class_ROWS 2, 1, 1 on rows one, three
            // and four.
            for (int i = 0, l = group.length; i < l; i++) {
                g += "," + group[i];
                Map<K, List<V>> map = this.group(data, g.substring(1).split(","));

                for (List<V> list : map.values()) {
                    setValue(list.get(0), group[i] + ROWSPAN_SUFFIX, list.size());
                }
            }

            // Grouping does not move rows, so this sort only matters when an earlier call already
            // stamped a different SRC_ORDER.
            return orderBySrc(data);

        } else {
            return data;
        }
    }

    /**
     * 隐藏属性
     * 
     * @param data
     *            数据
     * @param property
     *            需要隐藏的属性
     * @return
     */
    public <K, V> List<V> hidden(List<V> data, String property) {
        // Marks the property hidden on every row.
        for (V bean : data) {
            setHiddenProperty(bean, property, true);
        }
        return data;
    }

    public void setHiddenProperty(Object data, String property, boolean hidden) {
        setValue(data, property + HIDDEN_SUFFIX, hidden ? "Y" : "N");
    }

    public boolean isHiddenProperty(Object data, String property) {
        return "Y".equals(getValue(data, property + HIDDEN_SUFFIX));
    }

    /**
     * Reads property_ROWS. An unset value reads as 0 through getIntValue; 1 comes back only when
     * reading or parsing throws.
     */
    public int getPropertyRowspan(Object data, String property) {
        try {
            return getIntValue(data, property + ROWSPAN_SUFFIX);
        } catch (Exception e) {
            return 1;
        }
    }

    public int getPropertyColspan(Object data, String property) {
        try {
            return getIntValue(data, property + COLSPAN_SUFFIX);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * 排序
     * 
     * @param data
     *            数据
     * @param order
     *            排序<br>
     *            分组列对应排序<br>
     *            如：id desc, class asc<br>
     * @return
     */
    public <E> List<E> sort(List<E> data, Order order) {
        // A null group puts all rows in one group, so ranks run over the whole list.
        return sort(data, (String[]) null, new Order[] { order });
    }

    /**
     * 排序
     * 
     * @param data
     *            数据
     * @param order
     *            排序<br>
     *            分组列对应排序<br>
     *            如：id desc, class asc<br>
     * @return
     */
    public <E> List<E> sort(List<E> data, Order[] order) {
        return sort(data, (String[]) null, order);
    }

    /**
     * 排序
     * 
     * @param data
     *            数据
     * @param group
     *            分组列名，格式(id,class)
     * @param order
     *            排序<br>
     *            分组列对应排序<br>
     *            如：id desc, class asc<br>
     * @return
     */
    public <E> List<E> sort(List<E> data, String group, Order order) {
        return sort(data, group.split(","), new Order[] { order });
    }

    /**
     * 排序
     * 
     * @param data
     *            数据
     * @param group
     *            分组列名，格式(id,class)
     * @param order
     *            排序<br>
     *            分组列对应排序<br>
     *            如：id desc, class asc<br>
     * @return
     */
    public <E> List<E> sort(List<E> data, String group, Order[] order) {
        return sort(data, group.split(","), order);
    }

    /**
     * 排序
     * 
     * @param data
     *            数据
     * @param group
     *            分组列名，格式(id,class)
     * @param order
     *            排序<br>
     *            分组列对应排序<br>
     *            如：id desc, class asc<br>
     * @return
     */
    public <E> List<E> sort(List<E> data, String group, List<Order> order) {
        // An empty or null order list returns data untouched; group is split, so it must be
        // non-null.
        if (order != null && !order.isEmpty()) {
            Order[] a = new Order[order.size()];
            return sort(data, group.split(","), order.toArray(a));
        } else {
            return data;
        }
    }

    /**
     * 排序
     * 
     * @param data
     *            数据
     * @param group
     *            分组列名，格式(id,class)
     * @param order
     *            排序<br>
     *            分组列对应排序<br>
     *            如：id desc, class asc<br>
     * @param property
     *            分组属性
     * @param value
     *            分组列单元格值
     */
    public <E> List<E> sort(List<E> data, String group, List<Order> order, String property, String value) {
        // Ranks only the rows whose property equals value. The sublist is ranked and reordered,
        // but data keeps its order and is returned. The matched rows carry the rank column because
        // they are the same objects. If the first matched row lacks SRC_ORDER, the nested sort
        // stamps the matched rows 0, 10, and so on. value must be non-null.
        if (order != null && !order.isEmpty()) {
            List<E> subList = new ArrayList<E>();
            for (E e : data) {
                if (value.equals(getValue(e, property))) {
                    subList.add(e);
                }
            }
            sort(subList, group, order);
            return data;
        } else {
            return data;
        }
    }

    /**
     * 
     * @param o1
     * @param o2
     * @param property
     *            比较属性
     * @return
     */
    public int compare(Object o1, Object o2, String property) {

        // A blank property makes every pair equal; a null row sorts before a non-null one.
        if (property == null || "".equals(property.trim())) {
            return 0;
        }

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        } else {
            Object v1 = getValue(o1, property);
            Object v2 = getValue(o2, property);
            // Two Numbers compare as doubles. Anything else is parsed with BigDecimal from
            // toString, with null read as 0, so "10" against 9 gives 1 and a non-numeric string
            // throws NumberFormatException.
            if (v1 instanceof Number && v2 instanceof Number) {
                double dv1 = ((Number) v1).doubleValue();
                double dv2 = ((Number) v2).doubleValue();
                return dv1 > dv2 ? 1 : (dv1 == dv2 ? 0 : -1);
            } else {
                v1 = v1 == null ? 0 : v1;
                v2 = v2 == null ? 0 : v2;
                return new BigDecimal(v1.toString()).compareTo(new BigDecimal(v2.toString()));
            }
        }
    }

    /**
     * @describe [设置object的属性]
     * @see
     * @param bean
     * @param property
     *            （'.'分割属性）
     * @param value
     * 
     * @use
     */
    public void setValue(Object bean, String property, Object value) {

        Tool.BEAN.setProperty(bean, property, value);

    }

    /**
     * @describe [返回object的多个属性值拼接成的字符串，每个值后接'\0'，不同的值组合得到不同的字符串]
     * @see
     * @param bean
     * @param properties
     * @return
     * 
     * @use
     */
    public Object getValue(Object bean, String[] properties) {

        // Builds a composite key: each value's text followed by a NUL character, with null read as
        // empty, so id 1 and class null give "1", NUL, NUL. The separator keeps ("1","12") apart
        // from ("11","2"), but null and an empty string yield the same key.
        String r = "";

        for (String p : properties) {
            Object o = getValue(bean, p);
            r += (o == null ? "" : o.toString()) + '\0';
        }

        return r;

    }

    /**
     * @describe [返回object的属性]
     * @see
     * @param bean
     * @param property
     *            （'.'分割属性）
     * @return
     * 
     * @use
     */
    public Object getValue(Object bean, String property) {

        return Tool.BEAN.getProperty(bean, property);

    }

    /**
     * @describe [移除属性]
     * @see
     * @param bean
     * @param property
     * @return
     * 
     * @use
     */
    public Object removeProperty(Object bean, String property) {

        Tool.BEAN.removeProperty(bean, property);

        return bean;

    }

    /**
     * @describe [返回属性]
     * @see
     * @param bean
     * @param property
     * @return
     * 
     * @use
     */
    public double getDoubleValue(Object bean, String property) {

        double rs = 0;

        Object o = this.getValue(bean, property);

        // Null reads as 0 and Numbers convert directly. Other values are parsed as decimal text
        // and throw NumberFormatException if not numeric.
        if (o == null) {
            return rs;
        } else if (o instanceof Number) {
            rs = ((Number) o).doubleValue();
        } else {
            rs = new BigDecimal(o.toString()).doubleValue();
        }

        return rs;

    }

    /**
     * @describe [相加属性]
     * @see
     * 
     * @use
     */
    public void addDoubleValue(Object o1, Object o2, String property) {

        // A missing value on either side counts as 0; only o1 receives the sum.
        this.setValue(o1, property, this.getDoubleValue(o1, property) + this.getDoubleValue(o2, property));

    }

    /**
     * @describe [返回属性]
     * @see
     * @param bean
     * @param property
     * @return
     * 
     * @use
     */
    public int getIntValue(Object bean, String property) {

        int rs = 0;

        Object o = this.getValue(bean, property);

        // Numbers are truncated by intValue, so 2.9 gives 2. Text must be an integer, since
        // BigInteger rejects "1.5", and larger values keep only their low 32 bits.
        if (o == null) {
            return rs;
        } else if (o instanceof Number) {
            rs = ((Number) o).intValue();
        } else {
            rs = new BigInteger(o.toString()).intValue();
        }

        return rs;

    }

    /**
     * @describe [相加属性]
     * @see
     * 
     * @use
     */
    public void addIntValue(Object o1, Object o2, String property) {

        // Same as addDoubleValue but with int arithmetic, so the sum wraps on overflow.
        this.setValue(o1, property, this.getIntValue(o1, property) + this.getIntValue(o2, property));

    }

    /**
     * @describe [参数转换成map]
     * @see
     * @param params
     * @return
     * 
     * @use
     */
    public Map<String, Object> resolverToMap(Map<String, String[]> params) {

        // Splits each parameter name on dots, and a segment ending in [n] becomes a list entry.
        // Example: a.b[0].c=x and a.b[1].c=y give {a={b=[{c=x},{c=y}]}}. List order follows the
        // iteration order of params' keys; the digits only tell entries apart.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // cache maps every path prefix seen so far, written with its original brackets, to the
        // map, list or value created for it; the empty path is the root map.
        Map<String, Object> cache = new HashMap<String, Object>();
        cache.put("", map);

        for (String oriKey : params.keySet()) {

            String[] val = params.get(oriKey);

            String[] keyArr = oriKey.split("\\Q.\\E");

            String key = "";
            String listKey = "";
            String mapKey = "";
            Object value = null;
            List<Object> cacheList = null;
            Map<String, Object> cacheMap = null;

            boolean hasList = false;

            for (int i = 0, l = keyArr.length; i < l; i++) {

                // key is the segment without its index when it has one, else the raw segment.
                key = this.checkHasList(keyArr[i]);

                if (key == null) {
                    hasList = false;
                    key = keyArr[i];
                } else {
                    hasList = true;
                }

                // cacheMap is the container at the parent path. listKey names the list by the
                // stripped segment, while mapKey names this element with its index, so b[0] and
                // b[1] share listKey a.b but get their own mapKey. If the parent path holds a leaf
                // value, as when a=1 was read before a.b=2, the cast fails and the conflict goes
                // to Throw.throwException.
                try {
                    cacheMap = (Map) cache.get(mapKey);
                    listKey = mapKey + (i == 0 ? "" : ".") + key;
                    mapKey += (i == 0 ? "" : ".") + keyArr[i];
                } catch (ClassCastException e) {
                    Throw.throwException(mapKey + " 和 " + oriKey + " 属性值相冲突 ");
                }

                if (hasList) {
                    try {
                        cacheList = (List) cache.get(listKey);
                    } catch (ClassCastException e) {
                        Throw.throwException(listKey + " 和 " + oriKey + " 属性值相冲突 ");
                    }
                }

                // Only the first name to reach a path creates it; later names reuse it. A leaf for
                // a path that already exists is dropped, for instance a=1 read after a.b=2.
                if (cache.get(mapKey) == null) {

                    if (i == l - 1) {
                        // A single value is unwrapped and trimmed. None or several keep the whole
                        // array, and a missing array gives null.
                        value = val != null && 1 == val.length ? val[0] : val;
                        if (value instanceof String) {
                            value = ((String) value).trim();
                        }
                    } else {
                        value = new LinkedHashMap<String, Object>();
                    }

                    if (hasList) {

                        // Each listKey gets its list once, attached to the parent under the
                        // stripped name; every indexed element is cached under its own path and
                        // appended.
                        if (cacheList == null) {
                            cacheList = new ArrayList<Object>();
                            cache.put(listKey, cacheList);
                            cacheMap.put(key, cacheList);
                        }

                        cache.put(mapKey, value);

                        cacheList.add(value);
                    } else {
                        cache.put(mapKey, value);
                        cacheMap.put(key, value);
                    }
                }
            }
        }

        return map;
    }

    /**
     * 单元格合并
     * 
     * @param data
     *            数据
     * @param property
     *            分组列名
     * @param value
     *            分组列属性值
     * @param hidden
     *            需要隐藏的属性
     * @param colspan
     *            跨度
     * @return
     */
    public <K, V> List<V> merge(List<V> data, String property, String value, String hidden, int colspan) {
        // For rows whose property, cast to String and trimmed, equals value, spans the cell over
        // colspan columns in one row and marks each comma-separated column in hidden as hidden. A
        // non-String property value throws ClassCastException, and hidden names are not trimmed.
        String temp = null;
        for (V bean : data) {
            temp = (String) getValue(bean, property);
            if (temp != null && value.equals(temp.trim())) {
                setValue(bean, property + ROWSPAN_SUFFIX, 1);
                setValue(bean, property + COLSPAN_SUFFIX, colspan);
                for (String h : hidden.split(",")) {
                    setValue(bean, h + HIDDEN_SUFFIX, "Y");
                }
            }
        }
        return data;
    }

    /**
     * 数据汇总<br>
     * 注<br>
     * 1、该方法中包含排序方法sort<br>
     * 性能要求较高的情况下<br>
     * 请直接使用数据库排序查询<br>
     * 2、默认所有相同数据不汇总
     * 
     * @param data
     *            数据
     * @param property
     *            汇总列名，格式(id,class)
     * @param name
     *            汇总列名，格式(id,class)
     * @param col
     *            数据列名，格式(num,count)
     * @param avg
     *            均值列名，格式(avg)
     * @param weightAvg
     *            加权平均值与权重
     * @return 汇总后数据
     */
    public <K, V> List<V> rollup(List<V> data, String property, String name, String[] col, String[] avg, String[] weightAvg) {

        return rollup(data, property.split(","), name.split(","), col, avg, weightAvg);

    }

    /**
     * 数据汇总<br>
     * 注<br>
     * 1、该方法中包含排序方法sort<br>
     * 性能要求较高的情况下<br>
     * 请直接使用数据库排序查询<br>
     * 2、默认所有相同数据不汇总
     * 
     * @param data
     *            数据
     * @param property
     *            汇总列名
     * @param name
     *            汇总列名
     * @param col
     *            数据列名
     * @param avg
     *            均值列名
     * @param weightAvg
     *            加权平均值与权重
     * @return 汇总后数据
     */
    public <K, V> List<V> rollup(List<V> data, String[] property, String[] name, String[] col, String[] avg, String[] weightAvg) {

        // Adds subtotal rows for each level of the hierarchy except the top one; the loop stops at
        // 1, so no grand total is made. New rows are appended to data, so the list must be
        // modifiable. name is indexed like property: name[i] labels level i, and name[0] is never
        // read.
        if (data != null && !data.isEmpty() && property != null && property.length != 0) {

            setSrcOrder(data);

            List<V> sum = new ArrayList<V>();

            List<V> temp = new ArrayList<V>();
            // temp holds only the detail rows, so subtotals added for a deeper level are never
            // grouped or summed again at a shallower one.
            temp.addAll(data);

            for (int i = property.length - 1; i > 0; i--) {

                // Groups by the first i columns; HashMap order leaves the new rows unordered until
                // orderBySrc.
                Map<K, List<V>> map = this.group(temp, property, i);

                sum.clear();

                for (List<V> list : map.values()) {
                    sum.add(sum(list, property, name, i, col, avg, weightAvg));
                }

                data.addAll(sum);

            }

            return orderBySrc(data);

        } else {

            return data;

        }
    }

    /**
     * 汇总
     * 
     * @param data
     *            数据
     * @param property
     *            汇总列名
     * @param name
     *            汇总列名
     * @param col
     *            数据列名
     * @param avg
     *            均值列名
     * @return 汇总后数据
     */
    public static <E> E sum(List<E> data, String[] property, String[] name, int index, String[] col, String[] avg, String[] weightAvg) {

        // Builds a new HashMap row for one group at level index. Columns in col are summed.
        // weightAvg holds pairs of weight column then value column, and the sum of weight times
        // value divided by the weight sum goes into the value column. Example: pair {qty, price}
        // over rows qty 2 price 10 and qty 3 price 20 gives 80/5 = 16. The weight column must also
        // be in col, because the divisor is its summed entry in cal.
        E sum = (E) new HashMap<String, Object>();

        try {

            int src = Integer.MAX_VALUE;

            double[] cal = new double[col.length];

            double[] calWeightAvg = null;

            if (weightAvg != null) {
                calWeightAvg = new double[weightAvg.length / 2];
            } else {
                calWeightAvg = new double[0];
            }

            for (E bean : data) {
                for (int i = 0; i < col.length; i++) {
                    cal[i] += Tool.DATA.getDoubleValue(bean, col[i]);
                }
                for (int i = 0; i < calWeightAvg.length; i++) {
                    calWeightAvg[i] += Tool.DATA.getDoubleValue(bean, weightAvg[2 * i]) * Tool.DATA.getDoubleValue(bean, weightAvg[2 * i + 1]);
                }
                src = Math.min(src, Tool.DATA.getIntValue(bean, SRC_ORDER));
                // Every detail row of the group gets property[index-1] hidden.
                Tool.DATA.setValue(bean, property[index - 1] + HIDDEN_SUFFIX, "Y");

            }

            for (int i = 0; i < col.length; i++) {

                if (avg != null && avg.length != 0) {
                    for (int j = 0; j < avg.length; j++) {
                        // Suffix match, so col total_num matches avg num. Averaging runs before
                        // weighting, so a weight column that also matches an avg entry divides by
                        // its mean, not its sum.
                        if (col[i].endsWith(avg[j])) {
                            cal[i] = cal[i] / data.size();
                        }
                    }
                }
                for (int j = 0; j < calWeightAvg.length; j++) {
                    if (col[i].endsWith(weightAvg[2 * j])) {
                        if (cal[i] != 0) {
                            calWeightAvg[j] = calWeightAvg[j] / cal[i];
                        } else {
                            calWeightAvg[j] = 0;
                        }
                        // If the value column is also in col, whichever write comes later in col
                        // order wins.
                        Tool.DATA.setValue(sum, weightAvg[2 * j + 1], calWeightAvg[j]);
                    }
                }
                Tool.DATA.setValue(sum, col[i], cal[i]);
            }

            // Copies the first index key values from the group's first row and hides all but the
            // last of them.
            for (int i = 0; i < index; i++) {
                Tool.DATA.setValue(sum, property[i], Tool.DATA.getValue(data.get(0), property[i]));
                if (i < index - 1) {
                    Tool.DATA.setValue(sum, property[i] + HIDDEN_SUFFIX, "Y");
                }
            }

            // For index 2 over {region, city, shop}, the shop column of the subtotal holds
            // name[2].
            Tool.DATA.setValue(sum, property[index], name[index]);

            // Places the subtotal just before its group's earliest row, coarser levels first: with
            // three properties and a first row at 20, index 2 gives 18 and index 1 gives 17. Rows
            // are spaced by 10, so this stays after the previous row while property.length is at
            // most 9.
            Tool.DATA.setValue(sum, SRC_ORDER, src - property.length - 1 + index);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sum;
    }

    /**
     * Returns the segment without its trailing index, "b[0]" becoming "b", or null when it has
     * none.
     */
    private String checkHasList(String s) {
        Matcher mat = pattern.matcher(s);
        return mat.find() ? mat.replaceAll("") : null;
    }

    /**
     * 排序
     * 
     * @param data
     *            数据
     * @param group
     *            分组列名，格式(id,class)
     * @param order
     *            排序<br>
     *            分组列对应排序<br>
     * @return
     */
    private <K, V> List<V> sort(List<V> data, String[] group, Order[] order) {

        // Computes ranks rather than reordering data: each group's own sublist is sorted by every
        // Order in turn, and ranks go into that Order's column.
        if (data != null && !data.isEmpty() && order != null && order.length != 0) {

            setSrcOrder(data);

            Map<K, List<V>> map = this.group(data, group);

            for (Iterator<List<V>> i = map.values().iterator(); i.hasNext();) {

                List<V> list = i.next();

                int size = list.size();

                for (Order o : order) {

                    String[] properties = o.getProperties();

                    String column = o.getColumn();

                    Collections.sort(list, o);

                    // 名次
                    int count = 0;

                    // 排名
                    int sort = 0;

                    // A real composite key always ends with a NUL when the Order has at least one
                    // property, so it never equals this empty start key and the first row always
                    // opens rank 1.
                    Object key = "";

                    for (int row = 0; row < size; row++) {

                        V bean = list.get(row);

                        Object k = getValue(bean, properties);

                        if (!key.equals(k)) {
                            // Ties are detected by equal property text, not by compare, and share
                            // a rank. Dense ranking counts distinct keys; otherwise the rank jumps
                            // by the tie size. Scores 90, 90, 80 get 1, 1, 2 dense and 1, 1, 3
                            // otherwise.
                            sort = o.isDense() ? ++sort : count + 1;
                            key = k;
                        }

                        count++;

                        setValue(bean, column, sort);
                    }
                }

            }

            // The sublists are separate ArrayLists, so data's order changes only through this
            // SRC_ORDER sort.
            return orderBySrc(data);
        } else {
            return data;
        }
    }

    /**
     * 分组
     * 
     * @param data
     *            数据
     * @param group
     *            主键列集合
     * @return Map key为对应主键组合 值为data中具体对应行
     */
    private <K, V> Map<K, List<V>> group(List<V> data, String[] group) {
        // Rows land in per-key lists in their list order; a null or empty group puts every row
        // under the key "".
        Map<K, List<V>> map = new HashMap<K, List<V>>();
        if (data != null && !data.isEmpty() && group != null && group.length != 0) {
            for (V d : data) {
                this.getSubList(map, (K) this.getValue(d, group)).add(d);
            }
        } else {
            for (V d : data) {
                this.getSubList(map, (K) "").add(d);
            }
        }
        return map;
    }

    /**
     * 分组
     * 
     * @param data
     *            数据
     * @param group
     *            主键列集合
     * @param i
     *            参与分组的前i列
     * @return Map key为对应主键组合 值为data中具体对应行
     */
    private <K, V> Map<K, List<V>> group(List<V> data, String[] group, int i) {
        Map<K, List<V>> map = new HashMap<K, List<V>>();
        // The key uses only the first i columns, so i must not exceed group.length.
        String[] key = new String[i];
        for (int j = 0; j < i; j++) {
            key[j] = group[j];
        }
        for (V d : data) {
            this.getSubList(map, (K) this.getValue(d, key)).add(d);
        }
        return map;
    }

    /**
     * 
     * @describe [Map<K,List<V>>子集]
     * @see
     * @param map
     * @param key
     * @return
     *         
     * @use
     */
    private <K, V> List<V> getSubList(Map<K, List<V>> map, K key) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        return list;
    }

    /**
     * @describe [设置sourceOrder]
     * @see
     * @param data
     * 
     * @use
     */
    private <E> void setSrcOrder(List<E> data) {
        // Only the first row is checked: if it already has SRC_ORDER, every row is assumed to have
        // one, which keeps the slots from an earlier merge or rollup. Gaps of 10 leave room for
        // the subtotal rows that sum slots in.
        if (getValue(data.get(0), SRC_ORDER) == null) {
            for (int i = 0, s = data.size(); i < s; i++) {
                setValue(data.get(i), SRC_ORDER, i * 10);
            }
        }
    }

    /**
     * 按原顺序排序
     * 
     * @param data
     *            数据
     * @return
     */
    private <E> List<E> orderBySrc(List<E> data) {
        // Collections.sort is stable, so rows with equal or missing SRC_ORDER (missing reads as 0)
        // keep their relative order.
        Collections.sort(data, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                return Tool.DATA.compare(o1, o2, SRC_ORDER);
            }
        });
        return data;
    }
}
