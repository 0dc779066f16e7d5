/*
 * Holds only the ret and cmd fields of a reply.
 */
package com.calvolin.gamesdk.bean;

/**
 * 只有成功与否的应答（内容不读取）。
 */
public class SuccessDTO {
    public int ret;
    public int cmd;
}
