/*
 * Runs the one-click login. Once the protocol box is checked and SEND_SMS is granted, it asks the
 * server for an SMS target using a per-fragment uuid and passes the returned text to
 * ToolsUtils.sendMessage. It then calls oneClickLogin with the same uuid until the server returns
 * a login or a final error. The two request ids let the shared LoginResponse handler tell the
 * replies apart. A sixty-second timeout thread and smsHandler lead failures to
 * QMYXSdkOtherLoginFragment.
 */
package com.calvolin.gamesdk.view.fragment;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.MessageCode;
import com.calvolin.gamesdk.broadcast.SMSBroadCastReceiver;
import com.calvolin.gamesdk.controller.event.LoginEvent;
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.LoginResponse;
import com.calvolin.gamesdk.response.WebUrlResponse;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ToolsUtils;
import com.calvolin.gamesdk.view.dialog.AccountCloseDialog;

import java.util.UUID;

public class OneClickLoginFragment extends BaseFragment implements View.OnClickListener {

    private int oneClickLayoutId;
    private int protocolLinkId;
    private int registerButtonId;
    private int otherWayButtonId;
    /**
     * The ids ApiClient returned for the last SMS-code request and the last oneClickLogin call;
     * LoginResponse events are matched against them.
     */
    private int smsRequestId;
    private int oneClickRequestId;
    private CheckBox protocolCheckBox;

    private String smsNumber;
    /**
     * Holds 32 hex characters: the random UUID's 36-character text with its four hyphens removed.
     * One value per fragment ties the SMS-code request to every later oneClickLogin call.
     */
    private String uuid;
    /**
     * Taken from the SMS-code reply, passed with smsNumber to ToolsUtils.sendMessage, and sent
     * again with every oneClickLogin call.
     */
    private String phoneVerify;
    /**
     * Counts failed one-click replies over the fragment's life and is never reset. With maxRetries
     * at 5, failures one to four each schedule a retry and the fifth gives up.
     */
    private int retryCount = 0;
    private int maxRetries = 5;
    private final int smsTimeoutMs = 60000;
    /**
     * Each scheduled oneClickLogin call waits this long, so four retries add twelve seconds of
     * waiting.
     */
    private int retryDelayMs = 3000;
    public static String smsSendAction = "SMS_SEND_ACTION";
    private SMSBroadCastReceiver smsReceiver;
    private SmsTimeoutThread smsTimeoutThread;

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isActive = false;
        uuid = UUID.randomUUID().toString().replace("-", "").trim();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Registered on every view creation and unregistered in onDestroyView, so the
        // LoginResponse and WebUrlResponse handlers run only while the view exists.
        EventBus.getDefault().register(this);
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_oneclick_login_dialog", "layout"), null);
            oneClickLayoutId = ResourceUtils.getResourceId("rl_oneclick_login", "id");
            protocolLinkId = ResourceUtils.getResourceId("tv_user_protocol", "id");
            registerButtonId = ResourceUtils.getResourceId("btn_register", "id");
            otherWayButtonId = ResourceUtils.getResourceId("btn_login_by_other_way", "id");
            protocolCheckBox = (CheckBox) rootView.findViewById(ResourceUtils.getResourceId("cb_user_protocol", "id"));
            rootView.findViewById(oneClickLayoutId).setOnClickListener(this);
            rootView.findViewById(protocolLinkId).setOnClickListener(this);
            rootView.findViewById(registerButtonId).setOnClickListener(this);
            rootView.findViewById(otherWayButtonId).setOnClickListener(this);
            super.onCreateView(inflater, viewGroup, savedInstanceState);
        }
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        setTitle("示例平台");
        logoView.setImageResource(ResourceUtils.getResourceId("qmyx_17168_icon_logo", "drawable"));
        setupViews();
        logoView.setClickable(false);
    }

    @Override public void onClick(View view) {
        if (oneClickLayoutId == view.getId()) {
            boolean shouldRequestLoginSms = false;
            switch (Manifest.permission.SEND_SMS) {
                case Manifest.permission.SEND_SMS:
                    shouldRequestLoginSms = true;
                    break;
            }
            if (shouldRequestLoginSms) {
                // A denied SEND_SMS means the SMS cannot go out yet, so the flow either asks for
                // the permission or falls back to the other login page.
                shouldRequestLoginSms = PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(QMYXSDK.getDefault().mContext, Manifest.permission.SEND_SMS);
                if (shouldRequestLoginSms) {
                    // 如果没有权限
                    // The rationale check is false both before the first request and after "don't
                    // ask again", so a stored flag tells the first request apart.
                    if (this.shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)
                            || !SharePreferencesHelper.readBoolean(context, "sms_permission_asked")) {
                        // The flag is written before the request, so after a "don't ask again"
                        // denial the next tap goes straight to QMYXSdkOtherLoginFragment.
                        SharePreferencesHelper.write(context, true, "sms_permission_asked");
                        // Request code 1 is the one onRequestPermissionsResult handles, and the
                        // flow goes on from that result, not from here.
                        this.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 1);
                        return;
                    }
                    else {
                        IntentLauncher.openPage(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), null, true);
                        return;
                    }
                }
            }
            requestSmsCode();
        }
        else if (protocolLinkId == view.getId()) {
            // The reply arrives as a WebUrlResponse, which clears this indicator and opens
            // WebFragment with the protocol URL.
            getBaseActivity().showLoading("正在加载...");
            ApiClient.requestUserProtocol(ClientInfo.getInfo());
        }
        else if (registerButtonId == view.getId()) {
            IntentLauncher.openPage(getBaseActivity(), QMYXSdkRegisterFragment.class.getName(), null, true);
        }
        else if (otherWayButtonId == view.getId()) {
            IntentLauncher.openPage(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), null, true);
        }
    }

    private void requestSmsCode() {
        // An unchecked box stops the flow before any timeout thread or request exists, so there is
        // nothing to undo.
        if (!this.protocolCheckBox.isChecked()) {
            ToastUtils.showToast(QMYXSDK.getDefault().mContext, ResourceUtils.getResourceId("qmyx_17168_please_read_and_agree_user_protocol", "string"), 2);
            return;
        }
        if (this.isReadyToLogin()) {
            getBaseActivity().showLoading("正在加载...");
            // The timeout starts before the request, so a server that never answers still gets a
            // failure sent to smsHandler after sixty seconds unless stopSmsTimeout runs first.
            smsTimeoutThread = new SmsTimeoutThread();
            smsTimeoutThread.start();
            smsRequestId = ApiClient.requestSmsCode(uuid);
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:{
                // An empty grantResults, as when the request is interrupted, counts as a denial
                // and opens the other login page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功
                    requestSmsCode();
                }
                else {
                    // 授权失败
                    IntentLauncher.openPage(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), null, true);
                }
                break;
            }
        }
    }

    /**
     * Sleeps smsTimeoutMs (60000 ms, one minute) and then reports a send failure to smsHandler.
     * stopSmsTimeout interrupts the sleep, which throws InterruptedException and ends the thread
     * without a message.
     */
    private final class SmsTimeoutThread extends Thread {

        @Override public final void run() {
            super.run();
            try {
                Thread.sleep(smsTimeoutMs);
                if (!isInterrupted()) {
                    ToolsUtils.sendFailureMessage(smsHandler, QMYXSDK.getDefault().mContext.getResources().getString(ResourceUtils.getResourceId("qmyx_17168_send_message_failure", "string")));
                }
            }
            catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Built when the fragment is constructed, so it uses that thread's looper. A message with what
     * 1 schedules another oneClickLogin call. A message with what 3 shows the text stored under
     * the key message, stops the timeout and opens QMYXSdkOtherLoginFragment.
     */
    protected Handler smsHandler = new Handler() {

        @Override public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    retryOneClickLogin();
                    return;
                case 3:
                    ToastUtils.showToast(QMYXSDK.getDefault().mContext, message.getData().getString("message"), 2);
                    stopSmsTimeout();
                    IntentLauncher.openPage(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), null, true);
            }
        }
    };

    /**
     * Uses a new Handler on the calling thread. Each call replaces oneClickRequestId, so only the
     * newest attempt's reply is matched.
     */
    private void retryOneClickLogin() {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                oneClickRequestId = ApiClient.oneClickLogin(phoneVerify, uuid);
            }
        }, retryDelayMs);
    }

    public void onEventMainThread(LoginResponse response) {
        if (response.id == oneClickRequestId) {
            switch (response.state) {
                // Unlike the auto-login path, a one-click success also stores the token.
                case BaseResponse.SUCC:
                    getBaseActivity().clearLoading();
                    stopSmsTimeout();
                    Account.sessionId = response.loginDTO.getData().getSessionId();
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, response.loginDTO.getData().getToken());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY, response.loginDTO.getData().getUserKey());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME, response.loginDTO.getData().getNickName());
                    EventBus.getDefault().post(new LoginEvent(QMYXGameSDKStatusCode.SUCCESS, QMYXSDK.getDefault().mContext.getString(ResourceUtils.getResourceId("qmyx_17168_login_success", "string"))));
                    getActivity().finish();
                    break;
                case BaseResponse.FAIL:
                    // NOT_REGISTER ends the attempts and opens registration. EN_ID_ACCOUNT_CLOSE
                    // shows AccountCloseDialog and also stops retrying. Any other error counts
                    // toward maxRetries.
                    if (response.error == MessageCode.NOT_REGISTER) {
                        getBaseActivity().clearLoading();
                        stopSmsTimeout();
                        ToastUtils.showToast(QMYXSDK.getDefault().mContext, "手机号尚未注册，无法登陆", 2);
                        IntentLauncher.openPage(getBaseActivity(), QMYXSdkRegisterFragment.class.getName(), null, true);
                    }
                    else {
                        if (response.error == MessageCode.FAILURE) {
                            stopSmsTimeout();
                        }
                        if (response.error == MessageCode.EN_ID_ACCOUNT_CLOSE) {
                            getBaseActivity().clearLoading();
                            new AccountCloseDialog(context).show();
                            break;
                        }
                        // After the fourth failure retryCount is 4, so another call is scheduled.
                        // After the fifth it is 5, so loading is cleared, the timeout stopped and
                        // the failure sent to smsHandler.
                        retryCount++;
                        if (retryCount < maxRetries) {
                            retryOneClickLogin();
                        }
                        else {
                            getBaseActivity().clearLoading();
                            stopSmsTimeout();
                            ToolsUtils.sendFailureMessage(smsHandler, "一键登录失败，自动跳转到短信登录");
                        }
                    }
                    break;
            }
        }

        if (response.id == smsRequestId) {
            switch (response.state) {
                case BaseResponse.SUCC:
                    // A successful SMS-code reply only sends the SMS and keeps the loading
                    // indicator. The first oneClickLogin call comes from smsHandler receiving what
                    // 1.
                    phoneVerify = response.loginDTO.getData().getPhoneVerify();
                    smsNumber = response.loginDTO.getData().getSmsNumber();
                    ToolsUtils.sendMessage(getBaseActivity(), smsNumber, phoneVerify);
                    break;
                case BaseResponse.FAIL:
                    getBaseActivity().clearLoading();
                    ToolsUtils.sendFailureMessage(smsHandler, "一键登录失败，自动跳转到短信登录");
                    break;
            }
        }
    }

    public void onEventMainThread(WebUrlResponse webUrlResponse) {
        // WebUrlResponse has no id check, so any such event posted while this fragment is
        // registered is handled here.
        getBaseActivity().clearLoading();
        switch (webUrlResponse.state) {
            case BaseResponse.SUCC:
                Bundle bundle = new Bundle();
                // The protocol string is passed as title, and WebFragment compares against it to
                // hide its close button.
                bundle.putString("url", webUrlResponse.webUrlDTO.getData().getData().getUserProtocol().getUrl());
                bundle.putString("title", QMYXSDK.getDefault().mContext.getString(ResourceUtils.getResourceId("qmyx_17168_user_protocol_s", "string")));
                IntentLauncher.openPage(getBaseActivity(), WebFragment.class.getName(), bundle, true);
                break;
            case BaseResponse.FAIL:
                getBaseActivity().clearLoading();
                if (webUrlResponse.error == MessageCode.FAILURE) {
                    ToastUtils.showToast(QMYXSDK.getDefault().mContext, "数据异常", Toast.LENGTH_LONG);
                    return;
                }
                ToastUtils.showToast(QMYXSDK.getDefault().mContext, "获取数据失败，请稍后重试", 2);
                break;
        }
    }

    private void stopSmsTimeout() {
        // A null thread means requestSmsCode never reached the request; interrupting a thread that
        // has already finished has no effect.
        if (smsTimeoutThread != null && !smsTimeoutThread.isInterrupted()) {
            smsTimeoutThread.interrupt();
        }
    }

    @Override public void onResume() {
        // A new receiver is registered on each resume and unregistered in onPause, so
        // SMS_SEND_ACTION broadcasts reach smsHandler only while the fragment is resumed.
        IntentFilter intentFilter = new IntentFilter(smsSendAction);
        smsReceiver = new SMSBroadCastReceiver(smsHandler);
        getBaseActivity().registerReceiver(smsReceiver, intentFilter);
        super.onResume();
    }

    @Override public void onPause() {
        getBaseActivity().unregisterReceiver(smsReceiver);
        super.onPause();
    }

    @Override public void onDestroyView() {
        // Tearing down the view also ends the loading indicator and the timeout thread, so neither
        // outlasts the screen that started them.
        getBaseActivity().clearLoading();
        stopSmsTimeout();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
