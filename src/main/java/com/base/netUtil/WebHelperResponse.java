/*
 * Request outcome built by HttpClientHelper and read by ApiNewPostService.onPostExecute.
 */
package com.base.netUtil;

public class WebHelperResponse {
	
	// 最终得到的json数据
	// IsOk=false,错误提示信息在ErrMsg里
	// IsOK=true,返回json数据在ResponseText
	public String ResponseText = "";
	public boolean IsOk = false;
	/**
	 * Only loadTextFromURL sets this; the other helpers leave it false.
	 */
	public boolean IsError = false;
	public String ErrMsg = "";
}
