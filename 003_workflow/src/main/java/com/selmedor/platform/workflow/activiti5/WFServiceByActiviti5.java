/*
 * Implements the platform's workflow service on the Activiti 5 engine, converting between the
 * platform's beans and engine objects. Process start, claiming, completion, delegation and
 * identity upkeep go through the injected engine services inside Spring transactions. Route
 * previews walk the parsed definition graph from the start or a given activity, pass through
 * gateways and expand called processes, producing nested ActivityBean trees. Tracing and
 * current-activity lookups combine runtime executions with definition geometry or history. Two
 * methods return SQL subquery text for to-do and involved lists, and both depend on the V_BUSI_KEY
 * variable written when a process starts.
 */
package com.selmedor.platform.workflow.activiti5;

import com.selmedor.platform.workflow.IWFService;
import com.selmedor.platform.workflow.bean.ActivityBean;
import com.selmedor.platform.workflow.bean.ActivityInfoBean;
import com.selmedor.platform.workflow.bean.GroupBean;
import com.selmedor.platform.workflow.bean.ProcInstBean;
import com.selmedor.platform.workflow.bean.TaskBean;
import com.selmedor.platform.workflow.bean.UserBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.NativeGroupQuery;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.CallActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.Task;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class WFServiceByActiviti5 implements IWFService {

	/**
	 * Engine services injected by Spring; the repository service is also cast to its
	 * implementation class in findProcessDefinitionEntity.
	 */
	@Autowired
	private RuntimeService runtimeService;
	@Autowired
	private TaskService taskService;
	@Autowired
	private RepositoryService repositoryService;
	@Autowired
	private HistoryService historyService;
	@Autowired
	private ManagementService managementService;
	@Autowired
	private IdentityService identityService;

	@Override
	@Transactional
	public void deployProcessDefinition(ZipInputStream zipInputStream,
			String userId) throws Exception {
		// Delegates with a null category, so the deployment carries no category.
		this.deployProcessDefinition(zipInputStream, null, userId);
	}

	@Override
	@Transactional
	public void deployProcessDefinition(ZipInputStream zipInputStream,
			String category, String userId) throws Exception {
		// The caller's id is stored as the deployment name, which is why a null or empty id is
		// rejected before anything is deployed.
		if (userId == null || "".equals(userId)) {
			throw new Exception("userId不允许为空");
		} else {
			repositoryService.createDeployment().name(userId)
					.category(category).addZipInputStream(zipInputStream)
					.deploy();
		}
	}

	@Override
	@Transactional
	public ProcInstBean startProcessInstanceByKey(String procDefKey,
			String businessKey, String startUserId) throws Exception {
		// Passes null variables; the four-argument overload replaces them with a fresh map.
		return this.startProcessInstanceByKey(procDefKey, businessKey,
				startUserId, null);
	}

	@Override
	@Transactional
	public ProcInstBean startProcessInstanceByKey(String procDefKey,
			String businessKey, String startUserId, Map<String, Object> variables)
			throws Exception {
		if(startUserId == null || "".equals(startUserId)) {
			throw new Exception("userId不允许为空");
		} else {
			// Registers the starter as the authenticated user for the calling thread before the
			// start call, so the engine records it as the instance's start user, which
			// getInvolvedSQL later matches on.
			identityService.setAuthenticatedUserId(startUserId);
			if (variables == null)
				variables = new HashMap<String, Object>();
			// The business key is also copied into the V_BUSI_KEY variable because the to-do and
			// involved SQL join on that variable; an instance started with an empty key gets no
			// such variable, and those inner joins leave it out of both lists.
			if (!StringUtils.isEmpty(businessKey))
				variables.put("V_BUSI_KEY", businessKey);
			// 启动实例
			ExecutionEntity executionEntity = (ExecutionEntity) runtimeService
					.startProcessInstanceByKey(procDefKey, businessKey, variables);
			// The instance returned by the engine is cast to ExecutionEntity, and its ids and
			// business key fill the bean.
			ProcInstBean procInstBean = new ProcInstBean();
			procInstBean.setProcInstId(executionEntity.getProcessInstanceId());
			procInstBean.setProcDefId(executionEntity.getProcessDefinitionId());
			procInstBean.setBusinessKey(executionEntity.getBusinessKey());
			// 流程启动后task为第一个节点
			List<TaskBean> taskBeans = new ArrayList<>();
			// Queries every task the instance has after starting, so a start that forks into
			// parallel branches yields several TaskBeans and an instance that ends at once yields
			// an empty list.
			this.populateTask(taskService.createTaskQuery().processInstanceId(executionEntity.getProcessInstanceId()).list(), taskBeans);
			procInstBean.setTaskBeans(taskBeans);
			return procInstBean;
		}
	}

	@Override
	@Transactional
	public void unclaimByTaskId(String taskId) {
		taskService.unclaim(taskId);
	}

	@Override
	@Transactional
	public void claimByTaskId(String taskId, String userId) {
		// An empty id is normalised to null so the engine is given no user rather than a blank
		// user id.
		if ("".equals(userId))
			userId = null;
		taskService.claim(taskId, userId);
	}

	@Override
	@Transactional
	public void changeAssigneeByTaskId(String taskId, String userId) {
		// As in claimByTaskId, an empty id becomes null, so the assignee is cleared instead of
		// being set to a blank string.
		if ("".equals(userId))
			userId = null;
		taskService.setAssignee(taskId, userId);
	}

	@Override
	@Transactional
	public void delegateTask(String taskId, String userId) {

		taskService.delegateTask(taskId, userId);
	}

	@Override
	@Transactional
	public void resolveTask(String taskId, Map<String, Object> variables) {
		taskService.resolveTask(taskId, variables);
	}

	@Override
	@Transactional
	public void addCandidateUsers(String taskId,List<String> userIds) {
		
		// Null and empty entries are skipped, so a list like ["u1", "", null] adds only u1 as a
		// candidate.
		for (String userId : userIds) {
			if (userId != null && !"".equals(userId))
				taskService.addCandidateUser(taskId, userId);
		}
	}

	@Override
	@Transactional
	public void deleteCandidate(String taskId) {
		
		// Each identity link carries a user id or a group id; for each non-empty one the candidate
		// link is removed, whatever the type of the link read here.
		List<IdentityLink> identityLinks = taskService.getIdentityLinksForTask(taskId);
		for (IdentityLink identityLink : identityLinks) {
			if (identityLink.getUserId() != null && !"".equals(identityLink.getUserId()))
				taskService.deleteUserIdentityLink(taskId, identityLink.getUserId(),"candidate");
			if (identityLink.getGroupId() != null && !"".equals(identityLink.getGroupId()))
				taskService.deleteGroupIdentityLink(taskId, identityLink.getGroupId(),"candidate");
		}
	}

	@Override
	@Transactional
	public void completeByTaskId(String taskId, Map<String, Object> variables,
			String userId) throws Exception {
		if (userId == null || "".equals(userId))
			throw new Exception("userId（任务处理人编号）不允许为空");
		// The task must exist; claiming an unassigned task first makes the completing user its
		// recorded assignee before completion.
		Task task = taskService.createTaskQuery()
			 	.taskId(taskId).singleResult();
		String assignee = task.getAssignee();
		// 如果当前任务未被认领
		if(assignee == null){
			taskService.claim(task.getId(), userId);
		} else if (!userId.equals(assignee)) { //如果当前任务已经被认领
			throw new Exception("该任务已被[" + assignee + "]占有,请刷新任务列表!");
		}
		taskService.complete(task.getId(), variables);
	}
	
	@Override
	public String getProcDefIdByKey(String procDefKey) throws Exception{
		// latestVersion selects the highest deployed version of the key, so the returned id
		// changes each time a new version is deployed.
		ProcessDefinition processDefinition = repositoryService
			.createProcessDefinitionQuery()
			.processDefinitionKey(procDefKey).latestVersion()
			.singleResult();
		if(processDefinition == null)
			throw new Exception("根据流程定义KEY" + procDefKey + "未找到对应的流程定义");
		return processDefinition.getId();
	}

	@Override
	public List<ActivityBean> getNextActivityForStart(String procDefKey)throws Exception {
		List<ActivityBean> activityBeans = new ArrayList<>();
		ProcessDefinition processDefinition = repositoryService
				.createProcessDefinitionQuery()
				.processDefinitionKey(procDefKey).latestVersion()
				.singleResult();
		if(processDefinition == null)
			throw new Exception("根据流程定义KEY" + procDefKey + "未找到对应的流程定义");
		/*从流程起始位置搜寻后续活动节点,并封装下一个节点*/
		ProcessDefinitionEntity processDefinitionEntity = findProcessDefinitionEntity(processDefinition.getId());
		// The entity is needed rather than the ProcessDefinition interface because the entity
		// exposes the parsed activity graph and its initial activity.
		ActivityImpl startActivity = processDefinitionEntity.getInitial();
		// The beans describe the activities reached from the initial activity's outgoing
		// transitions, not the initial activity itself.
		getNextActivity(startActivity, activityBeans);
		return activityBeans;
		
	}
	
	@Override
	public List<ActivityBean> getNextActivityForStartById(String procDefId) throws Exception {
		List<ActivityBean> activityBeans  = new ArrayList<ActivityBean>();
		ProcessDefinitionEntity processDefinitionEntity = findProcessDefinitionEntity(procDefId);
		/*从流程起始位置搜寻后续活动节点，并封装下一个节点*/
		ActivityImpl startActivity = processDefinitionEntity.getInitial();
		getNextActivity(startActivity, activityBeans);
		return activityBeans;
	}

	@Override
	public List<ActivityBean> getNextActivity(String procDefId, String activityId) 
			throws Exception {
		List<ActivityBean> activityBeans  = new ArrayList<ActivityBean>();
		ProcessDefinitionEntity processDefinitionEntity = findProcessDefinitionEntity(procDefId);
		// findActivity gives null for an id that is not in this definition, and that case is
		// turned into an exception here.
		ActivityImpl currentActivity = processDefinitionEntity.findActivity(activityId);
		if(currentActivity == null)
			throw new Exception("根据activityId:" + activityId + "未找到对应的节点");
		getNextActivity(currentActivity, activityBeans);
		return activityBeans;
	}

	@Override
	public List<ActivityInfoBean> traceProcess(String procInstId) throws Exception{
		List<ActivityInfoBean> activityInfos = new ArrayList<ActivityInfoBean>();
		// Executions are read first so that each definition activity can be marked current when an
		// active execution sits on it.
		List<Execution> executionList = runtimeService
			.createExecutionQuery().processInstanceId(procInstId).list();
		ProcessInstance processInstance = runtimeService.createProcessInstanceQuery()
			.processInstanceId(procInstId).singleResult();
		// An ended instance is not found by the runtime query, so for it the method returns an
		// empty list rather than failing.
		if (processInstance != null) {
			ProcessDefinitionEntity processDefinitionEntity = findProcessDefinitionEntity(processInstance
					.getProcessDefinitionId());
			/*获取流程中所有活动节点*/
			List<ActivityImpl> activityList = processDefinitionEntity.getActivities();
			/*对节点进行封装*/
			for (ActivityImpl activity : activityList) {
				// An activity is current only if an execution is both at it and active; inactive
				// parent executions of forks or scopes do not mark it.
				boolean isCurrent = false;
				/*设置当前活动节点*/
				for (Execution execution : executionList) {
					if (activity.getId().equals(execution.getActivityId())
							&& ((ExecutionEntity) execution).isActive()) {
						isCurrent = true;
					}
				}
				ActivityInfoBean activityInfoBean = packageSingleActivityInfo(
						activity, processInstance, isCurrent);
				activityInfos.add(activityInfoBean);
			}
		}
		return activityInfos;
	}

	@Override
	public byte[] loadResourceByProcDefId(String resourceType, String procDefId) throws Exception {
		ProcessDefinition processDefinition = repositoryService
				.createProcessDefinitionQuery().processDefinitionId(procDefId)
				.singleResult();
		String resourceName = "";
		// resourceType is compared case-sensitively, so "IMAGE" or "Xml" is rejected like any
		// other value.
		if (resourceType.equals("image")) {
			resourceName = processDefinition.getDiagramResourceName();
		} else if (resourceType.equals("xml")) {
			resourceName = processDefinition.getResourceName();
		} else {
			throw new Exception("不符合要求的resourceType，候选值为(image||xml)");
		}
		InputStream resourceAsStream = repositoryService.getResourceAsStream(
				processDefinition.getDeploymentId(), resourceName);
		// The whole resource is read into memory as one byte array.
		return IOUtils.toByteArray(resourceAsStream);
	}

	@Override
	public byte[] loadResourceByProcInstId(String resourceType, String procInstId)
			throws Exception {
		// History is queried instead of runtime so the resource is also found for instances that
		// have ended.
		HistoricProcessInstance processInstance = historyService
				.createHistoricProcessInstanceQuery().processInstanceId(procInstId)
				.singleResult();
		return loadResourceByProcDefId(resourceType, processInstance.getProcessDefinitionId());
	}

	@Override
	public List<ActivityBean> getCurrentActivitis(String procDefId, String procInstId)
			throws Exception {
		List<ActivityBean> activityBeans = new ArrayList<ActivityBean>();
		ActivityBean activityBean = new ActivityBean();
		List<Execution> executions = runtimeService
				.createExecutionQuery().processInstanceId(procInstId).list();
		// Each active execution adds one bean, so a process waiting in two parallel branches
		// returns two; activities are looked up in the procDefId passed in, not in each
		// execution's own definition.
		if (executions != null && executions.size() > 0) {
			/*获取当前流程所有的激活节点后，根据激活节点流程定义ID和节点ID查询节点信息并封装*/
			ExecutionEntity execution = null;
			for (int i = 0; i < executions.size(); i++) {
				execution = ((ExecutionEntity) executions.get(i));
				if (execution.isActive()) {
					activityBean = getActivityById(procDefId, execution.getActivityId());					
					activityBeans.add(activityBean);
				}
			}
		}
		else{
			 //流程结束查询历史 
			HistoricActivityInstance hisActInst = historyService.createHistoricActivityInstanceQuery()
					.processInstanceId(procInstId)
					.activityType("endEvent")
					.singleResult();
			// With no executions left the instance is taken as ended, and its recorded endEvent
			// fills the bean created before the if.
			activityBean.setActivityId(hisActInst.getActivityId());
			activityBean.setActivityName(hisActInst.getActivityName());
			activityBean.setActivityType(hisActInst.getActivityType());
			activityBeans.add(activityBean);
		}

		return activityBeans;
	}
	@Override
	public ActivityBean getActivityById(String procDefId, String activityId)
			throws Exception {
		ProcessDefinitionEntity processDefinitionEntity = findProcessDefinitionEntity(procDefId);	
		ActivityImpl activity = processDefinitionEntity.findActivity(activityId);	
		if(activity == null) 
			throw new Exception("根据activityId:" + activityId + "未找到对应的节点");						
		return getActivityBean(activity);
	}
	
	@Override
	public String getTodoSQL(String userId) throws Exception {
		// Defaults to the engine's own membership table and its user and group id columns.
		return this.getTodoSQL(userId, "ACT_ID_MEMBERSHIP", "USER_ID_", "GROUP_ID_");
	}

	@Override
	public String getTodoSQL(String userId, String membershipTableName,
			String userIdColumn, String roleIdColumn) throws Exception {
		// Only the table name is checked; the two column names are inserted as given.
		if(membershipTableName == null || "".equals(membershipTableName.trim()))
			throw new Exception("用户角色关系表表名不能为空!");
		// 转义单引号
		String safeUserId = userId == null ? null : userId.replace("'", "''");
		// Single quotes in the user id are doubled before it is placed inside SQL literals, e.g.
		// O'Neil becomes 'O''Neil'.
		StringBuilder sqlBuilder = new StringBuilder();
		// The text is wrapped in parentheses so callers can use it as a derived table. A task is
		// selected when it is assigned to the user, or when it is unassigned and the user is a
		// direct candidate, belongs through the membership table to a candidate group, or the task
		// has no identity link at all; AND binding before OR gives this grouping. DISTINCT
		// collapses the repeated rows the left join gives a task with several links.
		sqlBuilder.append("(")
		.append("SELECT DISTINCT ")
		.append(" T.ID_ AS TASK_ID, ")
		.append(" T.TASK_DEF_KEY_ AS ACTIVITY_ID, ")
		.append(" T.NAME_ AS ACTIVITY_NAME, ")
		.append(" T.PROC_INST_ID_ AS PROC_INST_ID, ")
		.append(" T.PROC_DEF_ID_ AS PROC_DEF_ID, ")
		.append(" TO_CHAR(T.CREATE_TIME_, 'yyyy-MM-dd HH24:mi:ss') AS CREATE_TIME,")
		.append(" V.TEXT_ ").append(" V_BUSI_KEY").append(" ")
		.append(" FROM ACT_RU_TASK T ")
		.append(" LEFT JOIN ACT_RU_IDENTITYLINK I ON T.ID_ = I.TASK_ID_ ")
		.append(" JOIN ACT_RU_VARIABLE V ON T.PROC_INST_ID_ = V.PROC_INST_ID_ AND V.NAME_ = 'V_BUSI_KEY' ")
		.append(" WHERE ((T.ASSIGNEE_ IS NULL AND (I.TYPE_ = 'candidate' AND I.USER_ID_ = '")
		.append(safeUserId).append("' ")
		.append(" OR ")
		.append(" EXISTS (SELECT 1 FROM ").append(membershipTableName).append(" M ")
		.append("WHERE M.").append(userIdColumn).append(" = '").append(safeUserId).append("' ")
		.append("AND M.").append(roleIdColumn).append(" = I.GROUP_ID_) ")
		.append(" OR ").append(" I.TASK_ID_ IS NULL)) ")
		.append("OR T.ASSIGNEE_ = '").append(safeUserId).append("')) ");
		// The timestamp is formatted with TO_CHAR and an HH24 mask, so the text needs a database
		// that accepts that function and mask.
		return sqlBuilder.toString();
	}

	@Override
	public String getInvolvedSQL(String userId) {
		// 转义单引号
		String safeUserId = userId == null ? null : userId.replace("'", "''");
		// Selects history activity rows of each instance the user started or was assignee of some
		// activity in. Keeping rows with no end time or of type endEvent leaves, per instance, its
		// open activities or, once ended, its end event, so an instance with two open branches
		// yields two rows. The inner join on V_BUSI_KEY leaves out instances without that
		// variable.
		return new StringBuilder()
		.append(" (SELECT T.PROC_DEF_ID_ AS PROC_DEF_ID, ")
		.append(" T.PROC_INST_ID_ AS PROC_INST_ID, ")
		.append(" T.ACT_ID_ AS ACTIVITY_ID, ")
		.append(" T.ACT_NAME_ AS ACTIVITY_NAME, ")
		.append(" TO_CHAR(T.START_TIME_,'yyyy-MM-dd HH24:mi:ss') AS CREATE_TIME, ")
		.append(" V.TEXT_ AS V_BUSI_KEY ")
		.append(" FROM ACT_HI_ACTINST T ")
		.append(" JOIN ACT_HI_VARINST V ON T.PROC_INST_ID_ = V.PROC_INST_ID_ ")
		.append(" WHERE V.NAME_ = 'V_BUSI_KEY' ")
		.append(" AND (T.END_TIME_ IS NULL OR T.ACT_TYPE_ = 'endEvent') ")
		.append(" AND (EXISTS (SELECT 1 FROM ACT_HI_ACTINST HT WHERE T.PROC_INST_ID_ = HT.PROC_INST_ID_ AND HT.ASSIGNEE_ = '").append(safeUserId).append("') ")
		.append("  OR EXISTS (SELECT 1 FROM ACT_HI_PROCINST PT WHERE T.PROC_INST_ID_ = PT.PROC_INST_ID_ AND PT.START_USER_ID_ = '").append(safeUserId)
		.append("')) ")
		.append(" )").toString();
	}

	@Override
	public List<String> candidateProcess(String userId) {
		List<String> procDefIds = new ArrayList<>();
		// startableByUser restricts the list to definitions this user is authorised to start.
		List<ProcessDefinition> processDefinitions = 
				repositoryService.createProcessDefinitionQuery().startableByUser(userId).list();
		for (ProcessDefinition processDefinition : processDefinitions) {
			procDefIds.add(processDefinition.getId());
		}
		return procDefIds;
	}
	
	@Override
	public List<String> candidateProcess(String userId, int firstResult, int maxResults) {
		List<String> procDefIds = new ArrayList<>();
		// firstResult is the zero-based row offset and maxResults the page size, e.g. 20 and 10
		// return the third page of ten.
		List<ProcessDefinition> processDefinitions = 
				repositoryService.createProcessDefinitionQuery().startableByUser(userId).listPage(firstResult, maxResults);
		for (ProcessDefinition processDefinition : processDefinitions) {
			procDefIds.add(processDefinition.getId());
		}
		return procDefIds;
	}
	
	private void getNextActivity(PvmActivity activity, List<ActivityBean> activityBeans) throws Exception{
		ActivityBean activityBean = null;
		// The outgoing transitions are copied into a new list, and that copy is what gets sorted.
		List<PvmTransition> outgoingTransitions = new ArrayList<PvmTransition>(activity.getOutgoingTransitions());
		/*根据类继承关系,Comparator中的泛型必须为提供对应比较方法的父类型*/
		Collections.sort(outgoingTransitions, new Comparator<PvmTransition>(){
			public int compare(PvmTransition t1, PvmTransition t2) {
				// Sorting by transition id makes the order of the returned beans follow those ids.
				return t1.getId().compareTo(t2.getId());
			}
	    });
		ActivityImpl outActivityImpl = null;
		for (PvmTransition outgoingTransition : outgoingTransitions) {
			outActivityImpl = ((TransitionImpl)outgoingTransition).getDestination();
			// A gateway is detected by "gateway" in its lowercased type. Reached from a
			// non-gateway, a gateway is not returned itself: its successors are added flat, e.g.
			// task A → G → B, C gives [B, C] with the G→B and G→C transition names. A gateway
			// reached from a gateway becomes a bean whose children hold its successors, so A → G1
			// → G2 → D, E gives [G2 with children D, E].
			if(outActivityImpl.getProperty("type").toString().toLowerCase().indexOf("gateway") >= 0){
				if(activity.getProperty("type").toString().toLowerCase().indexOf("gateway") >= 0) {	
					activityBean = getActivityBeanWithTransition(outgoingTransition, outActivityImpl);
					List<ActivityBean> childrenList = new ArrayList<ActivityBean>();
					getNextActivity(outActivityImpl, childrenList);
					activityBean.setChildren(childrenList);					
					activityBeans.add(activityBean);
				}
				else{
					getNextActivity(outActivityImpl, activityBeans);
				}
			}
			else{			
				activityBean = getActivityBeanWithTransition(outgoingTransition, outActivityImpl);
				activityBeans.add(activityBean);
			}
		}		
	}
	
	private ActivityBean getActivityBeanWithTransition(PvmTransition outgoingTransition, 
			ActivityImpl outActivity) throws Exception{
		ActivityBean activityBean = getActivityBean(outActivity);
		// An unnamed transition is labelled 提交; the condition text loses $, braces and both quote
		// kinds and is trimmed, e.g. ${result == 'pass'} becomes result == pass.
		activityBean.setTransitionName(outgoingTransition.getProperty("name") == null ? "提交" : (String) outgoingTransition.getProperty("name"));
		activityBean.setConditionText(outgoingTransition.getProperty("conditionText") == null ? null : ((String) outgoingTransition.getProperty("conditionText"))
				.replace("$", "").replace("{", "").replace("}", "").replace("'", "").replace("\"", "").trim());
		return activityBean;
	}
	
	private ActivityBean getActivityBean(ActivityImpl activity) throws Exception {
		Map<String, Object> properties = activity.getProperties();
		ActivityBean activityBean = new ActivityBean();
		activityBean.setActivityId(activity.getId());
		activityBean.setActivityName((String) properties.get("name"));				
		activityBean.setActivityType((String) properties.get("type"));	
		activityBean.setDocumentation((String) properties.get("documentation"));
		/*设置流程定义KEY和ID*/
		activityBean.setProcDefKey(activity.getProcessDefinition().getKey());
		activityBean.setProcDefId(activity.getProcessDefinition().getId());
		/*得到节点定义的详细信息*/
		TaskDefinition taskDef = null;
		// Only user tasks carry a TaskDefinition, so candidate groups and users stay unset for
		// every other activity type.
		ActivityBehavior activityBehavior = activity.getActivityBehavior();
		if (activityBehavior instanceof UserTaskActivityBehavior)
			taskDef = ((UserTaskActivityBehavior) activityBehavior).getTaskDefinition();
		/*设置分配组和分配人*/
		if (taskDef != null) {
			Set<Expression> expressions = taskDef.getCandidateGroupIdExpressions();
			if (!expressions.isEmpty()) {
				// The candidate lists hold the Expression objects themselves, not their text,
				// passed through a raw List.
				List list = Arrays.asList(expressions.toArray());
				activityBean.setCandidateGroups(list);					
			}
			expressions = taskDef.getCandidateUserIdExpressions();
			if (!expressions.isEmpty()) {
				List list = Arrays.asList(expressions.toArray());
				activityBean.setCandidateUsers(list);
			}
		}
		/*如果是子流程则继续向下搜寻*/
		String callProcDefKey = null;
		// For a call activity the children are the first activities of the latest version of the
		// called process, found through getNextActivityForStart, so nested call activities are
		// expanded in turn.
		if (activityBehavior instanceof CallActivityBehavior)
			callProcDefKey = ((CallActivityBehavior) activityBehavior).getProcessDefinitonKey();
		if (callProcDefKey != null) {
			List<ActivityBean> children = getNextActivityForStart(callProcDefKey);
			activityBean.setChildren(children);
		}
		return activityBean;
	}
	
	private ProcessDefinitionEntity findProcessDefinitionEntity(String procDefId) throws Exception {
		// Casting to RepositoryServiceImpl reaches the deployed, parsed definition with its
		// activities, behaviours and diagram coordinates, which the graph walks and tracing here
		// need.
		ProcessDefinitionEntity processDefinition = 
				(ProcessDefinitionEntity)((RepositoryServiceImpl)repositoryService).getDeployedProcessDefinition(procDefId);
		if(processDefinition == null)
			throw new Exception("根据流程定义ID" + procDefId + "未找到对应的流程定义");
		return processDefinition;
	}
	
	private ActivityInfoBean packageSingleActivityInfo(ActivityImpl activity,
			ProcessInstance processInstance, boolean isCurrent) {
		ActivityInfoBean activityInfoBean = new ActivityInfoBean();

		activityInfoBean.setCurrent(isCurrent);

		// Position and size are copied from the parsed definition so the activity can be located
		// on the image returned for resourceType image.
		activityInfoBean.setX(activity.getX());
		activityInfoBean.setY(activity.getY());
		activityInfoBean.setWidth(activity.getWidth());
		activityInfoBean.setHeight(activity.getHeight());
		Map<String, Object> vars = new HashMap<String, Object>();
		ActivityBehavior activityBehavior = activity.getActivityBehavior();
		if (activityBehavior instanceof UserTaskActivityBehavior) {
			Task currentTask = null;

			/*
			 * 当前节点的task
			 */
			if (isCurrent) {
				// Looked up only for current activities; singleResult expects at most one open
				// task of this activity in the instance.
				currentTask = taskService.createTaskQuery()
						.processInstanceId(processInstance.getId())
						.taskDefinitionKey(activity.getId()).singleResult();
			}

			UserTaskActivityBehavior userTaskActivityBehavior = (UserTaskActivityBehavior) activityBehavior;
			TaskDefinition taskDefinition = userTaskActivityBehavior
					.getTaskDefinition();

			/*
			 * 当前任务的分配角色
			 */
			Set<Expression> candidateGroupIdExpressions = taskDefinition
					.getCandidateGroupIdExpressions();
			// Role names and the current handler are filled only for user tasks with candidate
			// groups, which also guarantees setTaskGroup a non-empty set.
			if (!candidateGroupIdExpressions.isEmpty()) {

				// 任务的处理角色
				setTaskGroup(vars, candidateGroupIdExpressions);

				// 当前处理人
				if (currentTask != null) {
					setCurrentTaskAssignee(vars, currentTask);
				}
			}
		}
		// These entries are set for every activity, user task or not; the description is the
		// definition's, so it is the same for all activities of one process.
		vars.put("activityId", activity.getId());
		vars.put("activityType", activity.getProperty("type"));
		vars.put("节点说明", activity.getProperty("documentation"));
		String description = activity.getProcessDefinition().getDescription();
		vars.put("描述", description);
		activityInfoBean.setVars(vars);
		return activityInfoBean;
	}

	/**
	 * Builds an IN list of named parameters, one per expression, e.g. two expressions give id_ in
	 * (#{groupId0},#{groupId1}), binds each to the raw expression text and joins the names of the
	 * matching groups with commas. The set must not be empty, since the trailing comma is cut with
	 * substring. Expression text is used as a literal id, and when no group matches the role text
	 * is 未限制.
	 */
	private void setTaskGroup(Map<String, Object> vars,
			Set<Expression> candidateGroupIdExpressions) {
		String roles = "";
		String conditionSql = "";
		Map<String, Object> groupIdParams = new HashMap<String, Object>();
		int paramIndex = 0;
		for (Expression expression : candidateGroupIdExpressions) {
			String paramName = "groupId" + paramIndex++;
			conditionSql += "#{" + paramName + "},";
			groupIdParams.put(paramName, expression.getExpressionText());
		}
		conditionSql = conditionSql.substring(0, conditionSql.length() - 1);
		// The group table name is taken from the engine rather than written out, so the query
		// follows the engine's table naming.
		NativeGroupQuery groupQuery = identityService
				.createNativeGroupQuery()
				.sql("select * from "
						+ managementService.getTableName(Group.class)
						+ " where id_ in (" + conditionSql + ")");
		for (Map.Entry<String, Object> param : groupIdParams.entrySet()) {
			groupQuery.parameter(param.getKey(), param.getValue());
		}
		List<Group> groups = groupQuery.list();
		for (Group group : groups) {
			roles += group.getName() + ",";
		}
		if ("".equals(roles))
			roles = "未限制";
		else
			roles = roles.substring(0, roles.length() - 1);
		vars.put("任务所属角色", roles);
	}

	private void setCurrentTaskAssignee(Map<String, Object> vars,
			Task currentTask) {
		String assignee = currentTask.getAssignee();
		if (assignee != null) {
			// The display is first name, a space, then last name; users made by newUser store the
			// platform name and org id there. The raw id is shown when no user is found or both
			// names are null.
			User assigneeUser = identityService.createUserQuery()
					.userId(assignee).singleResult();
			String userInfo = null;
			if (assigneeUser == null
					|| (assigneeUser.getFirstName() == null && assigneeUser
							.getLastName() == null)) {
				userInfo = assignee;
			} else {
				userInfo = assigneeUser.getFirstName() + " "
						+ assigneeUser.getLastName();
			}
			vars.put("当前处理人", userInfo);
		}
	}

	/**
	 * A null task list adds nothing; beans are appended to the caller's list in query order.
	 */
	private void populateTask(List<Task> taskList, List<TaskBean> taskBeans) {
		TaskBean taskbean = null;
		if(taskList != null) {
			for (int i = 0; i < taskList.size(); i++) {
				taskbean = new TaskBean();
				this.populate(taskList.get(i), taskbean);
				taskBeans.add(taskbean);
			}
		}
	}
	
	private void populate(Task task, TaskBean taskBean) {
		taskBean.setId(task.getId());
		taskBean.setName(task.getName());
		taskBean.setTaskDefKey(task.getTaskDefinitionKey());
		taskBean.setProcInstId(task.getProcessInstanceId());
		taskBean.setProcDefId(task.getProcessDefinitionId());
		taskBean.setExecutionId(task.getExecutionId());
		taskBean.setDescription(task.getDescription());
		// The delegation state is stored by enum name, e.g. PENDING, or null when the task was
		// never delegated.
		taskBean.setDelegation(task.getDelegationState() == null? null: task.getDelegationState().toString());
		taskBean.setAssignee(task.getAssignee());
	}

	@Override
	@Transactional
	public void newUser(UserBean userBean) throws Exception {
		if (userBean == null)
			throw new Exception("UserBean不能为null");
		if (userBean.getId() == null || "".equals(userBean.getId()))
			throw new Exception("userBean的userId不允许为null");
		// The platform name goes into the first-name field and the org id into the last-name
		// field; updateUser maps them the same way and setCurrentTaskAssignee reads them back.
		User user = identityService.newUser(userBean.getId());
		user.setFirstName(userBean.getName());
		user.setLastName(userBean.getOrgId());
		user.setEmail(userBean.getEmail());
		identityService.saveUser(user);	
	}

	@Override
	@Transactional
	public void deleteUser(String userId) {
		identityService.deleteUser(userId);
	}

	@Override
	@Transactional
	public void updateUser(UserBean userBean) throws Exception {
		if (userBean == null)
			throw new Exception("UserBean不能为null");
		if (userBean.getId() == null || "".equals(userBean.getId()))
			throw new Exception("userBean的id不允许为null");
		// The user must already exist; unlike newUser, this method never creates one.
		User user = identityService.createUserQuery()
				.userId(userBean.getId()).singleResult();
		if (user == null)
			throw new Exception("根据" + userBean.getId() + "没有在工作流的用户管理中查询到对应的User");
		user.setFirstName(userBean.getName());
		user.setLastName(userBean.getOrgId());
		user.setEmail(userBean.getEmail());
		identityService.saveUser(user);
	}

	@Override
	@Transactional
	public void newGroup(GroupBean groupBean) throws Exception {
		if(groupBean == null)
			throw new Exception("GroupBean不能为null");
		if(groupBean.getId() == null || "".equals(groupBean.getId()))
			throw new Exception("groupBean的id不允许为null");
		// Name and type are copied; the id is fixed when the group is created.
		Group group = identityService.newGroup(groupBean.getId());
		group.setName(groupBean.getName());
		group.setType(groupBean.getType());
		identityService.saveGroup(group);
	}

	@Override
	@Transactional
	public void deleteGroup(String groupId) {
		identityService.deleteGroup(groupId);
	}

	@Override
	@Transactional
	public void updateGroup(GroupBean groupBean) throws Exception {
		if(groupBean == null)
			throw new Exception("GroupBean不能为null");
		if(groupBean.getId() == null || "".equals(groupBean.getId()))
			throw new Exception("groupBean的id不允许为null");
		Group group = identityService.createGroupQuery()
				.groupId(groupBean.getId()).singleResult();
		if(group == null)
			throw new Exception("根据" + groupBean.getId() + "没有在工作流的用户管理中查询到对应的Group");
		group.setName(groupBean.getName());
		group.setType(groupBean.getType());
		identityService.saveGroup(group);
	}
	
	@Override
	@Transactional
	public void createMembership(String userId, List<String> groupIds) {
		// One membership is created per group id, in list order.
		for (String groupId : groupIds) {
			identityService.createMembership(userId, groupId);
		}
	}

	@Override
	@Transactional
	public void deleteMembershipByUserId(String userId) {
		// Memberships are found through the groups the user belongs to and removed one by one.
		List<Group> groups = identityService.createGroupQuery().groupMember(userId).list();
		for (Group group : groups) {
			identityService.deleteMembership(userId, group.getId());
		}
	}

	@Override
	@Transactional
	public void deleteMembershipByGroupId(String groupId) {
		// Mirrors deleteMembershipByUserId, working from the group's members instead of the user's
		// groups.
		List<User> users = identityService.createUserQuery().memberOfGroup(groupId).list();
		for (User user : users) {
			identityService.deleteMembership(user.getId(), groupId);
		}	
	}
	
}
