package com.selmedor.platform.authority;

import com.selmedor.platform.authority.domain.LoginObject;

/**
 * <p>
 * 登陆控制器，对用户身份是否合法进行检查<br>
 * Description: 判断是否登陆<br>
 * 
 * </p>
 */
public interface ILoginController {
	/**
	 * <p>判断用户登陆状态是否合法<p>
	 * @param lo 登陆对象
	 * @return true 合法，已登陆<br>
	 *         false 非法
	 */
	public boolean isLogin(LoginObject lo);

	/**
	 * <p>
	 * 判断用户是否已经登陆<br>
	 * 
	 * </p>
	 * 
	 * @param key
	 *            客户标识
	 * @return true 已登陆<br>
	 * false 未登陆
	 */
	public boolean isLogin(String key);

	/**
	 * <p>
	 * 登陆<br>
	 * 
	 * </p>
	 * 
	 * @param lo
	 *            登陆对象
	 * @return LoginObject 登陆对象
	 */
	public LoginObject login(LoginObject lo);

	/**
	 * <p>
	 * 注销登录<br>
	 * 
	 * </p>
	 * 
	 * @param lo
	 *            登陆对象
	 */
	public void logout(LoginObject lo);
	
	/**
	 * <p>
	 * 注销登录<br>
	 * 
	 * </p>
	 * 
	 * @param key
	 *            客户标识
	 */
	public void logout(String key);
}
