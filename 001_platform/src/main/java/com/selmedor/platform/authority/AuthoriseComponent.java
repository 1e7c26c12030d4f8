/*
 * Builds the MyBatis setup for the privilege tables and chooses the four authority services that
 * callers read through the getters. The caller sets the DataSource and then calls init. init
 * registers both mapper interfaces, passes the resulting SqlSessionFactory to the static DBHelper
 * and then fills each service field. For each service, a Spring bean of a fixed name is used if
 * the lookup succeeds. Otherwise the built-in implementation is wrapped in a JDK dynamic proxy
 * whose handler is a DelegateService.
 */
package com.selmedor.platform.authority;

import com.selmedor.platform.authority.dao.FunctionMapper;
import com.selmedor.platform.authority.dao.PrivilegeMapper;
import com.selmedor.platform.authority.db.DBHelper;
import com.selmedor.platform.authority.impl.AuthoriseControllerImpl;
import com.selmedor.platform.authority.impl.FunctionManagerImpl;
import com.selmedor.platform.authority.impl.LoginControllerImpl;
import com.selmedor.platform.authority.impl.PrivilegeAuthorizerImpl;
import com.selmedor.platform.authority.proxy.DelegateService;
import com.selmedor.platform.core.spring.util.SpringHelp;

import java.lang.reflect.Proxy;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.TransactionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

public class AuthoriseComponent {
	/**
	 * Must be set before init, which passes it unchanged into the MyBatis Environment.
	 */
	private DataSource		dataSource				= null;
	// 登陆控制器
	private ILoginController		loginController			= null;
	// 验权控制器
	private IAuthoriseController	authoriseController		= null;
	// 菜单提供器
	private IFunctionManager		functionManager			= null;
	// 权限管理器
	private IPrivilegeAuthorizer	privilegeAuthorizer		= null;

	public ILoginController getLoginController() {
		return loginController;
	}

	public void setLoginController(ILoginController loginController) {
		this.loginController = loginController;
	}

	public IAuthoriseController getAuthoriseController() {
		return authoriseController;
	}

	public void setAuthoriseController(IAuthoriseController authoriseController) {
		this.authoriseController = authoriseController;
	}

	public IFunctionManager getFunctionManager() {
		return functionManager;
	}

	public void setFunctionManager(IFunctionManager functionManager) {
		this.functionManager = functionManager;
	}

	public IPrivilegeAuthorizer getPrivilegeAuthorizer() {
		return privilegeAuthorizer;
	}

	public void setPrivilegeAuthorizer(
			IPrivilegeAuthorizer privilegeAuthorizer) {
		this.privilegeAuthorizer = privilegeAuthorizer;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * init reassigns all four service fields, so services given through the setters before init
	 * are overwritten.
	 */
	public void init() {
		TransactionFactory transactionFactory = new JdbcTransactionFactory();
		Environment env = new Environment("privilegeDb",	transactionFactory, this.dataSource);
		Configuration cfg = new Configuration(env);
		cfg.addMapper(PrivilegeMapper.class);
		cfg.addMapper(FunctionMapper.class);
		SqlSessionFactory factory = new SqlSessionFactoryBuilder().build(cfg);
		// Stored in a static field, so every component instance and DBHelper caller shares the
		// factory built last; the default implementations get their mappers through DBHelper.
		DBHelper.setFactory(factory);
		this.initComponent();
	}

	/**
	 * Each lookup stands alone: any Exception from SpringHelp.getBean for one name switches only
	 * that service to its built-in implementation wrapped by createProxy.
	 */
	private void initComponent(){
		try {
			this.loginController = (ILoginController)SpringHelp.getBean("loginController");
		} catch (Exception e) {
			this.loginController = (ILoginController) this.createProxy(ILoginController.class, new LoginControllerImpl());
		}
		
		try {
			this.authoriseController = (IAuthoriseController)SpringHelp.getBean("authoriseController");
		} catch (Exception e) {
			this.authoriseController = (IAuthoriseController) this.createProxy(IAuthoriseController.class, new AuthoriseControllerImpl());
		}
		
		try {
			this.functionManager = (IFunctionManager)SpringHelp.getBean("functionManager");
		} catch (Exception e) {
			this.functionManager = (IFunctionManager) this.createProxy(IFunctionManager.class, new FunctionManagerImpl());
		}
		
		try {
			this.privilegeAuthorizer = (IPrivilegeAuthorizer)SpringHelp.getBean("privilegeAuthorizer");
		} catch (Exception e) {
			this.privilegeAuthorizer = (IPrivilegeAuthorizer) this.createProxy(IPrivilegeAuthorizer.class, new PrivilegeAuthorizerImpl());
		}
	}
	
	/**
	 * The result implements only interfaceType, so it casts to that interface but not to the
	 * implementation class; every call goes to a DelegateService built around target.
	 */
	private Object createProxy(Class<?> interfaceType,Object target){
		return Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                new Class[]{interfaceType}, 
                new DelegateService(target));
	}
}
