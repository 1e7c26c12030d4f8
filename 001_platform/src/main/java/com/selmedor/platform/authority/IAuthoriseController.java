package com.selmedor.platform.authority;

import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.core.tree.ITree;

/**
 * <p>
 * 验权控制器，对用户身份是否合法进行检查<br>
 * Description: 判断是否登陆、是否具备访问权限<br>
 * </p>
 */
public interface IAuthoriseController {
	/**
	 * <p>
	 * 判断对当前的资源请求是否需要先登录 <br>
	 * 
	 * </p>
	 * 
	 * @param resId
	 *            资源编码
	 * @param url
	 *            请求资源
	 * @return true 需要登录 false 不需要登录
	 */
	public boolean needLogin(String resId, String url);
	
	/**
	 * <p>
	 * 验证用户是否有资源访问权限<br>
	 * 
	 * </p>
	 * 
	 * @param userId
	 *            用户编码
	 * @param resId
	 *            资源编码
	 * @return true 有权限，执行下一步 <br>
	 *         false 无权限
	 */
	public boolean permit(String userId,String resId);

	/**
	 * <p>
	 * 验证用户是否有资源访问权限<br>
	 * 
	 * </p>
	 * 
	 * @param userId
	 *            用户编码
	 * @param resId
	 *            资源编码
	 * @param url
	 *            请求资源
	 * @return true 有权限，执行下一步 <br>
	 *         false 无权限
	 */
	public boolean permit(String userId,String resId,String url);
	
	/**
	 * In AuthoriseControllerImpl, this and the two tree methods below return null rather than an
	 * empty tree when no function matches, so callers must check for null.
	 */
	public ITree<Function> getUserMenuTree(String userId);

	public ITree<Function> getRoleFuncTree(String roleId);

	public ITree<Function> getUserFuncTree(String userId);
}
