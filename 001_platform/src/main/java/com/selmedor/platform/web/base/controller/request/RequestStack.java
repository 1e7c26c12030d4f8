/*
 * Stack entry that can carry the IRequest in effect when it was created.
 */
package com.selmedor.platform.web.base.controller.request;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.stack.impl.SimpleStack;

public class RequestStack extends SimpleStack{

	private static final long serialVersionUID = -3970206597134252599L;
	
	private IRequest request;
	
	public RequestStack(){
		super();
	}

	public RequestStack(String message, IData data, Throwable exception){
		super(message, data, exception);
	}
	
	public IRequest getRequest() {
		return request;
	}
	
	public void setRequest(IRequest request) {
		this.request = request;
	}
	
	@Override
	public String getMessage(){
		StringBuilder sb = new StringBuilder();
		
		IRequest request = this.getRequest();
		
		// Without a request the message equals the parent's. With one it is prefixed, for example
		// "requestId:abc\t" followed by the parent message.
		if(request!=null){
			sb.append("requestId:"+request.getRequestId());
			sb.append("\t");
		}	
		
		sb.append(super.getMessage());
		
		return sb.toString();
	}
}
