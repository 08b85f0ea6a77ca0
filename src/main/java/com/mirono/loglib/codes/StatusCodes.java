/*
 * Integer status codes for the library. NetUtils reports codeInvalidUrl, codeHttpError and
 * codeRequestFailed through DataCallback.onError. The fields are not final, so any code can
 * reassign them.
 */
package com.mirono.loglib.codes;

public class StatusCodes {
	public static int codeReady = 1000;
	public static int codeBusy = 1001;
	public static int codeStart = 2000;

	public static int codeInvalidUrl = 2001;// url地址格式错误，不是以http://开头
	public static int codeTimeout = 2002;
	public static int codeRequestFailed = 2003;
	public static int codeStop = 2004;
	public static int codeRetry = 2005;
	public static int codeNoData = 2006;
	public static int codeUpload = 2007;
	public static int codeDone = 2008;
	public static int codeHttpError = 2009;
	public static int codeLast = 2010;
}
