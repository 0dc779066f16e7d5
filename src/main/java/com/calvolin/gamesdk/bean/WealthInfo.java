/*
 * Holds eight int values, each with a getter and setter. Nothing computes one value from another,
 * so, for example, monthConsume does not change when balance is set.
 */
package com.calvolin.gamesdk.bean;

public class WealthInfo {



    /**
     * Every field starts at 0. Declaring this constructor keeps a public no-argument constructor
     * available even if another constructor is declared.
     */
    public WealthInfo() {
    }

    private int balance;

    private int bonus;

    private int fund;

    private int treasure;

    /**
     * The fields from here on follow the same pattern, and each starts at 0 until its setter runs.
     */
    private int receivable;
    private int monthReward;
    private int bankCardNum;
    private int monthConsume;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getFund() {
        return fund;
    }

    public void setFund(int fund) {
        this.fund = fund;
    }

    public int getTreasure() {
        return treasure;
    }

    public void setTreasure(int treasure) {
        this.treasure = treasure;
    }

    public int getReceivable() {
        return receivable;
    }

    public void setReceivable(int receivable) {
        this.receivable = receivable;
    }

    public int getMonthReward() {
        return monthReward;
    }

    public void setMonthReward(int monthReward) {
        this.monthReward = monthReward;
    }

    public int getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(int bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public int getMonthConsume() {
        return monthConsume;
    }

    public void setMonthConsume(int monthConsume) {
        this.monthConsume = monthConsume;
    }
}
