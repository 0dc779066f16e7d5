package com.calvolin.gamesdk;

/**
 * 游戏SDK回调接口
 */
public interface QMYXCallbackListener<T> {
	
	/**
	 * 回调函数
	 * @param status 回调状态
	 * @param data 回调数据
	 */
	void callback(int status, T data);
	
}
