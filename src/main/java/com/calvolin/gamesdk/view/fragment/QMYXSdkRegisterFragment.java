/*
 * Drives phone-number registration with an invite code in two server round trips. A get-code click
 * checks the agreement box, the phone number and the invite code, then calls
 * HttpController.registerGetCode and keeps the returned task id. A register click checks the same
 * inputs plus the code, then calls registerSendCode. Both replies arrive as LoginCommonEvent on
 * the EventBus, and onEventMainThread tells them apart by comparing event.id with the two stored
 * task ids. A successful get-code reply starts a countdown on the button, stores the sequence and
 * SMS numbers, and attaches an SMS observer whose message through mHandler fills in the code box.
 */
package com.calvolin.gamesdk.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.MessageCode;
import com.calvolin.gamesdk.broadcast.SMSContentObserver;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.GetWebUrlEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.gamesdk.controller.event.LoginEvent;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.LogUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.TimerCountDown;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.dialog.ConnectQQServiceDialog;
import com.calvolin.gamesdk.view.widget.CustomTextWathcher;

import java.util.UUID;

/**
 * 注册页面Fragment
 *
 */
public class QMYXSdkRegisterFragment extends BaseFragment implements View.OnClickListener {

    /* 三个EditText获取和注册按钮 */
    private EditText mInviteCodeEt;
    private EditText mVerifyCodeEt;
    private EditText mPhoneNum;
    private TextView mGetVerify;

    /* 同意用户协议的CheckBox */
    private CheckBox mAgree;

    /* 获取验证码按钮和注册按钮点击事件的id */
    private int mGetVerifyID;
    /**
     * These ids are resolved by resource name through ViewUtils in onCreateView, and onClick
     * compares them with v.getId() to pick the action.
     */
    private int mProtocolID;
    private int mRegisterID;

    /* 用户输入完手机号后，点击获取验证码，发送请求后在回调中的数据 */
    private String mSeqNumber;
    /**
     * Both stay null until a get-code request succeeds. register() uses an empty mSMSNumber to
     * choose its prompt, and each SMSContentObserver is built with the mSMSNumber current at that
     * moment.
     */
    private String mSMSNumber;

    /* 随机生成的标识 */
    private String mGuid;

    /* 请求返回的taskid */
    private int mGetVerifyCodeTaskId;
    /**
     * Both ids start at 0 and are only compared with event.id. A LoginCommonEvent matching neither
     * id does nothing beyond hiding the loading indicator.
     */
    private int mRegisterTaskId;

    /**
     * Null until the first successful get-code reply, replaced on each later success, and
     * cancelled in onDestroy.
     */
    private TimerCountDown timerCountDown;

    /**
     * 60 * 1000 = 60000 ms is passed as TimerCountDown's first argument, and COUNTDOWN_INTERVAL
     * (1000 ms) as its second.
     */
    private int TIMER_STOP_TIME = 60 * 1000;// 倒计时结束时间
    private int COUNTDOWN_INTERVAL = 1000;//倒计时间隔

    /**
     * The what value handed to each SMSContentObserver; mHandler checks it before reading msg.obj
     * as the code text.
     */
    private static final int MSG_CODE = 1;

    /**
     * A new observer is assigned on every onResume and every successful get-code reply, and is
     * unregistered in onPause or once mHandler receives a code.
     */
    private SMSContentObserver smsContentObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the dashes from a random UUID leaves 32 hex characters. The value is made once
        // per fragment instance and sent with both the get-code and the register request, tying
        // the two together.
        mGuid = UUID.randomUUID().toString().replace("-", "").trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registration runs on every onCreateView call, even when mView is reused; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);

        // mView outlives view recreation, so the inflation, lookups and listeners below run only
        // once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_register_dialog", "layout"), null);

            mProtocolID = ViewUtils.getResourceId("tv_user_protocol", "id");                 //查看用户协议
            mGetVerifyID = ViewUtils.getResourceId("btn_getVerify", "id");                   //获取验证码
            mGetVerify = (TextView) mView.findViewById(mGetVerifyID);
            mAgree = (CheckBox) mView.findViewById(ViewUtils.getResourceId("cb_user_protocol", "id")); //同意用户协议

            mInviteCodeEt = (EditText) mView.findViewById(ViewUtils.getResourceId("et_invitation_code", "id"));
            mVerifyCodeEt = (EditText) mView.findViewById(ViewUtils.getResourceId("et_verification_code", "id"));

            /* 手机号输入框和一键删除 */
            mPhoneNum = (EditText) mView.findViewById(ViewUtils.getResourceId("et_phone", "id"));
            mRegisterID = ViewUtils.getResourceId("btn_register", "id");                  //注册按钮
            // Declared final so the text watcher below can toggle it.
            final ImageView deletePhoneNum = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_phone_num_delete", "id"));
            deletePhoneNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhoneNum.setText("");
                }
            });
            // The clear icon shows only while the box has text; INVISIBLE keeps the icon's space
            // in the layout, so the row does not shift.
            mPhoneNum.addTextChangedListener(new CustomTextWathcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    deletePhoneNum.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }
            });

            /* 邀请码输入框和一键删除 */
            final ImageView deleteInvitationCode = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_invitation_code_delete", "id"));
            deleteInvitationCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInviteCodeEt.setText("");
                }
            });
            mInviteCodeEt.addTextChangedListener(new CustomTextWathcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    deleteInvitationCode.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }
            });

            mGetVerify.setOnClickListener(this);
            mView.findViewById(mProtocolID).setOnClickListener(this);
            mView.findViewById(mRegisterID).setOnClickListener(this);

            super.onCreateView(inflater, container, savedInstanceState);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setNavigationTitle("注册");

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // A fresh UUID goes with the web-URL request. The loading indicator stays up until
        // onEventMainThread(GetWebUrlEvent) hides it.
        if (id == mProtocolID) {

            getBaseActivity().showLoadingIndicator("正在加载...");
            HttpController.getStaticWebUrl(StringUtils.getUUID());

        } else if (id == mGetVerifyID) {

            getVerifyCode();

        } else if (id == mRegisterID) {

            register();
        }
    }

    /**
     * Handles the protocol-link reply. On success it reads the user-protocol URL from the nested
     * reply and opens QMYXSdkWebViewFragment with it under the key url and a fixed title under
     * title, the two keys that fragment reads.
     */
    public void onEventMainThread(GetWebUrlEvent event) {
        getBaseActivity().hideLoadingIndicator();
        switch (event.state) {
            case DataEvent.SUCC: {
                Bundle bundle = new Bundle();
                bundle.putString("url", event.data.getData().getData().getUserProtocol().getUrl());
                bundle.putString("title", "示例公司用户服务协议");
                ActivityUtils.startFragment(getBaseActivity(), QMYXSdkWebViewFragment.class.getName(), bundle);
                break;
            }

            case DataEvent.FAIL: {
                getBaseActivity().hideLoadingIndicator();
                // MessageCode.FAILURE is reported as a data error; any other error code is
                // reported as a network error.
                if (event.error == MessageCode.FAILURE)
                    ToastUtils.openToast(QMYXSDK.context, "数据异常");
                else
                    ToastUtils.openToast(QMYXSDK.context, "网络异常");
                break;
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        /* 未同意用户服务协议 */
        if (!mAgree.isChecked()) {
            ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_please_read_and_agree_user_protocol", "string"));
            return;
        }

        // Here the agreement is checked first; in register() it is checked last. In both methods
        // the first failed check returns before any request is made, and only trimmed text is
        // sent.
        String phoneNum = mPhoneNum.getText().toString().trim();
        String inviteCode = mInviteCodeEt.getText().toString().trim();

        // This method returns without a toast of its own when StringUtils.isPhoneNumber rejects
        // the number.
        if (!StringUtils.isPhoneNumber(QMYXSDK.context, phoneNum)) {    //用户输入的手机号是否符合规范
            return;
        }

        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.openToast(QMYXSDK.context, "请输入邀请码");
            return;
        }

        /* 用户输入了手机号并且点击了获取验证码按钮 */
        if (isConnection()) {
            getBaseActivity().showLoadingIndicator("获取验证码...");
            // onEventMainThread matches this id to recognise the get-code reply. A second click
            // before the reply overwrites it, so only the newest request's reply is treated as the
            // get-code result.
            mGetVerifyCodeTaskId = HttpController.registerGetCode(phoneNum, inviteCode, mGuid);
        } else {
            ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_network_error", "string"));
        }
    }


    /**
     * 按钮“注册”的回调
     */
    private void register() {

        String phoneNum = mPhoneNum.getText().toString().trim();
        String inviteCode = mInviteCodeEt.getText().toString().trim();
        // The code is tested only for emptiness below; its format is not checked.
        String verifyCode = mVerifyCodeEt.getText().toString().trim();

        if (!StringUtils.isPhoneNumber(QMYXSDK.context, phoneNum)) {//mPhoneNum的用户输入是否正确
            return;
        }

        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.openToast(QMYXSDK.context, "请输入邀请码");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            // Before any code request succeeds, mSMSNumber is empty and a generic prompt appears.
            // After one succeeds, the prompt names mSeqNumber so the user can match it to the
            // right message; with sequence number 12 it reads 请输入编号【12】的验证码.
            if (TextUtils.isEmpty(mSMSNumber)) {
                ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_please_input_code", "string"));
            } else {
                ToastUtils.openToast(QMYXSDK.context, String.format("请输入编号【%s】的验证码", mSeqNumber));
            }
            return;
        }

        /* 未同意用户服务协议 */
        if (!mAgree.isChecked()) {
            ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_please_read_and_agree_user_protocol", "string"));
            return;
        }

        /* 用户输入了验证码并同意了用户协议，点击了注册按钮 */
        if (isConnection()) {
            getBaseActivity().showLoadingIndicator("正在注册...");
            // Sends the same mGuid as the code request, together with the phone number, invite
            // code and code. The returned id identifies the register reply.
            mRegisterTaskId = HttpController.registerSendCode(phoneNum, inviteCode, verifyCode, mGuid);
        }
    }

    /**
     * 在与服务器交互后的回调
     */
    public void onEventMainThread(LoginCommonEvent event) {

        // The indicator is hidden for every LoginCommonEvent, before the id check.
        getBaseActivity().hideLoadingIndicator();

        if (event.id == mGetVerifyCodeTaskId) {//获取验证码的回调

            switch (event.state) {
                case DataEvent.SUCC: {
                    // The button is made unclickable and handed to a countdown of TIMER_STOP_TIME
                    // in steps of COUNTDOWN_INTERVAL, which is 60 one-second ticks.
                    mGetVerify.setClickable(false);
                    timerCountDown = new TimerCountDown(TIMER_STOP_TIME, COUNTDOWN_INTERVAL, mGetVerify);
                    timerCountDown.start();

                    // These values set the prompt in register() and feed the new observer built
                    // below.
                    mSeqNumber = event.data.getData().getSeqNumber();
                    mSMSNumber = event.data.getData().getSmsNumber();

                    /* 替换之前注册的监听，避免旧的监听无法注销 */
                    if (smsContentObserver != null) {
                        getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
                    }
                    smsContentObserver = new SMSContentObserver(mHandler, getBaseActivity(), MSG_CODE, mSMSNumber);
                    getBaseActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);

                    LogUtils.d("收到的手机验证码：" + mSeqNumber);
                    LogUtils.d("收到的手机短信号码：" + mSMSNumber);

                    break;
                }

                case DataEvent.FAIL: {
                    // Known codes get a toast. Error values 8 and 16 each open a
                    // ConnectQQServiceDialog whose title and content come from string resources.
                    // Any other value falls back to the connection-error-not-registered message.
                    if (event.error == MessageCode.HAVE_REGISTERED)
                        ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_have_registered", "string"));
                    else if (event.error == MessageCode.INVITE_CODE_ERROR)
                        ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_invite_code_error", "string"));
                    else if (event.error == 8) {
                        ConnectQQServiceDialog dialog = new ConnectQQServiceDialog(getBaseActivity());
                        dialog.show();
                        dialog.setTitle(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_times", "string")));
                        dialog.setContent(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_times_info", "string")));
                    } else if (event.error == 16) {
                        ConnectQQServiceDialog dialog = new ConnectQQServiceDialog(getBaseActivity());
                        dialog.show();
                        dialog.setTitle(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_frequent", "string")));
                        dialog.setContent(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_frequent_info", "string")));
                    } else
                        ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_connection_error_not_register", "string"));
                    break;
                }
            }
        } else if (event.id == mRegisterTaskId) {//注册按钮触发的回调

            switch (event.state) {
                case DataEvent.SUCC: //注册成功
                    // On success, the session id is kept in the static Account field. Token, user
                    // key and nickname are stored through AccountManager, and the game hears the
                    // login, before the host activity is closed.
                    Account.sessionId = event.data.getData().getSessionId();
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, event.data.getData().getToken());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY, event.data.getData().getUserKey());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME, event.data.getData().getNickName());
                    ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_register_success", "string"));
                    EventBus.getDefault().post(new LoginEvent(QMYXGameSDKStatusCode.SUCCESS, QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_login_success", "string"))));
                    getActivity().finish();
                    return;

                case DataEvent.FAIL:
                    // A timed-out code and a wrong code share one message.
                    if (event.error == MessageCode.VERIFY_CODE_TIMEOUT || event.error == MessageCode.VERIFY_CODE_ERROR) {
                        ToastUtils.openToast(QMYXSDK.context, "验证码错误或已过期");
                    } else if (event.error == MessageCode.HAVE_REGISTERED) {
                        ToastUtils.openToast(QMYXSDK.context, "手机号已注册");
                    } else if (event.error == MessageCode.INVITE_CODE_ERROR) {
                        ToastUtils.openToast(QMYXSDK.context, "邀请码不正确");
                    } else {
                        ToastUtils.openToast(QMYXSDK.context, "未知错误");
                    }
                    return;
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. On MSG_CODE it writes the code
     * into the code box and unregisters the current observer, so each observer fills in at most
     * one code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_CODE == msg.what) {
                String msgBody = (String) msg.obj;
                mVerifyCodeEt.setText(msgBody);
                getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume attaches a fresh observer with the current mSMSNumber, which is still null
        // before any code request succeeds.
        smsContentObserver = new SMSContentObserver(mHandler, getBaseActivity(), MSG_CODE, mSMSNumber);
        getBaseActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView; events posted after this no longer reach the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The countdown holds the get-code button, so it ends with the screen.
        if (timerCountDown != null) {
            timerCountDown.cancel();
        }
        super.onDestroy();
    }
}
