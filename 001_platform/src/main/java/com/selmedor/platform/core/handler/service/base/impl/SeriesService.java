/*
 * Runs a list of child services one after another in list order, passing the same context and data
 * to each. Values that one child saves into the context can be read by the children after it.
 */
package com.selmedor.platform.core.handler.service.base.impl;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.handler.service.base.IService;

import java.util.List;
import java.util.Map;

/**
 * 串行模式的Service，将多级Service封闭起来作为一个整体处理
 * 多级Service之间传递context，串行执行，服务之间可以通过context传递数据
 */
public class SeriesService extends AbstractService {

    private List<IService> serviceList;// 子Service列表

    /**
     * 串行处理，逐一顺序处理所有的Service即可
     */
    @Override
    public void service(Map<String, Object> context, IData data) {
        // A null or empty list makes this step do nothing.
        if (serviceList == null || serviceList.isEmpty()) {
            return;
        }
        for (IService service : serviceList) {
            // Each child is called through service(context, data), not service(data), so the
            // child's own validators and after-services do not run, and all children share this
            // call's context and result.
            service.service(context, data);
        }
    }

    public List<IService> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<IService> serviceList) {
        this.serviceList = serviceList;
    }
}
