/*
 * Callbacks that HttpResponseListener forwards to, each tagged with methodName so one implementer
 * can serve several requests.
 */
package com.ab.util;

public interface HttpResponseListenerSon {
	
	public void onFinish();
	
	public void onFailure(int statusCode, String content, Throwable error, String methodName);
	
	public void onSuccess(String methodName, String content);

	public void onFail(String methodName, String message);
	public void onFail2(String methodName, String message);

}
