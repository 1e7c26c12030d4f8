package com.selmedor.platform.workflow;

import com.selmedor.platform.workflow.bean.ActivityBean;
import com.selmedor.platform.workflow.bean.ActivityInfoBean;
import com.selmedor.platform.workflow.bean.GroupBean;
import com.selmedor.platform.workflow.bean.ProcInstBean;
import com.selmedor.platform.workflow.bean.UserBean;

import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * [接口]工作流业务处理接口
 */
public interface IWFService {

	/**
	 * 部署流程，可以是zip，bar，bpmn20.xml文件
	 * @param zipFile 压缩文件流
	 * @param userId 部署人，作为部署的名称
	 * @throws Exception
	 */
	public void deployProcessDefinition(ZipInputStream zipFile, String userId) throws Exception;
	/**
	 * Same deployment as the overload above, with an added category argument. Category and userId
	 * are both Strings, so passing them in the wrong order still compiles and goes unnoticed at
	 * build time. Keep category in the middle and userId last, matching the two-argument form.
	 */
	public void deployProcessDefinition(ZipInputStream zipFile, String category, String userId) throws Exception;
	
	/**
	 * 根据Key启动流程
	 * @param processKey 流程的Key
	 * @param businessKey 业务Key
	 * @param starter 启动者，设置act_hi_procinst.START_USER_ID_
	 * @return 流程实例
	 * @throws Exception
	 */
	public ProcInstBean startProcessInstanceByKey(String processKey, String businessKey, String starter) throws Exception;
	
	/**
	 * 根据Key启动流程
	 * @param processKey 流程的Key
	 * @param businessKey 业务Key
	 * @param starter 启动者，设置act_hi_procinst.START_USER_ID_
	 * @param variables 流程变量
	 * @return 流程实例
	 * @throws Exception
	 */
	public ProcInstBean startProcessInstanceByKey(String processKey, String businessKey, String starter, Map<String, Object> variables) throws Exception;
	
	/**
	 * 根据任务ID拾取任务
	 * @param taskId 任务ID
	 * @param userId 拾取者，设置act_ru_task.ASSIGNEE_
	 */
	public void claimByTaskId(String taskId, String userId);
	
	/**
	 * 根据任务ID回退任务
	 * @param taskId 任务ID
	 */
	public void unclaimByTaskId(String taskId);
	
	/**
	 * 根据任务ID修改设置处理人
	 * @param taskId 任务ID
	 * @param assignee 处理人
	 */
	public void changeAssigneeByTaskId(String taskId, String assignee);
	
	/**
	 * 根据任务ID转发任务
	 * @param taskId 任务ID
	 * @param userId 转发人ID
	 */
	public void delegateTask(String taskId, String userId);
	
	/**
	 * 执行转发任务，完成操作
	 * @param taskId 任务ID
	 * @param variables 任务变量
	 */
	public void resolveTask(String taskId, Map<String, Object> variables);
	
	/**
	 * 添加候选用户
	 * @param taskId 任务ID
	 * @param userIds 候选用户ID列表
	 */
	public void addCandidateUsers(String taskId, List<String> userIds);
	
	/**
	 * [接口]删除候选者
	 * @param taskId 任务ID
	 */
	public void deleteCandidate(String taskId);
	
	/**
	 * 根据任务ID完成任务
	 * @param taskId 任务ID
	 * @param variables 任务变量
	 * @param userId 任务处理人，任务未被认领时由其认领
	 * @throws Exception
	 */
	public void completeByTaskId(String taskId, Map<String, Object> variables, String userId) throws Exception;

	/**
	 * 根据流程Key获取最新流程定义ID
	 * @param procDefKey 流程的Key
	 * @return 流程定义ID
	 * @throws Exception
	 */
	public String getProcDefIdByKey(String procDefKey) throws Exception;

	/**
	 * 返回一个指定的活动节点 
	 * @param procDefId 流程定义ID
	 * @param activityId 活动节点ID
	 */
	public ActivityBean getActivityById(String procDefId, String activityId) throws Exception;
	
	/**
	 * 返回下一个活动节点(用户第一个节点使用)
	 * @param procDefKey 流程Key
	 */
	public List<ActivityBean> getNextActivityForStart(String procDefKey) throws Exception;

	/**
	 * 返回下一个活动节点(用户第一个节点使用)
	 * @param procDefId 流程定义ID
	 */
	public List<ActivityBean> getNextActivityForStartById(String procDefId) throws Exception;

	/**
	 * 根据当前任务ID,查询可以驳回的任务节点
	 * @param procDefId 流程定义ID
	 * @param activityId 活动节点ID
	 */
	public List<ActivityBean> getNextActivity(String procDefId, String activityId) throws Exception;
	
	/**
	 * 获取流程的全部流转节点
	 * @param procInstId 流程实例ID
	 */
	public List<ActivityInfoBean> traceProcess(String procInstId) throws Exception;

	/**
	 * 获取流程定义的真实流程图 
	 * @param resourceType 资源类型
	 * @param procDefId 流程定义ID
	 * @throws Exception
	 */
	public byte[] loadResourceByProcDefId(String resourceType, String procDefId) throws Exception;
	
	/**
	 * 获取流程实例正在执行的颜色流程图
	 * @param resourceType 资源类型
	 * @param procInstId 流程实例ID
	 * @throws Exception
	 */
	public byte[] loadResourceByProcInstId(String resourceType, String procInstId) throws Exception;

	/**
	 * 查看当前节点 
	 * @param procDefId 流程定义ID
	 * @param procInstId 流程实例ID
	 */
	public List<ActivityBean> getCurrentActivitis(String procDefId, String procInstId) throws Exception;
	
	/**
	 * 获得代办任务SQL
	 * @param userId 用户ID
	 */
	public String getTodoSQL(String userId) throws Exception;

	/**
	 * 获得代办任务SQL
	 * @param userId 用户ID
	 * @param membershipTableName 用户角色关系表表名
	 * @param userIdColumn 关系表中用户ID的列名
	 * @param roleIdColumn 关系表中角色ID的列名
	 */
	public String getTodoSQL(String userId, String membershipTableName, String userIdColumn, String roleIdColumn) throws Exception;

	/**
	 * 获得我参与的
	 * @param userId 用户ID
	 */
	public String getInvolvedSQL(String userId);
	
	/**
	 * 候选人是否有此流程执行权限
	 * @param userId 用户ID
	 */
	public List<String> candidateProcess(String userId);
	
	/**
	 * 候选人是否有此流程执行权限
	 * @param userId 用户ID
	 */
	public List<String> candidateProcess(String userId, int firstResult, int maxResults);
	
	/**
	 * [接口]新增工作流用户
	 * @param userInfo 用户对象
	 * @throws Exception 异常
	 */
	public void newUser(UserBean userInfo) throws Exception;

	/**
	 * [接口]删除工作流用户
	 * @param userId 用户ID
	 */
	public void deleteUser(String userId);

	/**
	 * [接口]更新工作流用户
	 * @param userInfo 用户对象
	 * @throws Exception 异常
	 */
	public void updateUser(UserBean userInfo) throws Exception;
	
	/**
	 * [接口]新增工作流组
	 * @param groupInfo 组对象
	 * @throws Exception 异常
	 */
	public void newGroup(GroupBean groupInfo) throws Exception;

	/**
	 * [接口]删除工作流组
	 * @param groupId 组ID
	 */
	public void deleteGroup(String groupId);

	/**
	 * [接口]更新工作流组
	 * @param groupInfo 组对象
	 * @throws Exception
	 */
	public void updateGroup(GroupBean groupInfo) throws Exception;
	
	/**
	 * [接口]创建用户和工作流组之间的关系关联
	 * @param userId 用户ID
	 * @param groupIds 组ID列表
	 */
	public void createMembership(String userId, List<String> groupIds);
	
	/**
	 * [接口]删除用户与工作流组的关联
	 * @param userId 用户ID
	 */
	public void deleteMembershipByUserId(String userId);
	
	/**
	 * [接口]根据组ID删除用户与工作流组的关联
	 * @param groupId 组ID
	 */
	public void deleteMembershipByGroupId(String groupId);
	
}
