package com.ls.framework;

/**	
 * 程序全局变量
 */
public class AbAppData {

	//Debug模式
	public static boolean DEBUG;
	
	//是否监控模式
	public static boolean mMonitorOpened = false;
	//开始监控的时间
	public static long startLogTimeInMillis = 0;

}
