package com.calvolin.gamesdk.bean;

/**
 * 充值前预处理的结果（RechargePreDealData 的 data），没有调用方读取其字段。
 */
public class RechargePreDeal {
}
