/*
 * Holds payment settings for two channels, including a signing key. It has no setter or
 * constructor, so the values come only from deserializing the server reply. A field the reply
 * lacks stays null, and every getter returns it as is.
 */
package com.calvolin.gamesdk.bean;

/**
 * 服务器下发的支付配置：支付宝的商户信息与签名私钥，汇付宝（微信）的 token 与商户号。
 */
public class PayConfig {
    private String partner;
    private String sellerId;
    private String privateKey;
    private String inputCharset;
    private String productName;
    private String productDesc;
    private String payUrl;
    private String tokenId;
    private String agentId;

    public String getPartner() {
        return partner;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getInputCharset() {
        return inputCharset;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getAgentId() {
        return agentId;
    }
}
