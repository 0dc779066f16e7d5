/*
 * Carries one payment request as a Serializable bean: the amount, a numeric game server number, an
 * order description and custom info. serverId starts at 1, and the other fields stay at 0 or null
 * until they are set.
 */
package com.calvolin.gamesdk;

import java.io.Serializable;

/**
 * 支付信息类
 */
public class QMYXPaymentInfo implements Serializable{

	// 支付额度
	private float amount;
	// 游戏服务器号（数字）
	private int serverId = 1;
	// 订单描述
	private String payDesc;
	// 自定义信息
	private String customInfo;
	
	/**
	 * 获取自定义信息
	 */
	public String getCustomInfo() {
		return customInfo;
	}

	/**
	 * 设置自定义信息 
	 * @param customInfo
	 */
	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	/**
	 * 获取额度
	 */
	public float getAmount() {
		return amount;
	}

	/**
	 * 设置额度
	 * @param amount
	 */
	public void setAmount(float amount) {
		// The amount is stored as given, with no range check, so zero or negative values are kept.
		this.amount = amount;
	}

	/**
	 * 获取游戏服务器号（数字）
	 */
	public int getServerId() {
		return serverId;
	}

	/**
	 * 设置游戏服务器号（数字）
	 */
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	/**
	 * 获取支付订单描述
	 */
	public String getPayDesc() {
		return payDesc;
	}

	/**
	 * 设置支付订单描述
	 */
	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

}
