/*
 * Registers a tree of services under a group code prefix. Each listed service has its id rewritten
 * to the group code followed by the REST-style form of its own id, and then registers itself. Each
 * child group has the parent code prefixed to its own code before it registers, so prefixes build
 * up down the tree.
 */
package com.selmedor.platform.core.handler.service.register.impl;

import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.handler.service.base.IService;
import com.selmedor.platform.core.handler.service.register.IServiceGroup;

import java.util.List;

public class CommonGroupService extends AbstractGroupService {

    /**
     * service集合
     */
    private List<IService> services;

    /**
     * 服务组列表
     */
    private List<IServiceGroup> serviceGroup;

    /**
     * {@inheritDoc}
     */
    @Override
    public void register() {
        // A null group counts as empty, so services of a root group keep just their REST-style
        // ids.
        String group = getGroup() == null ? "" : getGroup();
        if (this.services != null && !this.services.isEmpty()) {
            for (IService service : this.services) {
                // 服务编码 = 组编码 + 服务编码
                String id = new StringBuilder(String.valueOf(group))
                        .append(Common.getRestStyleUri(service.getId() == null ? "" : service.getId())).toString();
                if (id == null || "".equals(id)) {
                    continue;
                }
                // setId rewrites the service in place, so running register a second time would
                // prefix the group again.
                service.setId(id);
                service.register();
            }
        }
        if (this.serviceGroup != null && !this.serviceGroup.isEmpty()) {
            for (IServiceGroup igroup : this.serviceGroup) {
                // For parent "/sys" and child "/user" the child becomes "/sys/user" and passes
                // that prefix on to its own services and groups.
                igroup.setGroup(new StringBuilder(String.valueOf(group))
                        .append(igroup.getGroup() == null ? "" : igroup.getGroup()).toString());
                igroup.register();
            }
        }

    }

    /**
     * @return 返回 services属性
     */
    public List<IService> getServices() {
        return services;
    }

    /**
     * @param services 设置 services属性
     */
    public void setServices(List<IService> services) {
        this.services = services;
    }

    /**
     * @return 返回 serviceGroup属性
     */
    public List<IServiceGroup> getServiceGroup() {
        return serviceGroup;
    }

    /**
     * @param serviceGroup 设置 serviceGroup属性
     */
    public void setServiceGroup(List<IServiceGroup> serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

}
