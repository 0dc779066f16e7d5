package com.calvolin.gamesdk;

/** 用于浮动菜单开启关闭接口回调
 */
public interface QMYXFloatMenuCallbackListener {
	
	/**
	 * 回调函数
	 * @param data 回调数据
	 */
	void callback(boolean data);
	
}
