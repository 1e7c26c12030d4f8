/*
 * Builds a map for the current user from each function id in the comma-separated funcArray
 * attribute to the matching Function in that user's function tree. The map is stored in page scope
 * under AUTHORIZED_FUNC. ButtonTag reads this map, so this tag must run earlier on the same page.
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.tree.ITree;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;
import com.selmedor.platform.web.base.model.user.IUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class AuthoriseTag extends TagSupport {
    private static final long serialVersionUID = 1L;
    public static final String AUTHORIZED_FUNC = AuthoriseTag.class.getName()
                                                    + "_AUTHORIZED_FUNC";
    private String funcArray;

    public String getFuncArray() {
        return funcArray;
    }

    public void setFuncArray(String funcArray) {
        this.funcArray = funcArray;
    }

    @Override
    public int doStartTag() throws JspException {
        auth();
        return super.doStartTag();
    }

    /**
     * 获得当前用户的功能权限
     */
    private void auth() {
        // An empty attribute, a missing user or a missing tree returns here without setting the
        // page attribute. Ids that match nothing are simply left out of the map.
        if (Tool.CHECK.isEmpty(funcArray)) {
            return;
        }
        String[] array = funcArray.split(",");
        IUser user = WebUtils.getUserModel();
        if (user == null) {
            return;
        }
        ITree<Function> funcTree = Common.getAuthoriseComponent().getAuthoriseController()
            .getUserFuncTree(user.getUserId());
        if (funcTree == null) {
            return;
        }
        // 组织权限数据
        Map<String, Function> authMap = new HashMap<String, Function>();
        List<Function> funcList = funcTree.getNodeList();
        for (String s : array) {
            // Trimming lets "a, b" match the id "b".
            s = s.trim();
            for (Function f : funcList) {
                if (s.equals(f.getFuncId())) {
                    authMap.put(s, f);
                    // The first Function with the id is kept.
                    break;
                }
            }
        }
        pageContext.setAttribute(AUTHORIZED_FUNC, authMap);
    }
}
