/*
 * Base Struts action that runs every request through one shared pipeline before any subclass code
 * runs. It reads per-path flags from PlatConfig, then may check the transaction id, the login and
 * the authorization, and it honours cancel requests. It then dispatches on the mapping's parameter
 * to a prepare or perform hook, writes an operation log entry and turns the forward name the hook
 * left in ForwardInfo into an ActionForward. The rest of the class offers helpers that save Struts
 * error messages. Other helpers page a result list through PageControl's session store and expose
 * it as request attributes.
 */
package com.selmedor.platform;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;


public abstract class BaseAction extends Action {
  
  public BaseAction() {
  }
  
  /**
   * Requests whose form is not a BaseForm are rejected. A null form is accepted, and the hooks
   * then receive null.
   */
  public ActionForward execute(
                               ActionMapping mapping, 
                               ActionForm form, 
                               HttpServletRequest request, 
                               HttpServletResponse response) {
    ActionForward forward = null;
    // Both flags start true, and transID and userID start from the config defaults, so the
    // operation log always gets values even when no check replaces them.
    boolean mustCheck=true;
    boolean showInfo=true;
    PlatConfig config=PlatConfig.getInstance();
    String transID=config.getDefTransID();
    String userID=config.getDefUserID();
    String path=mapping.getPath();
    String url=request.getRequestURI();
    String myaction=mapping.getParameter();
   	DefaultLog.logJ.info(this, new StringBuffer("path=").append(path)
        							.append(",url=").append(url)
        							.append(",myaction=").append(myaction).toString());
    if (form != null){
      if (!(form instanceof BaseForm)) {
        DefaultLog.logJ.error(this, new StringBuffer("execute的参数form的类")
        								.append(form.getClass().getName())						          
        								.append("不被支持.platform只支持BaseForm类型.").toString());
      	// A null forward from execute tells Struts not to forward anywhere, so nothing is rendered
      	// for this request.
      	return null;
      }
    }
    BaseForm baseForm=null;
    if(form!=null) {
    	baseForm = (BaseForm) form;
    }
    ForwardInfo operInfo = new ForwardInfo();
    try {
      // No ActionItem for the path leaves both flags true. With an item, getBoolPropertyValue(...,
      // true) turns a flag off only when its value is the literal "false".
      ActionItem actionItem = config.getActionItem(path);
      if(actionItem!=null){
        mustCheck=actionItem.getBoolPropertyValue(config.getCheckPropertyID(),true);
        showInfo=actionItem.getBoolPropertyValue(config.getInfoPropertyID(),true);
      }
      if(showInfo){
        DefaultLog.logJ.info(this, new StringBuffer().append("have checked action-config for ").append(url).toString());
      }
      if(mustCheck){
        // When checking, transID is replaced by the request parameter. A missing or empty
        // parameter, an unknown id or a path that validTransPath rejects all go to the login
        // forward.
        transID = request.getParameter(config.getTransParamID());
        if(transID==null||"".equals(transID)){
          DefaultLog.logJ.info(this, new StringBuffer().append("url-").append(url)
          .append(" must check but no trans-id! now forward to login.").toString());
          return (mapping.findForward(config.getLoginForwardName()));
        }
        TransItem transItem=config.getTransItem(transID);
        if(transItem==null){
          DefaultLog.logJ.info(this, new StringBuffer().append("url-").append(url)
          .append(" must check but trans-id is error! now forward to login.").toString());
          return (mapping.findForward(config.getLoginForwardName()));
        }
        if(!transItem.validTransPath(path)){
          DefaultLog.logJ.info(this, new StringBuffer().append("url-").append(url)
          .append(" must check but trans-url not in url-list! now forward to login.").toString());
          return (mapping.findForward(config.getLoginForwardName()));
        }
        // A missing login saves the current URL and goes to the login forward. A logged-in user
        // who fails the configured auth check also has the URL saved, but goes to the unauthorized
        // forward instead.
        if(transItem.isMustLogin()){
          if(!LoginControl.isLogined(request)){
            LoginControl.saveLastURL(request);
            DefaultLog.logJ.info(this, new StringBuffer().append("url-").append(url)
            .append("must login! now forward to login.").toString());
            return (mapping.findForward(config.getLoginForwardName()));
          }
          // The logged-in user's id replaces the default. It is used both for the auth check and
          // for the operation log.
          userID=LoginControl.getBaseLogin(request).getUserID();
          if(!config.getTransAuthClass().check(request,userID,transID,null)){
            LoginControl.saveLastURL(request);
            DefaultLog.logJ.info(this, new StringBuffer().append("you have no right to execute trans ")
           						.append(transID).append(",now forward to unauthorized.").toString());
            return (mapping.findForward(config.getUnauthorizedForwardName()));
          }
        }else{
          // With no login required, or with no check at all, a BaseLoginForm supplies the user id.
          // Any other form keeps the config default.
          if(baseForm != null&&(baseForm instanceof BaseLoginForm)){
            userID=((BaseLoginForm)baseForm).getUserID();
          }
        }
      }else{
        if(baseForm != null&&(baseForm instanceof BaseLoginForm)){
          userID=((BaseLoginForm)baseForm).getUserID();
        }
      }
      if(showInfo){
        DefaultLog.logJ.info(this, new StringBuffer().append("have authorized for ").append(url).toString());
      }
      // Cancellation is tested only after the checks, so a cancelled request must still pass them
      // before it reaches the cancel forward.
      if (isCancelled(request)) {
        DefaultLog.logJ.info(this, new StringBuffer()
        					.append(" [Action] ").append(mapping.getAttribute())
                  .append(" - action was cancelled")
                  .toString());
        return (mapping.findForward(config.getCancelForwardName()));
      }
      if(showInfo){
        DefaultLog.logJ.info(this, new StringBuffer().append("execute action for ").append(myaction)
                             .append("(transID=").append(transID).append(")").toString());
      }
      // An empty parameter goes to the failure forward. A null parameter matches none of the
      // comparisons, because equalsIgnoreCase(null) is false, so it reaches performOther with a
      // null action.
      if ("".equalsIgnoreCase(myaction)) {
        DefaultLog.logJ.info(this, new StringBuffer().append("url\"").append(url)
						             .append("\" ' action parameter is null").toString());
        return (mapping.findForward(config.getFailureForwardName()));
      } else if ("SUBMIT".equalsIgnoreCase(myaction)) {
        this.performSubmit(mapping, baseForm, request, response, operInfo);
      } else if ("ADD".equalsIgnoreCase(myaction)) {
        this.prepareAdd(mapping, baseForm, request, response, operInfo);
      } else if ("EDIT".equalsIgnoreCase(myaction)) {
        this.prepareEdit(mapping, baseForm, request, response, operInfo);
      } else if ("CHECK".equalsIgnoreCase(myaction)) {
        this.performCheck(mapping, baseForm, request, response, operInfo);
      } else if ("SAVE".equalsIgnoreCase(myaction)) {
        this.performSave(mapping, baseForm, request, response, operInfo);
      } else if ("REMOVE".equalsIgnoreCase(myaction)) {
        this.performRemove(mapping, baseForm, request, response, operInfo);
      } else if ("LIST".equalsIgnoreCase(myaction)) {
        this.performList(mapping, baseForm, request, response, operInfo);
      } else if ("VIEW".equalsIgnoreCase(myaction)) {
        this.performView(mapping, baseForm, request, response, operInfo);
      }else{
        this.performOther(myaction, mapping, baseForm, request, response, operInfo);
      }
      if(showInfo){
        DefaultLog.logJ.info(this, new StringBuffer().append("have performed ").append(myaction)
                                                     .append(" for ").append(url).toString());
      }
      // The log is written here only when the hook returns normally. The catch blocks write their
      // own entry with an error code.
      IOperLog operClass=config.getOperLogClass();
      operClass.write(path,userID,transID,operInfo.getForwardName(),operInfo.getLogCode(),operInfo.getLogMessage(),null);
      // A null name returns no forward, on the assumption that the hook wrote the response itself.
      // An empty name means the configured success forward. Any other name is looked up in the
      // mapping.
      if (operInfo.getForwardName() == null) {
        forward = null;
      } else if(operInfo.getForwardName().equals("")) {
			  forward = mapping.findForward(config.getSuccessForwardName());
			} else {
        forward = mapping.findForward(operInfo.getForwardName());
      }
    } catch (SQLException e) {
    	this.generalError(request, "errors.database.error");
      DefaultLog.logJ.error(this, new StringBuffer().append(url).append(",")
      		.append(myaction).append(" SQLException:").append(e.getMessage()).toString());
      e.printStackTrace();
      IOperLog operClass=config.getOperLogClass();
      operClass.write(path,userID,transID,operInfo.getForwardName(),Integer.toString(e.getErrorCode()),e.getMessage(),null);
      forward = mapping.findForward(config.getFailureForwardName());
    } catch (Exception e) {      
    	this.generalError(request, "errors.system");
      DefaultLog.logJ.error(this, new StringBuffer().append(url).append(",")
      .append(myaction).append(" Exception:").append(e.getMessage()).toString());
      e.printStackTrace();
      IOperLog operClass=config.getOperLogClass();
      operClass.write(path,userID,transID,operInfo.getForwardName(),"-1",e.getMessage(),null);
      return (mapping.findForward(config.getFailureForwardName()));
    }
    return (forward);
  }

  
  
  /**
   * The perform hooks here are empty. Subclasses override the ones their mapping parameter selects
   * and record the forward name and log data on operInfo.
   */
  protected void performSubmit(ActionMapping mapping, 
                               BaseForm form, 
                               HttpServletRequest request, 
                               HttpServletResponse response,
                               ForwardInfo operInfo) throws Exception {

  }
  
  /**
   * Marks the form as being in add mode. An override that does not call super leaves
   * functionAction unchanged.
   */
  protected void prepareAdd(ActionMapping mapping,
                            BaseForm form, 
                            HttpServletRequest request,
                            HttpServletResponse response,
                            ForwardInfo operInfo) throws Exception {
  	if(form == null){
			DefaultLog.logJ.info(this, new StringBuffer()
			                    	.append(this.getClass().getName())
			                    	.append(",prepareAdd中的form为null,无法设置Add标志.").toString());		
  	} else{	
      form.setFunctionAction(Values.ADD);
  	}                                                 
  }

  /**
   * Marks the form as being in edit mode, the same way prepareAdd marks add mode.
   */
  protected void prepareEdit(ActionMapping mapping,
                             BaseForm form, 
                             HttpServletRequest request,
                             HttpServletResponse response,
                             ForwardInfo operInfo) throws Exception {
  	if(form==null){
			DefaultLog.logJ.info(this, new StringBuffer()
			                    	.append(this.getClass().getName())
			                    	.append(",prepareEdit中的form为null,无法设置Edit标志.").toString());
  	}else{
      form.setFunctionAction(Values.EDIT);
  	}  	    
  }

  protected void performCheck(ActionMapping mapping, 
                            BaseForm form, 
                            HttpServletRequest request, 
                            HttpServletResponse response,
                            ForwardInfo operInfo) throws Exception {

  }
  
  protected void performSave(ActionMapping mapping, 
                            BaseForm form, 
                            HttpServletRequest request, 
                            HttpServletResponse response,
                            ForwardInfo operInfo) throws Exception {

  }
  
  protected void performRemove(ActionMapping mapping, 
                            BaseForm form, 
                            HttpServletRequest request, 
                            HttpServletResponse response,
                            ForwardInfo operInfo) throws Exception {

  }
  
  protected void performList(ActionMapping mapping, 
                            BaseForm form, 
                            HttpServletRequest request, 
                            HttpServletResponse response,
                            ForwardInfo operInfo) throws Exception {

  }
  
  protected void performView(ActionMapping mapping, 
                            BaseForm form, 
                            HttpServletRequest request, 
                            HttpServletResponse response,
                            ForwardInfo operInfo) throws Exception {

  }
  
  /**
   * Receives every parameter value that no fixed branch matched, including null.
   */
  protected void performOther(String action,ActionMapping mapping, 
                            BaseForm form, 
                            HttpServletRequest request, 
                            HttpServletResponse response,
                            ForwardInfo operInfo) throws Exception {

  }
  

  /**
   * The id fills placeholder {0} of the errors.database.duplicate message.
   */
  protected void sqlDuplicateError(HttpServletRequest request, String id) {
    ActionErrors errors = new ActionErrors();
    errors.add(ActionErrors.GLOBAL_ERROR,
               new ActionError("errors.database.duplicate", id));
    this.saveErrors(request, errors);
    
    DefaultLog.logJ.error(this, new StringBuffer().append("Duplicate key Error - ").append(id).toString());
  }
  
  /**
   * Each of these helpers saves a new ActionErrors, which replaces any errors already saved on
   * this request instead of adding to them.
   */
  protected void generalError(HttpServletRequest request, String sourceErr) {
    ActionErrors errors = new ActionErrors();
    errors.add(ActionErrors.GLOBAL_ERROR,
               new ActionError(sourceErr));
    this.saveErrors(request, errors);
  }
  
  /**
   * Each extra string fills the next placeholder, {0}, {1}, {2}, of the resource message named by
   * sourceErr.
   */
  protected void generalErrorEx(HttpServletRequest request, String sourceErr,String addLog) {
    ActionErrors errors = new ActionErrors();
    errors.add(ActionErrors.GLOBAL_ERROR,
               new ActionError(sourceErr,addLog));
    this.saveErrors(request, errors);
  }
  
  protected void generalErrorEx(HttpServletRequest request, String sourceErr,String logMsg1,String logMsg2) {
    ActionErrors errors = new ActionErrors();
    errors.add(ActionErrors.GLOBAL_ERROR,
               new ActionError(sourceErr,logMsg1,logMsg2));
    this.saveErrors(request, errors);
  }
  
  protected void generalErrorEx(HttpServletRequest request, String sourceErr,String logMsg1,String logMsg2,String logMsg3) {
    ActionErrors errors = new ActionErrors();
    errors.add(ActionErrors.GLOBAL_ERROR,
               new ActionError(sourceErr,logMsg1,logMsg2,logMsg3));
    this.saveErrors(request, errors);
  }
  
  /**
   * Files the message under property id instead of GLOBAL_ERROR, so it shows where errors for that
   * property are rendered.
   */
  protected void generalError(HttpServletRequest request, String id,String sourceErr) {
    ActionErrors errors = new ActionErrors();
    errors.add(id,new ActionError(sourceErr));
    this.saveErrors(request, errors);
  }
  
  
  /**
   * Same as executeListP but discards the Page it returns.
   */
  protected void executeList(HttpServletRequest request,ArrayList list, String currentPage)throws Exception {
  	this.executeListP(request,list,currentPage);
  }
  
  /**
   * A first request, where currentPage is null or the text "null", stores the given list in the
   * session and shows page 1. Later page requests ignore the list argument and read the list back
   * from the session.
   */
  protected Page executeListP(HttpServletRequest request,ArrayList list, String currentPage)throws Exception {
    
    ArrayList pageList=null;
    Page page=new Page();
    try {
	    if( currentPage!=null && !currentPage.equals("null")){
	      pageList=PageControl.getListFromSession(request);
	      page.setRecordList(pageList);  
	      int totalRecord=pageList.size();
	      DefaultLog.logJ.info(this,  "currentPage=" +currentPage );
	      // A non-numeric currentPage throws NumberFormatException, which is logged and rethrown
	      // to the caller.
	      page.setIndex(totalRecord,Integer.parseInt(currentPage));
	      request.setAttribute("page",page);
	    }else{
	    	// A null list adds an error message but is replaced with an empty list, so the page
	    	// and the session are still set.
	    	if ( list==null ){
	        generalError(request, "error.object.notfound");
			DefaultLog.logJ.error(this, "  Object not found"); 
			list = new ArrayList();
	      }
	      page.setRecordList(list);
	      page.setIndex(list.size(),1);
	      PageControl.setListToSession(request,list );
	      request.setAttribute("page",page);
	    }
	    // The same Page is exposed under both "page" and "PLATFORM_PAGE".
	    request.setAttribute("PLATFORM_PAGE",page);
	    return page;
	  } catch (Exception e) {
	    DefaultLog.logJ.info(this, "函数executeList" + new StringBuffer(" Exception :").append(e.getMessage()).toString());
	    throw e;
	  }
  }
  
  /**
   * Same flow as executeListP, except that the page size is set before the index is computed.
   */
  protected Page executeList(HttpServletRequest request,ArrayList list, String currentPage,int pageRecorders)throws Exception {
    
    ArrayList pageList=null;
    Page page=new Page();
    page.setPageRecorders(pageRecorders);
    try {
	    if( currentPage!=null && !currentPage.equals("null")){
	      pageList=PageControl.getListFromSession(request);
	      page.setRecordList(pageList);  
	      int totalRecord=pageList.size();
	      DefaultLog.logJ.info(this,  "currentPage=" +currentPage );
	      page.setIndex(totalRecord,Integer.parseInt(currentPage));
	      request.setAttribute("page",page);
	    }else{
	    	if ( list==null ){
	        generalError(request, "error.object.notfound");
				DefaultLog.logJ.error(this, "  Object not found"); 
				list = new ArrayList();
	      }
	      page.setRecordList(list);
	      page.setIndex(list.size(),1);
	      PageControl.setListToSession(request,list );
	      request.setAttribute("page",page);
	    }
	    request.setAttribute("PLATFORM_PAGE",page);
	    return page;
	  } catch (Exception e) {
	    DefaultLog.logJ.info(this, "函数executeList" + new StringBuffer(" Exception :").append(e.getMessage()).toString());
	    throw e;
	  }
  }
  
  /**
   * Cuts the requested page out of the list by hand, using a fixed 10 rows per page. It stores the
   * total row count and total page count on info.
   */
  protected ArrayList getXMLList(HttpServletRequest request,ForwardInfo info,ArrayList list, String currentPage) {
  	List xmlList= new ArrayList();
  	int pageRecorders = 10;
    int totalPages = 0 ;
    int totalRows = 0;
    int endIndex = 0;
  	try {
  	    // When info carries an action, the new list is stored first, so the session read below
  	    // returns it.
  	    if ( list!= null && info.getAction()!= null )
  	      PageControl.setListToSession(request,list );
  	    // "0" is treated like no page: the list is stored and page 1 is shown.
  	    if ( currentPage !=null && !currentPage.equals("null")&& !currentPage.equals("0"))
  	      list = PageControl.getListFromSession(request);
        else {
	      PageControl.setListToSession(request,list );
	      currentPage = "1";
        }
	    if ( list == null ){
	      generalError(request, "error.object.notfound");
  		  DefaultLog.logJ.info(this, "error.object.notfound"); 
	    }else{
	  	  totalRows = list.size();
	  	  DefaultLog.logJ.info(this, new StringBuffer("totalRows ==").append(totalRows).toString());
	  	}
	  	// Example: 25 rows on page 3 gives 3*10=30, which is not below 25, so endIndex is 25. The
	  	// loop then copies indexes 20 to 24, which is 5 rows.
	  	int pageNum = Integer.valueOf(currentPage).intValue();
	  	// end index (exclusive) of the rows shown on the requested page
	  	if (pageNum==0)
	  	   endIndex = ( totalRows >= pageRecorders ) ? pageRecorders : totalRows;
	  	else
	  	  endIndex = (( pageNum * pageRecorders ) < totalRows ) ? pageNum * pageRecorders : totalRows ;
	  	DefaultLog.logJ.info(this, new StringBuffer()
				              	.append("--current Page : ").append(currentPage).append(" length : ")
				              	.append(endIndex).toString());
	  	if (pageNum==0) pageNum =1;
	  	for ( int i = (pageNum-1)*pageRecorders; i < endIndex; i++ ) {
	  	  xmlList.add(list.get(i));
	  	}     
	  	// Rounds the page count up. 25 rows gives 25/10+1=3 pages, and 20 rows gives 2 pages.
	  	if (totalRows%pageRecorders ==0 )
	  	  totalPages = totalRows/pageRecorders;
	  	else
	  	  totalPages = totalRows/pageRecorders + 1;
	  	info.setTotalPages(totalPages);
	  	info.setTotalRows(totalRows);
	  	
  	}catch (Exception e) {
      DefaultLog.logJ.info(this, "函数executeList" + new StringBuffer(" Exception :").append(e.getMessage()).toString());
    }
    return (ArrayList)xmlList;
  }
  
  
  
  
  /**
   * Does not cut out rows. It assumes the list already holds one page and that info already
   * carries the total rows and pages, and it uses them to build the navigation Page.
   */
  protected void executeStoredProcList(HttpServletRequest request,ArrayList list, String currentPage, ForwardInfo info) {
  	Page page = null;  	
  	DefaultLog.logJ.info(this, new StringBuffer()
				                      .append(" [executeStoredProcList] currentPage: ")
				                      .append(currentPage).toString());				              
  	try {         
      if( currentPage!=null && !currentPage.equals("null")){
	      DefaultLog.logJ.info(this,  "currentPage=" +currentPage );
	      page = new Page();
  	    page.setIsGoTO(info.getTotalRows(),info.getTotalPages(),Integer.parseInt(currentPage));	      
	    }else{
	      if ( list==null ){
	        generalError(request, "error.object.notfound");
  		    DefaultLog.logJ.error(this, "  Object not found"); 
	      }
	      page = new Page();
        page.setIsGoTO(info.getTotalRows(),info.getTotalPages(),1);	      
	    }
	    request.setAttribute("PLATFORM_PAGE",page);
	    // The list is stored even when it is null.
	    PageControl.setListToSession(request,list );
  	}catch (Exception e) {
      DefaultLog.logJ.info(this, "函数executeList" + new StringBuffer(" Exception :").append(e.getMessage()).toString());
    }
  }   
}
