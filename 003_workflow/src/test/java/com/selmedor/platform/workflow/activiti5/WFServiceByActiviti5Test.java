/*
 * Starts the web application once, deploys the leave and subproc processes from a zip of test
 * resources, and creates group mgmt with users kermit, fozzie and gonzo, fozzie inside mgmt. Each
 * test then calls IWFService and checks the effect through Activiti's own services or plain SQL on
 * the data source. The deployment and identities are shared, but each test that starts an instance
 * uses its own business key and queries by its own instance id.
 */
package com.selmedor.platform.workflow.activiti5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.workflow.IWFService;
import com.selmedor.platform.workflow.bean.ActivityBean;
import com.selmedor.platform.workflow.bean.ActivityInfoBean;
import com.selmedor.platform.workflow.bean.GroupBean;
import com.selmedor.platform.workflow.bean.ProcInstBean;
import com.selmedor.platform.workflow.bean.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.sql.DataSource;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.task.DelegationState;
import org.activiti.engine.task.Task;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Workflow jobs through the IWFService bean of the started web application, on the BPMN files of the test resources.
 */
public class WFServiceByActiviti5Test {

	/**
	 * Set once in start and read by every test and helper.
	 */
	private static ApplicationContext context;
	private static IWFService wf;
	/**
	 * Definition id of leave from the first deploy; only subproc is deployed again, so it stays
	 * the latest.
	 */
	private static String leaveId;

	@BeforeClass
	public static void start() throws Exception {
		WebAppServer.start();
		context = SpringHelp.getApplicationContext();
		wf = context.getBean(IWFService.class);
		wf.deployProcessDefinition(zip("leave.bpmn20.xml", "subproc.bpmn20.xml"), "admin");
		leaveId = wf.getProcDefIdByKey("leave");
		wf.newGroup(group("mgmt", "Management"));
		for (String id : new String[] {"kermit", "fozzie", "gonzo"})
			wf.newUser(user(id));
		// fozzie joins mgmt, the candidate group readsModel finds on apply.
		wf.createMembership("fozzie", Arrays.asList("mgmt"));
	}

	@Test
	public void deploysZip() throws Exception {
		// The old id is kept to show that a new deploy of the same key makes a new definition id.
		String subOld = wf.getProcDefIdByKey("subproc");
		wf.deployProcessDefinition(zip("subproc.bpmn20.xml"), "cat", "deployer");
		RepositoryService repository = context.getBean(RepositoryService.class);
		// The three-argument form is expected to set category cat and name deployer, the name used
		// to find it.
		Deployment deployment = repository.createDeploymentQuery().deploymentName("deployer").singleResult();
		assertEquals("cat", deployment.getCategory());
		String subNew = wf.getProcDefIdByKey("subproc");
		assertTrue(!subNew.equals(subOld));
		assertEquals(deployment.getId(), repository.getProcessDefinition(subNew).getDeploymentId());
		// An empty deployment name is expected to throw.
		fails(() -> wf.deployProcessDefinition(zip("subproc.bpmn20.xml"), null, ""));
		fails(() -> wf.getProcDefIdByKey("nope"));
	}

	@Test
	public void startsWithBusinessKeyAndVariables() throws Exception {
		// Starts with business key B-1, start user kermit and one variable, amount = 5.
		ProcInstBean p = wf.startProcessInstanceByKey("leave", "B-1", "kermit", new HashMap<>(Collections.singletonMap("amount", 5)));
		assertEquals("B-1", p.getBusinessKey());
		assertEquals(leaveId, p.getProcDefId());
		// a parallel gateway follows the start event: both tasks come back
		assertEquals("[apply, notify]", p.getTaskBeans().stream().map(t -> t.getTaskDefKey()).sorted().collect(Collectors.toList()).toString());
		RuntimeService runtime = context.getBean(RuntimeService.class);
		assertEquals(5, runtime.getVariable(p.getProcInstId(), "amount"));
		// The business key is also stored as variable V_BUSI_KEY, the column the to-do SQL later
		// returns.
		assertEquals("B-1", runtime.getVariable(p.getProcInstId(), "V_BUSI_KEY"));
		assertEquals("B-1", runtime.createProcessInstanceQuery().processInstanceBusinessKey("B-1").singleResult().getBusinessKey());
		assertEquals("kermit", context.getBean(HistoryService.class).createHistoricProcessInstanceQuery()
				.processInstanceId(p.getProcInstId()).singleResult().getStartUserId());
		fails(() -> wf.startProcessInstanceByKey("leave", "B-2", ""));
	}

	@Test
	public void handlesTasks() throws Exception {
		ProcInstBean p = wf.startProcessInstanceByKey("leave", "B-3", "kermit");
		// Both tasks exist at once because of the parallel gateway; taskId picks each by
		// definition key.
		String notify = taskId(p, "notify"), apply = taskId(p, "apply");
		TaskService tasks = context.getBean(TaskService.class);
		wf.addCandidateUsers(notify, Arrays.asList("fozzie", ""));
		assertEquals(1, tasks.createTaskQuery().taskId(notify).taskCandidateUser("fozzie").count());
		wf.deleteCandidate(notify);
		assertEquals(0, tasks.createTaskQuery().taskId(notify).taskCandidateUser("gonzo").count());
		wf.claimByTaskId(notify, "kermit");
		assertEquals("kermit", task(notify).getAssignee());
		wf.unclaimByTaskId(notify);
		assertNull(task(notify).getAssignee());
		// gonzo becomes assignee; delegating to fozzie moves the assignee with state PENDING, and
		// resolving hands the task back to gonzo with state RESOLVED.
		wf.changeAssigneeByTaskId(notify, "gonzo");
		wf.delegateTask(notify, "fozzie");
		assertEquals("fozzie", task(notify).getAssignee());
		assertEquals(DelegationState.PENDING, task(notify).getDelegationState());
		wf.resolveTask(notify, Collections.singletonMap("note", "seen"));
		assertEquals("gonzo", task(notify).getAssignee());
		assertEquals(DelegationState.RESOLVED, task(notify).getDelegationState());
		// kermit is not the assignee, so completing as kermit must throw; completing as gonzo
		// removes the task.
		fails(() -> wf.completeByTaskId(notify, null, "kermit"));
		wf.completeByTaskId(notify, null, "gonzo");
		assertNull(task(notify));
		// unassigned: claimed by the completer; the decision leads into the call activity
		wf.completeByTaskId(apply, Collections.singletonMap("decision", "ok"), "kermit");
		// Read from history, since the completed task no longer exists at runtime.
		assertEquals("kermit", context.getBean(HistoryService.class).createHistoricTaskInstanceQuery().taskId(apply).singleResult().getAssignee());
		// The call activity started a subproc instance under this one; it is found through
		// superProcessInstanceId and must hold one subTask.
		assertEquals(1, tasks.createTaskQuery().processDefinitionKey("subproc").taskDefinitionKey("subTask")
				.processInstanceId(context.getBean(RuntimeService.class).createProcessInstanceQuery()
						.superProcessInstanceId(p.getProcInstId()).singleResult().getId()).count());
	}

	@Test
	public void readsModel() throws Exception {
		List<ActivityBean> first = wf.getNextActivityForStart("leave");
		assertEquals("[apply, notify]", ids(first));
		assertEquals("[apply, notify]", ids(wf.getNextActivityForStartById(leaveId)));
		// Candidate users and groups come back as Activiti expressions, read by texts.
		assertEquals("[kermit]", texts(first.get(0).getCandidateUsers()));
		assertEquals("[mgmt]", texts(first.get(0).getCandidateGroups()));
		// From apply the flow passes the decide gateway to the call activity callSub and to end.
		List<ActivityBean> next = wf.getNextActivity(leaveId, "apply");
		assertEquals("[callSub, end]", ids(next));
		assertEquals("Agree", next.get(0).getTransitionName());
		assertEquals("decision == ok", next.get(0).getConditionText());
		// The children of callSub are the first activities of the called process, here subTask.
		assertEquals("[subTask]", ids(next.get(0).getChildren()));
		assertEquals("提交", next.get(1).getTransitionName());
		// the engine keeps the gateway's flows in their declared order
		assertEquals("[f6, f5]", ((RepositoryServiceImpl) context.getBean(RepositoryService.class)).getDeployedProcessDefinition(leaveId)
				.findActivity("decide").getOutgoingTransitions().stream().map(t -> t.getId()).collect(Collectors.toList()).toString());
		// Name, type, documentation, process key and definition id of apply, as read from the
		// model.
		ActivityBean apply = wf.getActivityById(leaveId, "apply");
		assertEquals(Arrays.asList("Apply", "userTask", "Fill in the form", "leave", leaveId), Arrays.asList(apply.getActivityName(),
				apply.getActivityType(), apply.getDocumentation(), apply.getProcDefKey(), apply.getProcDefId()));
		fails(() -> wf.getNextActivity(leaveId, "nope"));
		fails(() -> wf.getActivityById(leaveId, "nope"));
	}

	@Test
	public void tracesAndDraws() throws Exception {
		// A claim by fozzie, so the trace reports a current handler for apply.
		ProcInstBean p = wf.startProcessInstanceByKey("leave", "B-4", "kermit");
		wf.claimByTaskId(taskId(p, "apply"), "fozzie");
		List<ActivityInfoBean> trace = wf.traceProcess(p.getProcInstId());
		assertEquals(7, trace.size());
		// The two parallel tasks are the current activities.
		assertEquals("[apply, notify]", trace.stream().filter(a -> a.isCurrent()).map(a -> a.getVars().get("activityId")).collect(Collectors.toList()).toString());
		ActivityInfoBean apply = trace.stream().filter(a -> "apply".equals(a.getVars().get("activityId"))).findFirst().get();
		// Position and size of apply in the diagram, as x, y, width and height.
		assertArrayEquals(new int[] {200, 40, 100, 60}, new int[] {apply.getX(), apply.getY(), apply.getWidth(), apply.getHeight()});
		// Each trace entry's vars hold the role taken from the candidate group's name and the
		// handler as the user's first and last name; user() sets these to the upper-case id and
		// org1, giving FOZZIE org1.
		assertEquals("Management", apply.getVars().get("任务所属角色"));
		assertEquals("FOZZIE org1", apply.getVars().get("当前处理人"));
		assertEquals("[apply, notify]", ids(wf.getCurrentActivitis(leaveId, p.getProcInstId())));
		assertTrue(new String(wf.loadResourceByProcDefId("xml", leaveId), "UTF-8").contains("<process id=\"leave\""));
		byte[] image = wf.loadResourceByProcInstId("image", p.getProcInstId());
		// Bytes 1 to 3 of the image hold PNG, part of the PNG file signature.
		assertEquals("PNG", new String(image, 1, 3, "ISO-8859-1"));
		fails(() -> wf.loadResourceByProcDefId("pdf", leaveId));
		// an ended instance answers with its end event
		ProcInstBean sub = wf.startProcessInstanceByKey("subproc", "S-1", "kermit");
		wf.completeByTaskId(sub.getTaskBeans().get(0).getId(), null, "kermit");
		assertEquals("[subEnd]", ids(wf.getCurrentActivitis(sub.getProcDefId(), sub.getProcInstId())));
		assertTrue(new String(wf.loadResourceByProcInstId("xml", sub.getProcInstId()), "UTF-8").contains("<process id=\"subproc\""));
	}

	@Test
	public void runsTodoAndInvolvedSql() throws Exception {
		// The engine clock is fixed while the instance starts so CREATE_TIME is known; the finally
		// resets it even when the start fails, so the other tests are unaffected.
		ProcessEngineConfigurationImpl engine = context.getBean(ProcessEngineConfigurationImpl.class);
		engine.getClock().setCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:45:06"));
		ProcInstBean p;
		try {
			p = wf.startProcessInstanceByKey("leave", "B-5", "gonzo");
		} finally {
			engine.getClock().reset();
		}
		// apply is on the lists of kermit, its candidate user, and fozzie, a member of its
		// candidate group mgmt; notify is on gonzo's.
		assertEquals("[apply 2020-01-02 03:45:06 B-5]", rows(wf.getTodoSQL("kermit"), p));
		assertEquals("[apply 2020-01-02 03:45:06 B-5]", rows(wf.getTodoSQL("fozzie"), p));
		assertEquals("[notify 2020-01-02 03:45:06 B-5]", rows(wf.getTodoSQL("gonzo"), p));
		assertEquals("[]", rows(wf.getTodoSQL("nobody"), p));
		// Once kermit claims notify, kermit's list holds both tasks.
		wf.claimByTaskId(taskId(p, "notify"), "kermit");
		assertEquals("[apply 2020-01-02 03:45:06 B-5, notify 2020-01-02 03:45:06 B-5]", rows(wf.getTodoSQL("kermit"), p));
		// gonzo, the start user, and kermit are each involved in both tasks, fozzie in neither.
		assertEquals("[apply 2020-01-02 03:45:06 B-5, notify 2020-01-02 03:45:06 B-5]", rows(wf.getInvolvedSQL("gonzo"), p));
		assertEquals("[apply 2020-01-02 03:45:06 B-5, notify 2020-01-02 03:45:06 B-5]", rows(wf.getInvolvedSQL("kermit"), p));
		assertEquals("[]", rows(wf.getInvolvedSQL("fozzie"), p));
		// A blank user with explicit column names is expected to throw.
		fails(() -> wf.getTodoSQL("kermit", " ", "USER_ID_", "GROUP_ID_"));
	}

	@Test
	public void listsStartableProcesses() {
		// leave is startable by kermit and fozzie but not by gonzo; the paged form returns it for
		// a first argument of 0 and nothing for 1.
		assertEquals(Arrays.asList(leaveId), wf.candidateProcess("kermit"));
		assertEquals(Arrays.asList(leaveId), wf.candidateProcess("fozzie"));
		assertEquals(Collections.emptyList(), wf.candidateProcess("gonzo"));
		assertEquals(Arrays.asList(leaveId), wf.candidateProcess("kermit", 0, 5));
		assertEquals(Collections.emptyList(), wf.candidateProcess("kermit", 1, 5));
	}

	@Test
	public void syncsUsersAndGroups() throws Exception {
		IdentityService identity = context.getBean(IdentityService.class);
		// UserBean name, org and email map onto the Activiti user's first name, last name and
		// email.
		wf.newUser(user("u1"));
		UserBean u1 = user("u1");
		u1.setName("Renamed");
		wf.updateUser(u1);
		User user = identity.createUserQuery().userId("u1").singleResult();
		assertEquals("Renamed org1 u1@example.org", user.getFirstName() + " " + user.getLastName() + " " + user.getEmail());
		wf.newGroup(group("g1", "G one"));
		wf.newGroup(group("g2", "G two"));
		wf.updateGroup(group("g1", "Renamed"));
		Group group = identity.createGroupQuery().groupId("g1").singleResult();
		assertEquals("Renamed role", group.getName() + " " + group.getType());
		wf.createMembership("u1", Arrays.asList("g1", "g2"));
		assertEquals(2, identity.createGroupQuery().groupMember("u1").count());
		// Deleting by group removes only u1's g1 membership; deleting by user removes the rest.
		wf.deleteMembershipByGroupId("g1");
		assertEquals("g2", identity.createGroupQuery().groupMember("u1").singleResult().getId());
		wf.deleteMembershipByUserId("u1");
		assertEquals(0, identity.createGroupQuery().groupMember("u1").count());
		wf.deleteUser("u1");
		wf.deleteGroup("g1");
		assertNull(identity.createUserQuery().userId("u1").singleResult());
		assertNull(identity.createGroupQuery().groupId("g1").singleResult());
		// Updating an unknown user or group, a user without id and a null group are each expected
		// to throw.
		fails(() -> wf.updateUser(user("ghost")));
		fails(() -> wf.newUser(new UserBean()));
		fails(() -> wf.updateGroup(group("ghost", "x")));
		fails(() -> wf.newGroup(null));
	}

	/**
	 * Like Runnable but able to throw checked exceptions, so service calls fit in the lambdas
	 * given to fails.
	 */
	private interface Job {
		void run() throws Exception;
	}

	/**
	 * Passes when the job throws any Exception; reaching the end means it did not.
	 */
	private static void fails(Job job) {
		try {
			job.run();
		} catch (Exception e) {
			return;
		}
		fail("no exception");
	}

	/**
	 * Builds the zip in memory from classpath resources of the same names; the output is closed
	 * before its bytes are read so the archive is complete.
	 */
	private static ZipInputStream zip(String... files) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (String file : files) {
				out.putNextEntry(new ZipEntry(file));
				out.write(IOUtils.toByteArray(WFServiceByActiviti5Test.class.getResourceAsStream("/" + file)));
			}
		}
		return new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/**
	 * The id doubles as name in upper case; org is org1, which reappears in the FOZZIE org1
	 * handler text.
	 */
	private static UserBean user(String id) {
		UserBean user = new UserBean();
		user.setId(id);
		user.setName(id.toUpperCase());
		user.setOrgId("org1");
		user.setEmail(id + "@example.org");
		return user;
	}

	private static GroupBean group(String id, String name) {
		GroupBean group = new GroupBean();
		group.setId(id);
		group.setName(name);
		group.setType("role");
		return group;
	}

	/**
	 * Throws NoSuchElementException when the instance has no task of that key.
	 */
	private static String taskId(ProcInstBean p, String taskDefKey) {
		return p.getTaskBeans().stream().filter(t -> taskDefKey.equals(t.getTaskDefKey())).findFirst().get().getId();
	}

	private static Task task(String taskId) {
		return context.getBean(TaskService.class).createTaskQuery().taskId(taskId).singleResult();
	}

	/**
	 * Sorted, so the assertions do not depend on the order the service returns.
	 */
	private static String ids(List<ActivityBean> activities) {
		return activities.stream().map(a -> a.getActivityId()).sorted().collect(Collectors.toList()).toString();
	}

	private static String texts(List<?> expressions) {
		return expressions.stream().map(e -> ((Expression) e).getExpressionText()).collect(Collectors.toList()).toString();
	}

	/** Runs a to-do or involved SQL of the service on the database, for one process instance. */
	private static String rows(String sql, ProcInstBean p) {
		// The service's SQL is used as a derived table Q, filtered to this instance so other
		// tests' instances do not show, and sorted by ACTIVITY_ID so the string is stable.
		List<Map<String, Object>> rows = new JdbcTemplate(context.getBean(DataSource.class)).queryForList("SELECT * FROM "
				+ sql + " Q WHERE PROC_INST_ID = ? ORDER BY ACTIVITY_ID", p.getProcInstId());
		return rows.stream().map(r -> r.get("ACTIVITY_ID") + " " + r.get("CREATE_TIME") + " " + r.get("V_BUSI_KEY"))
				.collect(Collectors.toList()).toString();
	}
}
