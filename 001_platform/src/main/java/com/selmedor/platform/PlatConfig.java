/*
 * Loads the platform settings from an XML file with dom4j and keeps them in one shared instance.
 * The first newInstance call reads the main file: its defaults, forward names, optional log and
 * authorization classes, and action entries. It then reads each listed module file for transaction
 * entries. Later calls return the same object, whatever file name they pass, and getInstance
 * returns null until newInstance has succeeded. After loading, callers look up actions by path and
 * transactions by ID, and read the other settings through the getters.
 */
package com.selmedor.platform;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 系统配置对象
 *
 * 用于读取plat-config.xml系统配置文件,管理系统配置以及提供访问功能 该类的实现方法遵循单态模式
 *
 * 注意 : 此类对象必须先调用newInstance方法创建,否则getInstance返回null
 *
 * @catalog 平台系统
 * @catalog-comment 提供平台配置参数的封装,获取,存储等服务的实现
 */
public class PlatConfig {

  /**
   * Set once by a successful newInstance call and shared by every caller afterwards.
   */
  private static PlatConfig instance = null;

  /**
   * 创建类实例 只调用一次,重复调用也不会重新创建一个实例
   *
   * @param fileName
   *          String
   * @return PlatConfig
   */
  public static PlatConfig newInstance(String fileName) {
    // Only the first call reads a file. A later call with a different name still returns the
    // instance built from the first name.
    if (instance == null) {
      instance = new PlatConfig(fileName);
    }
    return instance;
  }

  /**
   * 获得类实例,用于访问系统参数以及访问控制等 在获得实例之前必须已经调用了newInstance方法创建实例
   *
   * @return PlatConfig
   */
  public static PlatConfig getInstance() {
    return instance;
  }

  private String fileName = null;
  // 平台版本
  private String platVersion = null;
  // 系统运行模式
  private String mode = null;
  // 默认交易ID
  private String defTransID = null;
  // 默认UserID(未login用户ID)
  private String defUserID = null;
  // 是否检查property标志
  private String checkPropertyID = null;
  // 是否生成info property标志
  private String infoPropertyID = null;
  // 交易参数在request中ID
  private String transParamID = null;
  // 交易执行失败页面跳转
  private String failureForwardName = null;
  // 交易执行成功页面跳转
  private String successForwardName = null;
  // 用户login跳转
  private String loginForwardName = null;
  // 未授权跳转
  private String unauthorizedForwardName = null;
  // 用户cancel跳转
  private String cancelForwardName = null;
  Class clObj = null;
  /**
   * Filled only when plat-version is 2.0 or lower. For higher versions this field and
   * transAuthClass stay null.
   */
  private IOperLog operLogClass = null;
  private ITransAuth transAuthClass = null;

  /**
   * 动作配置列表 HashMap(String actionPath,ActionItem)
   */
  private HashMap actionItemList = new HashMap();
  /**
   * 交易配置列表 HashMap(String transID,TransItem)
   */
  private HashMap transItemList = new HashMap();

  /**
   * 构造方法,用于创建实例以及读取配置文件 不能使用
   *
   * @param fileName
   *          String 配置文件名 (系统在初始化时候会读取系统开启时设定的系统参数文件)
   */
  private PlatConfig(String fileName) {
    // An empty file name builds an instance whose settings are all null and whose maps are empty,
    // and a null name throws NullPointerException. A load failure is rethrown as
    // IllegalStateException before instance is assigned, so the next newInstance call tries again.
    this.fileName = fileName;
    if (!fileName.equals("")) {
      try {
        DefaultLog.logJ.info(PlatConfig.class, " [ Reading plat config... ] ");
        this.loadConfig();
        DefaultLog.logJ.info(PlatConfig.class, " [ Succeed! ] ");
      } catch (Exception ex) {
        ex.printStackTrace();
        DefaultLog.logJ.error(this, "创建PlatConfig对象出错:" + ex.getMessage());
        throw new IllegalStateException("创建PlatConfig对象出错:" + ex.getMessage(), ex);
      }
    }
  }

  /**
   * 读取交易配置,并将读取的交易配置存入列表中
   *
   * @param fileName
   *          String
   * @throws Exception
   */
  private void loadTransFile(String fileName) throws Exception {
    SAXReader reader = new SAXReader();
    FileInputStream inFile = new FileInputStream(fileName);
    try {
      Document doc = reader.read(inFile);

      TransItem item = null;
      TransUrl tu = null;
      Node n = null;
      Node urlNode = null;
      Node urlValueNode = null;
      // "//trans" selects every trans element in the file, whatever its depth, and each one
      // becomes a TransItem keyed by its trans-id.
      List parts = doc.selectNodes("//trans");
      if (parts != null) {
        for (int i = 0; i < parts.size(); i++) {
          item = new TransItem();
          n = (Node) parts.get(i);
          item.setTransID(n.valueOf("@trans-id"));
          item.setTransComment(n.valueOf("@trans-comment"));
          // must-login changes only when the attribute reads "false" in any letter case. Any other
          // value, or no attribute at all, keeps the TransItem default.
          if ("false".equalsIgnoreCase(n.valueOf("@must-login"))) {
            item.setMustLogin(false);
          }
          item.setStartUrlID(n.valueOf("@start-url-id"));
          item.setStartPrefix(n.valueOf("@start-prefix"));
          List urlList = n.selectNodes("trans-url-list/trans-url");
          // 读取trans-url
          if (urlList != null) {
            // isStart records whether any url-id matches start-url-id. A miss is only logged, and
            // the item is still registered.
            boolean isStart = false;
            for (int j = 0; j < urlList.size(); j++) {
              tu = new TransUrl();
              // n is reused for the URL node here; nothing after this inner loop reads the trans
              // node again.
              n = (Node) urlList.get(j);
              urlNode = n.selectSingleNode("url-id");
              urlValueNode = n.selectSingleNode("url-value");
              // An entry without url-id is still added, with both its ID and value unset.
              // url-value is read only when url-id is present.
              if (urlNode != null) {
                if (item.getStartUrlID() != null && item.getStartUrlID().equals(urlNode.getText())) {
                  isStart = true;
                }
                tu.setUrlID(urlNode.getText());
                if (urlValueNode != null) {
                  tu.setUrlValue(urlValueNode.getText());
                }
              }
              item.putTransUrl(tu);
            }
            if (isStart == false) {
              DefaultLog.logJ.error(this, "交易" + item.getTransID() + "start-url-id不在trans-url-list!");
            }
          }
          DefaultLog.logJ.info(this, "TransID=" + item.getTransID());
          // On a repeated trans-id the first item is kept and the later one is only logged. This
          // also holds across module files, because they all fill the same transItemList.
          if (transItemList.get(item.getTransID()) != null) {
            DefaultLog.logJ.error(this, "交易" + item.getTransID() + "参数配置重复.");
          } else {
            transItemList.put(item.getTransID(), item);
          }
        }
      }
    } finally {
      if (inFile != null) {
        // Closed in finally so the file handle is released even when parsing throws.
        inFile.close();
      }
    }
  }

  /**
   * 读取配置文件,并将读取的交易以及动作配置存入列表中
   *
   * @throws Exception
   */
  private void loadConfig() throws Exception {
    File configFile = new File(fileName);
    // Module file names are resolved against the folder of the main file. For example,
    // "/etc/app/plat-config.xml" with module-file "mod/a.xml" reads "/etc/app/mod/a.xml".
    String filePath = configFile.getAbsoluteFile().getParent();
    if ((filePath.charAt(filePath.length() - 1) != '/') && (filePath.charAt(filePath.length() - 1) != '\\')) {
      filePath = filePath + "/";
    }
    String moduleConfigFile = null;
    Document doc = null;
    SAXReader reader = new SAXReader();
    FileInputStream inFile = new FileInputStream(fileName);

    try {
      doc = reader.read(inFile);
      ActionItem item = null;
      Node n = null;
      {
        // A file without plat-version is treated as version "2.0".
        n = doc.selectSingleNode("//plat-version");
        if (n == null) {
          this.platVersion = "2.0";
        } else {
          this.platVersion = n.getText();
        }
      }

      // 2.0以上版本配置
      if (platVersion.compareTo("2.0") > 0) {
        // Versions are compared as strings, so "2.1" and "3" rank above "2.0" while "10.0" ranks
        // below it. Only versions ranking above "2.0" read run-mode.
        n = doc.selectSingleNode("//run-mode");
        if (n == null) {
          DefaultLog.logJ.error(this, "plat-config.xml中run-mode不能为空!");
        } else {
          this.mode = n.getText();
        }
      }

      // Each required setting that is missing is only logged and its field stays null; loading
      // goes on.
      n = doc.selectSingleNode("//def-trans-id");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中def-trans-id不能为空!");
      } else {

        this.defTransID = n.getText();
      }

      n = doc.selectSingleNode("//def-user-id");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中def-user-id不能为空!");
      } else {

        this.defUserID = n.getText();
      }

      n = doc.selectSingleNode("//check-property-id");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中check-property-id不能为空!");
      } else {

        this.checkPropertyID = n.getText();
      }

      n = doc.selectSingleNode("//info-property-id");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中info-property-id不能为空!");
      } else {

        this.infoPropertyID = n.getText();
      }

      n = doc.selectSingleNode("//trans-param-id");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中trans-param-id不能为空!");
      } else {

        this.transParamID = n.getText();
      }

      n = doc.selectSingleNode("//failure-forward-name");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中failure-forward-name不能为空!");
      } else {

        this.failureForwardName = n.getText();
      }

      n = doc.selectSingleNode("//success-forward-name");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中success-forward-name不能为空!");
      } else {
        this.successForwardName = n.getText();
      }

      n = doc.selectSingleNode("//login-forward-name");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中login-forward-name不能为空!");
      } else {
        this.loginForwardName = n.getText();

      }

      n = doc.selectSingleNode("//unauthorized-forward-name");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中unauthorized-forward-name不能为空!");
      } else {
        this.unauthorizedForwardName = n.getText();
      }

      n = doc.selectSingleNode("//cancel-forward-name");
      if (n == null) {
        DefaultLog.logJ.error(this, "plat-config.xml中cancel-forward-name不能为空!");
      } else {
        this.cancelForwardName = n.getText();
      }

      // Versions ranking at or below "2.0" load the log and authorization classes. A non-empty
      // class name is loaded and built with its no-argument constructor, and the Base
      // implementation is used when no name is given.
      if (platVersion.compareTo("2.0") <= 0) {
        n = doc.selectSingleNode("//oper-log-class");
        if (n != null && !"".equals(n.getText())) {
          Class logClass = Class.forName(n.getText());
          if (logClass != null) {
            // A class that does not implement IOperLog causes a ClassCastException, which aborts
            // the whole load; the same holds for the ITransAuth cast below.
            operLogClass = (IOperLog) logClass.newInstance();
          }
        }
        if (operLogClass == null) {
          operLogClass = new BaseOperLog();
        }

        n = doc.selectSingleNode("//trans-auth-class");
        if (n != null && !"".equals(n.getText())) {
          Class authClass = Class.forName(n.getText());
          if (authClass != null) {
            transAuthClass = (ITransAuth) authClass.newInstance();
          }
        }

        if (transAuthClass == null) {
          transAuthClass = new BaseTransAuth();
        }
      }

      n = doc.selectSingleNode("//action-config");

      if (n != null) {
        // "//action" starts from the document root, so it selects every action element in the
        // file, not only those under action-config.
        List actionList = n.selectNodes("//action");
        Node n1 = null;
        Node n2 = null;

        if (actionList != null) {
          for (int i = 0; i < actionList.size(); i++) {
            item = new ActionItem();
            n = (Node) actionList.get(i);
            item.setActionPath(n.valueOf("@path"));
            // Each property with both property-name and property-value becomes an entry of the
            // ActionItem; a property missing either one is skipped.
            List propertyList = n.selectNodes("property");
            if (propertyList != null) {
              for (int j = 0; j < propertyList.size(); j++) {
                n1 = (Node) propertyList.get(j);
                n2 = n1.selectSingleNode("property-name");
                Node n3 = n1.selectSingleNode("property-value");
                if (n2 != null && n3 != null) {
                  item.put(n2.getText(), n3.getText());
                }
              }
            }
            if (item.getActionPath() != null) {
              // A repeated path is logged and the later action replaces the earlier one. This is
              // the reverse of transactions, where the first one wins.
              if (this.actionItemList.get(item.getActionPath()) != null) {
                DefaultLog.logJ.info(this, "trans-config.xml path duplicate error:" + item.getActionPath());
              }
              this.actionItemList.put(item.getActionPath(), item);
            }
          }
        }
      }

      n = doc.selectSingleNode("//module-config");
      // Without module-config no transactions are loaded; returning here still runs the finally
      // block that closes the file.
      if (n == null) {
        return;
      }

      // "//module" also starts from the document root, so it selects every module element in the
      // file.
      List moduleList = n.selectNodes("//module");
      Node n1 = null;
      if (moduleList != null) {
        for (int i = 0; i < moduleList.size(); i++) {
          n = (Node) moduleList.get(i);
          n1 = n.selectSingleNode("module-file");
          if (n1 != null) {
            moduleConfigFile = filePath + n1.getText();
            // A module file that cannot be read or parsed throws and aborts the rest of the load,
            // including any modules listed after it.
            this.loadTransFile(moduleConfigFile);
          }
        }
      }

    } finally {
      if (inFile != null) {
        inFile.close();
      }
    }
  }

  /**
   * 取得动作配置项
   *
   * @param key
   *          String 动作的路径
   * @return ActionItem 动作配置项 没找到则返回null
   */
  public ActionItem getActionItem(String key) {
    // Returns null for a path that has no entry.
    Object obj = this.actionItemList.get(key);
    if (obj == null) {
      return null;
    }
    return (ActionItem) obj;
  }

  /**
   * 取得交易配置项
   *
   * @param key
   *          String 交易ID
   * @return TransItem 交易配置项 没找到则返回null
   */
  public TransItem getTransItem(String key) {
    Object obj = this.transItemList.get(key);
    if (obj == null) {
      return null;
    }
    return (TransItem) obj;
  }

  // 访问器部分

  public IOperLog getOperLogClass() {
    return operLogClass;
  }

  public String getPlatVersion() {
    return platVersion;
  }

  /**
   * @return Returns the defUserID.
   */
  public String getDefUserID() {
    return defUserID;
  }

  /**
   * @return Returns the transParamID.
   */
  public String getTransParamID() {
    return transParamID;
  }

  /**
   * @return Returns the defTransID.
   */
  public String getDefTransID() {
    return defTransID;
  }

  /**
   * @return Returns the loginForwardName.
   */
  public String getLoginForwardName() {
    return loginForwardName;
  }

  /**
   * @return Returns the cancelForwardName.
   */
  public String getCancelForwardName() {
    return cancelForwardName;
  }

  /**
   * @return Returns the failureForwardName.
   */
  public String getFailureForwardName() {
    return failureForwardName;
  }

  /**
   * @return Returns the successForwardName.
   */
  public String getSuccessForwardName() {
    return successForwardName;
  }

  /**
   * @return Returns the checkPropertyID.
   */
  public String getCheckPropertyID() {
    return checkPropertyID;
  }

  /**
   * @return Returns the infoPropertyID.
   */
  public String getInfoPropertyID() {
    return infoPropertyID;
  }

  /**
   * @return Returns the transAuthClass.
   */
  public ITransAuth getTransAuthClass() {
    return transAuthClass;
  }

  public String getUnauthorizedForwardName() {
    return unauthorizedForwardName;
  }

  public void setUnauthorizedForwardName(String unauthorizedForwardName) {
    // Changes the shared instance, so every caller sees the new value.
    this.unauthorizedForwardName = unauthorizedForwardName;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    // Changes the shared instance for every caller, even for versions that never read run-mode
    // from the file.
    this.mode = mode;
  }
}
