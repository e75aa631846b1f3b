/*
 * Base response holder that keeps a numeric code and a message behind getResultCode and
 * getResultMessage, and can be built by parsing a JSON string or turned back into JSON with
 * toJson.
 */
package com.Galtania.model;

import com.ab.util.AbJsonUtil;

/**
 * 基础信息
 */
public class AbbaseResult {
	//result: 0 是成功
	public int result;
	
	/**
	 * 表示操作成功
	 */
	public static final int RESULT_OK = 0;
	/**
	 * 表示操作失败
	 */
	public static final int RESULT_ERROR = -1;
	
	/**
	 * 错误/成功号码
	 */
	private int errorCode;
	
	/**
	 * 错误信息
	 */
	private String errorMsg;
	
	public AbbaseResult() {
		
	}
	public AbbaseResult(String jsonString) {
		
		// Parses into the runtime class, then copies only errorCode and errorMsg from the parsed
		// object; if parsing gives null, both stay at their defaults of 0 and null.
		AbbaseResult result = (AbbaseResult) AbJsonUtil.fromJson(
				jsonString, this.getClass());
		if(result == null){
			return;
		}
		this.errorCode = result.getResultCode();
		this.errorMsg = result.getResultMessage();
	}
	
	/**
	 * 转成Json
	 * @return
	 */
	public String toJson() {
		return AbJsonUtil.toJson(this);
	}
	
	public int getResultCode() {
		return errorCode;
	}
	public String getResultMessage() {
		return errorMsg;
	}
	public void setResultCode(int code) {
		this.errorCode = code;
	}
	public void setResultMessage(String msg) {
		this.errorMsg = msg;
	}
	
}
