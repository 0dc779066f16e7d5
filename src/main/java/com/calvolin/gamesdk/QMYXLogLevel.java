/*
 * Holds the numeric log levels and one shared current level, which starts at 0 (the same value as
 * ERROR) until set.
 */
package com.calvolin.gamesdk;

/**
 *日志级别
 */
public class QMYXLogLevel {

	/** 错误日志 **/
	public static int ERROR = 0;
	/** 警告日志 **/
	public static int WARN = 1;
	/** 调试日志 **/
	public static int DEBUG = 3;
	/**
	 * 当前日志级别
	 */
	private static int QMYXLOGLEVEL;
	
	public static int getQMYXLOGLEVEL() {
		return QMYXLOGLEVEL;
	}

	public static void setQMYXLOGLEVEL(int level) {
		QMYXLOGLEVEL = level;
	}
	
}
