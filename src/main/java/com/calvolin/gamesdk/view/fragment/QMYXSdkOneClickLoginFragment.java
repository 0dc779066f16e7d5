/*
 * Runs the one-click phone login screen. Ticking the agreement box and tapping the button starts a
 * 60 s timeout thread and a get-code request. The reply supplies a number and a verify text, which
 * are sent as an SMS. The SMS broadcast receiver drives the handler, which sends the send-code
 * request after a 3 s wait. The login reply then either stores the account and finishes the
 * activity, retries, or moves to the register or other-login screen. Requests and replies are
 * matched through task ids over EventBus, and every exit path hides the loading indicator through
 * stopCountDown().
 */
package com.calvolin.gamesdk.view.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.MessageCode;
import com.calvolin.gamesdk.broadcast.SMSBroadCastReceiver;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.GetWebUrlEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.gamesdk.controller.event.LoginEvent;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ToolsUtils;
import com.calvolin.gamesdk.utils.ViewUtils;

import java.util.UUID;

public class QMYXSdkOneClickLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View ids resolved by name at runtime in onCreateView and compared against v.getId() in
     * onClick; they are 0 until the layout is first inflated.
     */
    private int protocolID;
    private int registerID;
    private int oneClickLoginID;
    private int loginByOtherWayID;
    private CheckBox mAgree;
    /**
     * Filled from a successful get-code reply: mPhoneVerify is the SMS body sent to mSmsNumber,
     * and is later sent again with mGuid in the send-code request.
     */
    private String mSmsNumber;
    /**
     * Task ids returned by HttpController; LoginCommonEvent replies whose id matches neither of
     * these two are ignored.
     */
    private int mGetCodeTaskId;
    /**
     * Session id shared by the get-code and send-code requests, so both refer to the same
     * one-click attempt.
     */
    private String mGuid;
    private String mPhoneVerify;
    private int mLoginTaskId;
    /**
     * Counts failed send-code replies within one attempt; getCode() resets it to 0.
     */
    private int mGetSessionTimes = 0;
    private int MAX_CONNECTION_TIMES = 5;
    private final int SMS_TIMEOUT_TIME = 60000; //表示60秒未接到回调则表示短信发送失败
    /**
     * Milliseconds sendCode() waits before posting each send-code request.
     */
    private int WAIT_RESPONSE_TIME = 3000;
    /**
     * Broadcast action the receiver registered in onResume() listens for.
     */
    public static String SMS_SEND_ACTION = "SMS_SEND_ACTION";
    private SMSBroadCastReceiver mSMSBroadCastReceiver;
    private CountDown mCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noOnbackPressed = false;
        // A random UUID with its dashes removed, leaving 32 hex characters, made once per fragment
        // instance and reused for every attempt.
        mGuid = UUID.randomUUID().toString().replace("-", "").trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered on every onCreateView call and unregistered in onDestroyView, so the two stay
        // paired across view recreation.
        EventBus.getDefault().register(this);
        // The view is inflated once and reused when the fragment's view is created again.
        if (mView == null) {
            mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_oneclick_login_dialog", "layout"), null);
            oneClickLoginID = ViewUtils.getResourceId("rl_oneclick_login", "id");
            protocolID = ViewUtils.getResourceId("tv_user_protocol", "id");
            registerID = ViewUtils.getResourceId("btn_register", "id");
            loginByOtherWayID = ViewUtils.getResourceId("btn_login_by_other_way", "id");
            mAgree = (CheckBox) mView.findViewById(ViewUtils.getResourceId("cb_user_protocol", "id"));
            mView.findViewById(oneClickLoginID).setOnClickListener(this);
            mView.findViewById(protocolID).setOnClickListener(this);
            mView.findViewById(registerID).setOnClickListener(this);
            mView.findViewById(loginByOtherWayID).setOnClickListener(this);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNavigationTitle("全民游戏");
        // The left title button shows the logo and has clicks disabled, so here it works as an
        // icon.
        mBtnLeft.setImageResource(ViewUtils.getResourceId("qmyx_17168_icon_logo", "drawable"));
        showLeftButton();
        mBtnLeft.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (oneClickLoginID == v.getId()) {
            oneClickLogin();
        } else if (protocolID == v.getId()) {
            // Requests the user-protocol URL under a fresh id; the reply arrives through
            // onEventMainThread(GetWebUrlEvent), which hides the indicator.
            getBaseActivity().showLoadingIndicator("正在加载...");
            HttpController.getStaticWebUrl(StringUtils.getUUID());
        } else if (registerID == v.getId()) {
            ActivityUtils.startFragment(getBaseActivity(), QMYXSdkRegisterFragment.class.getName(), null);
        } else if (loginByOtherWayID == v.getId()) {
            ActivityUtils.startFragment(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), null);
        }
    }

    private void oneClickLogin() {
        // Nothing is sent until the user-protocol box is checked; only a toast is shown.
        if (!mAgree.isChecked()) {
            ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_please_read_and_agree_user_protocol", "string"));
            return;
        }
        // When isConnection() is false no request is made and the indicator is not shown.
        if (isConnection()) {
            getBaseActivity().showLoadingIndicator("正在加载...");
            getCode();
        }
    }

    private void getCode() {
        // The counter is reset and the timeout thread started before the request, so the 60 s
        // limit covers the whole get-code, SMS and send-code sequence.
        mGetSessionTimes = 0;
        mCountDown = new CountDown();
        mCountDown.start();
        mGetCodeTaskId = HttpController.oneClickLoginGetCode(mGuid);
    }

    /*
    开启倒计时，倒计时结束时间为预发送时间，在消息发送成功后取消该计时。
    如果倒计时结束，则表示短信发送失败。启动手动短信输入流程
     */
    private class CountDown extends Thread {
        /**
         * Sleeps for SMS_TIMEOUT_TIME. An interrupt during the sleep lands in the empty catch and
         * ends the thread quietly. If the full 60 s pass, it posts a failure message to the
         * handler from this background thread.
         */
        public void run() {
            super.run();
            try {
                Thread.sleep(SMS_TIMEOUT_TIME);
                if (!isInterrupted()) {
                    ToolsUtils.sendFailureMessage(handler, QMYXSDK.context.getResources().getString(ViewUtils.getResourceId("qmyx_17168_send_message_failure", "string")));
                } else {
                    return;
                }
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * Runs on the thread that created the fragment. What 1 comes from the SMS broadcast receiver
     * built in onResume() with this handler and leads to sendCode(). What 3 carries a Bundle whose
     * "message" string is shown as a toast.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendCode();
                    break;
                case 3:
                    ToastUtils.openToast(QMYXSDK.context, msg.getData().getString("message"));
                    // Case 3 shows the text stored under "message", ends the 60 s wait and opens
                    // the other login screen.
                    stopCountDown();
                    ActivityUtils.startFragment(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), null);
                default:
                    break;
            }

        }
    };

    private void sendCode() {
        // The new Handler is bound to the calling thread's looper. Both callers run on the main
        // thread, so the request is made there after WAIT_RESPONSE_TIME ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mLoginTaskId = HttpController.oneClickLoginSendCode(mPhoneVerify, mGuid);
            }
        }, WAIT_RESPONSE_TIME);
    }

    public void onEventMainThread(LoginCommonEvent event) {
        // Both task ids are checked independently, since one method receives the replies to the
        // get-code and send-code requests alike.
        if (event.id == mLoginTaskId) {
            switch (event.state) {
                case DataEvent.SUCC:
                    stopCountDown();
                    // The session id is kept in a static field, while the token, user key and nick
                    // name are stored through AccountManager.
                    Account.sessionId = event.data.getData().getSessionId();
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, event.data.getData().getToken());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY, event.data.getData().getUserKey());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME, event.data.getData().getNickName());
                    ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_login_success", "string"));
                    stopCountDown();
                    // Posts a LoginEvent with SUCCESS so that EventBus subscribers learn of the
                    // login, then closes the hosting activity.
                    EventBus.getDefault().post(new LoginEvent(QMYXGameSDKStatusCode.SUCCESS, QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_login_success", "string"))));
                    getActivity().finish();
                    break;
                case DataEvent.FAIL:
                    // NOT_REGISTER and FAILURE end the attempt at once; any other error code falls
                    // through to the retry count below.
                    if (event.error == MessageCode.NOT_REGISTER) {
                        stopCountDown();
                        ToastUtils.openToast(QMYXSDK.context, "手机号尚未注册，无法登陆");
                        ActivityUtils.startFragment(getBaseActivity(), QMYXSdkRegisterFragment.class.getName(), null);
                        break;
                    } else if (event.error == MessageCode.FAILURE) {
                        stopCountDown();
                        ToastUtils.openToast(QMYXSDK.context, "一键登录失败，自动跳转到短信登录");
                        ActivityUtils.startFragment(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), null);
                        break;
                    }
                    // The counter is reset with each one-click attempt, so other failed login
                    // replies trigger at most 4 resends. The 5th failure stops the countdown and
                    // reports failure. Each resend waits another 3 s first.
                    if (++mGetSessionTimes < MAX_CONNECTION_TIMES) {
                        sendCode();
                    } else {
                        stopCountDown();
                        ToolsUtils.sendFailureMessage(handler, "一键登录失败，自动跳转到短信登录");
                    }
                    break;
            }
        }
        if (event.id == mGetCodeTaskId) {
            switch (event.state) {
                case DataEvent.SUCC:
                    // Sends an SMS carrying the verify text to the number from the reply; the
                    // send-code request waits until the broadcast receiver reports to the handler.
                    mPhoneVerify = event.data.getData().getPhoneVerify();
                    mSmsNumber = event.data.getData().getSmsNumber();
                    ToolsUtils.sendMessage(getBaseActivity(), mSmsNumber, mPhoneVerify);
                    break;
                case DataEvent.FAIL:
                    // On get-code failure the indicator is hidden here; handler case 3 ends the
                    // countdown.
                    getBaseActivity().hideLoadingIndicator();
                    ToolsUtils.sendFailureMessage(handler, "一键登录失败，自动跳转到短信登录");
                    break;
            }
        }
    }

    public void onEventMainThread(GetWebUrlEvent event) {
        // Reacts to every GetWebUrlEvent without comparing ids, and hides the indicator before
        // either outcome.
        getBaseActivity().hideLoadingIndicator();
        switch (event.state) {
            case DataEvent.SUCC:
                Bundle bundle = new Bundle();
                // On success the user-protocol URL and a title string are passed in the Bundle
                // keys "url" and "title" to the web view fragment.
                bundle.putString("url", event.data.getData().getData().getUserProtocol().getUrl());
                bundle.putString("title", QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_user_protocol_s", "string")));
                ActivityUtils.startFragment(getBaseActivity(), QMYXSdkWebViewFragment.class.getName(), bundle);
                break;
            case DataEvent.FAIL:
                getBaseActivity().hideLoadingIndicator();
                if (event.error == MessageCode.FAILURE) {
                    ToastUtils.openToast(QMYXSDK.context, "数据异常");
                } else {
                    ToastUtils.openToast(QMYXSDK.context, "获取数据失败，请稍后重试");
                }
                break;
        }
    }

    //终止倒计时线程
    private void stopCountDown() {
        // Hides the indicator in every case, but interrupts only when a timeout thread has been
        // started.
        getBaseActivity().hideLoadingIndicator();
        if (mCountDown != null && !mCountDown.isInterrupted()) {
            mCountDown.interrupt();
        }
    }

    /*
    注册短信广播接收器
     */
    @Override
    public void onResume() {
        // A new receiver bound to the handler is created on each resume; registration must pair
        // with the unregister in onPause(), since Android throws when unregistering a receiver
        // that is not registered.
        IntentFilter filter = new IntentFilter(SMS_SEND_ACTION);
        mSMSBroadCastReceiver = new SMSBroadCastReceiver(handler);
        getBaseActivity().registerReceiver(mSMSBroadCastReceiver, filter);
        super.onResume();
    }

    /*
    反注册短信广播接收器
     */
    @Override
    public void onPause() {
        getBaseActivity().unregisterReceiver(mSMSBroadCastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the timeout thread so it cannot post a failure after the view is gone, and drops
        // the EventBus subscription made in onCreateView().
        stopCountDown();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
