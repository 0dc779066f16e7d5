package com.calvolin.gamesdk;

/**
 * SDK回调状态码
 */
public class QMYXGameSDKStatusCode {

    //  统一sdk_sso, sdk_pay等接口的回调值
    public static final int SUCCESS = 1;    //操作成功
    public static final int FAIL = 3;   // 操作失败
    /**
     * 程序退出，告诉开发者可以释放内存资源
     */
    public static final int SDK_EXIT = -702;

    /**
     * Negative codes mark specific failure or exit states, while SUCCESS, FAIL and LOST_TOKEN are
     * positive.
     */
    public static final int NO_INIT = -10; //没有初始化
    public static final int NO_LOGIN = -11; //没有登录
    public static final int INIT_FAIL = -100; //初始化失败
    public static final int NO_NETWORK = -12; //没有网络

    public static final int PAY_USER_EXIT = -500;//支付时成功关闭界面
    public static final int LOGIN_EXIT = -600;//登录时取消关闭界面
    /***
     * 返回数据丢失登录令牌
     */
    public static final int LOST_TOKEN = 9;


}
