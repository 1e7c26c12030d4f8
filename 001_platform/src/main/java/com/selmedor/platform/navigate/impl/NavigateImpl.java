/*
 * Builds a breadcrumb HTML trail for the current request and stores it as a request attribute
 * under NAVIGATE_KEY. set takes a map name from session or application scope, gets the current
 * position id from a request parameter or by matching the request URI against position URLs, walks
 * its parent chain through PositionMgr and renders it root first. Trails are cached per map name
 * and position id, and URLs built on first use are written back into the shared Position objects.
 */
package com.selmedor.platform.navigate.impl;

import com.selmedor.platform.DefaultLog;
import com.selmedor.platform.PlatConfig;
import com.selmedor.platform.TransItem;
import com.selmedor.platform.TransUrl;
import com.selmedor.platform.navigate.Navigate;
import com.selmedor.platform.util.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.util.MessageResources;

public final class NavigateImpl implements Navigate {

    public static final String NAVIGATE_KEY = "com.selmedor.platform.navigate.NAVIGATE";

    /**
     * Attribute name for the map name in session and application scope; it is also used as the map
     * name itself when neither scope holds one.
     */
    public static final String MAP_KEY = "com.selmedor.platform.navigate.MAP";
  
    protected MessageResources messages = MessageResources
            .getMessageResources("com.selmedor.platform.navigate.LocalStrings");

    /**
     * Shared by every request this instance serves, hence synchronized; nothing removes entries,
     * so a trail computed once keeps being reused.
     */
    private java.util.Map cache = java.util.Collections.synchronizedMap(new HashMap());

    public static void setMapName(HttpSession session, String mapName) {
        if (mapName != null) {
            session.setAttribute(NavigateImpl.MAP_KEY, mapName);
        }
    }

    public static void setMapName(ServletContext application, String mapName) {
        if (mapName != null) {
            application.setAttribute(NavigateImpl.MAP_KEY, mapName);
        }
    }

    public static String getMapName(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            return null;
        }

        String mapName = (String) session.getAttribute(NavigateImpl.MAP_KEY);
        // Falls back from session to application scope and then to MAP_KEY, and copies the result
        // into the session so later calls stop at the first lookup.
        if (mapName == null) {
            mapName = (String) session.getServletContext().getAttribute(
                    NavigateImpl.MAP_KEY);
            if (mapName == null) {
                mapName = NavigateImpl.MAP_KEY;
            }

            session.setAttribute(NavigateImpl.MAP_KEY, mapName);
        }

        return mapName;
    }

    public void set(HttpServletRequest request) {
        String mapName = NavigateImpl.getMapName(request);

        String navigate = resolveNavigate(request, mapName);
        if (navigate != null) {
            request.setAttribute(NavigateImpl.NAVIGATE_KEY, navigate);
        }
    }

    private String resolveNavigate(HttpServletRequest request, String mapName) {
        String contextPath = request.getContextPath();

        String positionId = request.getParameter(PlatConfig.getInstance().getTransParamID());

        if (positionId == null) {
            positionId = findPositionId(request, mapName);
            if (positionId == null)
                return null;
        }

        // Arrays.asList gives a list whose equals and hashCode follow its elements, so equal name
        // and id pairs hit the same entry.
        List cacheKey = Arrays.asList(mapName, positionId);
        if (this.cache.containsKey(cacheKey)) {
            return (String) cache.get(cacheKey);
        }

        String navigateHTML = buildNavigateHtml(mapName, contextPath, positionId);

        // Failures are not cached, so a missing position is looked up again on each request.
        if (navigateHTML != null) {
            this.cache.put(cacheKey, navigateHTML);
        }
        return navigateHTML;
    }

    private String findPositionId(HttpServletRequest request, String mapName) {
        String uri = request.getRequestURI();

        HashMap map = Map.getInstance().getMap(mapName);
        if (map == null) {
            DefaultLog.logJ.error(this, messages
                    .getMessage("navigate.mapNotInit", mapName));
            return null;
        }

        // HashMap value order is unspecified, so when two positions share a URL path, which one is
        // returned is not fixed.
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            Position position = (Position) it.next();
            if (position.getUrl() == null) {
                String temp = buildStartUrl(position.getId(),request.getContextPath());
                if (null == temp)
                    return null;
                position.setUrl(RequestUtils.encodeURL(temp));
            }
            
            String url = position.getUrl();

            // Only the path is compared: "/app/list.do?x=1" becomes "/app/list.do" and must equal
            // the request URI exactly.
            int pos = url.indexOf("?");
            if (pos > -1) {
                url = url.substring(0, pos);
            }

            if (uri.equals(url)) {
                return position.getId();
            }
        }

        DefaultLog.logJ.warn(this, messages.getMessage("navigate.notFound", uri));

        return null;

    }

    private String buildNavigateHtml(String mapName, String contextPath,
            String positionId) {
        ArrayList positionArray = getPositionPath(mapName, positionId);

        if (positionArray == null) {
            DefaultLog.logJ.warn(this, messages
                    .getMessage("navigate.invalidPos"));
            return null;
        }

        StringBuffer navigate = new StringBuffer();

        // getPath lists the current position first and the root last, so iterating backwards
        // renders root to current.
        for (int i = positionArray.size() - 1; i >= 0; --i) {
            Position position = (Position) positionArray.get(i);

            // Each ancestor becomes a link followed by " &gt; "; the current position, at index 0,
            // is plain text. For path [C, B, A] with root A this yields <a href="uA">A</a> &gt; <a
            // href="uB">B</a> &gt; C.
            if (i != 0) {
                navigate.append("<a href=\"");

                if (position.getUrl() == null) {
                    String temp = buildStartUrl(position.getId(), contextPath);
                    if (null == temp)
                        return null;
                    position.setUrl(RequestUtils.encodeURL(temp));
                }
                navigate.append(position.getUrl());

                navigate.append("\">");
                navigate.append(position.getName());
                navigate.append("</a>");

                navigate.append(" &gt; ");
            } else {
                navigate.append(position.getName());
            }
        }
        return navigate.toString();
    }

    private ArrayList getPositionPath(String mapName, String positionId) {
        HashMap map = Map.getInstance().getMap(mapName);

        if (map == null) {
            DefaultLog.logJ.error(this, messages.getMessage(
                    "navigate.mapNotInit", mapName));
            return null;
        }

        // getPath returns null when any id on the chain is missing from the map.
        return PositionMgr.newInstance(map).getPath(
                positionId);
    }

    /**
     * Concatenates contextPath, start prefix, start URL value, '&' if that value already has a
     * query or else '?', then the configured parameter name, '=' and transId; "/app", "/x/" and
     * "list.do?a=1" give "/app/x/list.do?a=1&P=T1", with P the configured name.
     */
    private String buildStartUrl(String transId, String contextPath) {
        PlatConfig platConfig = PlatConfig.getInstance();

        TransItem transItem = platConfig.getTransItem(transId);
        if (transItem == null) {
            DefaultLog.logJ.warn(this, messages.getMessage(
                    "navigate.transItemNotFound", transId));
            // javascript:void(0) leaves the breadcrumb link inert instead of pointing at a URL
            // that cannot be built.
            return "javascript:void(0)";
        }

        TransUrl transUrl = transItem.getTransUrl(transItem.getStartUrlID());
        if (transUrl == null) {
            DefaultLog.logJ.warn(this, messages.getMessage(
                    "navigate.transUrlNotFound", transId));
            return "javascript:void(0)";
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(contextPath);

        buffer.append(transItem.getStartPrefix());

        if (transUrl.getUrlValue() == null) {
            DefaultLog.logJ.warn(this, messages.getMessage(
                    "navigate.transUrlIsNull", transId));
            return "javascript:void(0)";
        }
        buffer.append(transUrl.getUrlValue());

        if (transUrl.getUrlValue().indexOf("?") > -1) {
            buffer.append("&");
        } else {
            buffer.append("?");
        }

        buffer.append(platConfig.getTransParamID());

        buffer.append("=");

        buffer.append(transId);

        return buffer.toString();
    }
}
