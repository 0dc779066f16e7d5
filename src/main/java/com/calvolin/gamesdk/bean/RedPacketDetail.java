/*
 * Holds one red packet as received from the server: amount, availability, dates, source and
 * description. Only type and isSelected have setters, so they are the only fields that can change
 * after deserialization.
 */
package com.calvolin.gamesdk.bean;

/**
 * 红包详情（RedPacket 的 data 列表项）。type 1 是列表头部“不使用红包”一项。
 */
public class RedPacketDetail {
    private String bonusId;
    private float amount;
    // 1 可用，0 不可用
    private int allowType;
    /**
     * Set through setType, so a list can insert or mark its header row with type 1.
     */
    private int type;
    /**
     * A client-side flag with its own setter.
     */
    private boolean isSelected;
    private String source;
    private String createTime;
    private String expireTime;
    private String useDesc;

    public String getBonusId() {
        return bonusId;
    }

    public float getAmount() {
        return amount;
    }

    public int getAllowType() {
        return allowType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getSource() {
        return source;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getUseDesc() {
        return useDesc;
    }
}
