/*
 * Holds one process-wide map from action path to ActionItem, parsed from an XML file. newInstance
 * builds it on the first call, and later calls return that same object whatever file name they
 * pass; getInstance returns null until then. The constructor loads every action element anywhere
 * in the file, unless the name is empty, while getPathPropertyValue re-parses the file on each
 * call instead of using the map.
 */
package com.selmedor.platform;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class TransConfig extends HashMap {
    private static final long serialVersionUID = 2537420371287469382L;

    private static TransConfig instance = null;
    private String fileName = null;

    public static TransConfig newInstance(String fileName) {
        if (instance == null) {
            instance = new TransConfig(fileName);
        }
        return instance;
    }

    public static TransConfig getInstance() {
        return instance;
    }

    private TransConfig(String fileName) {
        this.fileName = fileName;
        // A load failure is rethrown as IllegalStateException, so instance stays null and the next
        // newInstance call tries again.
        if (!fileName.equals("")) {
            try {
                loadActions();
            } catch (Exception e) {
            	DefaultLog.logJ.error(this, e.getMessage());
            	throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }
    public String getPath(String s) throws Exception
    {
      return "";
    }

    /**
     * Returns null for unknown paths; the cast assumes each value was put by loadActions.
     */
    public ActionItem getActionConfig(String path) {
        return (ActionItem) get(path);
    }

    //构造不解析外部实体的读取对象
    private static SAXReader createReader() throws Exception {
        // External general and parameter entities and external DTD loading are switched off, so
        // parsing reads only the named file.
        SAXReader r = new SAXReader();
        r.setFeature("http://xml.org/sax/features/external-general-entities", false);
        r.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        r.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return r;
    }

    private void loadActions() throws Exception {

       	SAXReader r = createReader();
		Document doc;
       	//根据指定的流构造文档对象。
        try (FileInputStream fis = new FileInputStream(this.fileName)) {
			doc = r.read(fis);
		}
		//检索结果节点集
	    List resultNodes = doc.selectNodes("//action") ;
		
	    if (resultNodes == null) return;
    
	    ActionItem item = null;
	    org.dom4j.Node node = null;
	    org.dom4j.Node nodeName = null;
	    org.dom4j.Node nodeValue = null;
	    for (int i = 0; i < resultNodes.size(); i++) {
	    	item = new ActionItem();
	    	//获取业务标识
	    	node = (org.dom4j.Node) resultNodes.get(i);
	    	item.setActionPath(node.valueOf("@path"));
	    	List properties = node.selectNodes("property") ;
	    	if (properties != null) {
	    		org.dom4j.Node property = null;
	    		for(int j = 0; j < properties.size(); j++){
	    			property = (org.dom4j.Node) properties.get(j);
	    			nodeName = property.selectSingleNode("property-name");
	    			nodeValue = property.selectSingleNode("property-value");
	    			// A property missing either its name child or its value child is skipped
	    			// instead of failing the load.
	    			if (nodeName == null || nodeValue == null)
	    				continue;
	    			//将属性名和属性值放入item
	    			item.put(nodeName.getText(), nodeValue.getText());
	    		}
	    	}
	    	// A repeated path is logged, and the later action replaces the earlier one in the map.
	    	if (item.getActionPath() != null){
		    	if (get(item.getActionPath()) != null)
		    		DefaultLog.logJ.info(this, new StringBuffer("trans-config.xml path duplicate error:").append(item.getActionPath()).toString());
				//将交易路径和ActionItem对象放入map
		    	put(item.getActionPath(), item);
	    	}
	    }
        
    }
    
    public String getPathPropertyValue(String path, String name) throws Exception {
    	String result = null;
        
    	SAXReader r = createReader();
		Document doc;
       	//根据指定的流构造文档对象。
        try (FileInputStream fis = new FileInputStream(this.fileName)) {
			doc = r.read(fis);
		}
		// The file is parsed before the arguments are checked, so read errors are raised first.
		if(path == null || name == null)
			throw new Exception("getPathPropertyValue:path或propertyName不能为null");
		//查找path属性等于指定值的第一个action节点
	    org.dom4j.Node node = null;
	    List actions = doc.selectNodes("//action") ;
	    // Only the first action whose path attribute matches is searched, and within it the first
	    // property with that name wins; no match returns null.
	    for(int i = 0; i < actions.size(); i++){
	    	org.dom4j.Node action = (org.dom4j.Node) actions.get(i);
	    	if(path.equals(action.valueOf("@path"))){
	    		node = action;
	    		break;
	    	}
	    }
		if(node == null)
	    	return result;
	    				    	
    	List properties = node.selectNodes("property") ;
    	org.dom4j.Node property = null;
    	org.dom4j.Node nodeName = null;
	    org.dom4j.Node nodeValue = null;
	    for(int i = 0; i < properties.size(); i++){
    		property = (org.dom4j.Node) properties.get(i);
    		nodeName = property.selectSingleNode("property-name");
    		if(!name.equals(nodeName.getText()))
    			continue;
    		nodeValue = property.selectSingleNode("property-value");
    		
    		return nodeValue.getText();
    	}
	    
    	return result;
    	
    }
    
}
