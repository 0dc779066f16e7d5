/*
 * Shows an account-and-password login screen, sends the credentials to the server and handles the
 * reply that arrives over EventBus. onCreate makes one id per fragment instance, and every login
 * request sends it. onCreateView builds the layout once, wires the clear buttons, the
 * show-password box and the navigation buttons, and registers with EventBus. accountLogin checks
 * the fields, starts the request and keeps its task id. onEventMainThread acts only on the
 * LoginCommonEvent carrying that id: on success it stores the session data and posts a LoginEvent,
 * and on failure it shows a toast.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.MessageCode;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.gamesdk.controller.event.LoginEvent;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.widget.CustomTextWathcher;

public class QMYXAcountLoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText mAccount; // 账号
    private EditText mPsw; // 密码
    private CheckBox mPswVisible; // 密码是否可见

    /**
     * Set by accountLogin and compared with each event's id in onEventMainThread, so replies to
     * other requests are ignored; it is 0 until the first request is sent.
     */
    private int mLoginTaskId; // 登陆接口任务id

    /**
     * Made once in onCreate, so every login attempt from the same fragment instance sends the same
     * value.
     */
    private String mGuid; // 唯一id，生成登陆流程流水号

    /**
     * Resource ids are looked up by name at runtime in onCreateView; onClick compares the clicked
     * view's id against these.
     */
    private int mLoginID;
    private int mPswShowID;
    private int registerID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGuid = StringUtils.getUUID();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on each view creation and unregistered in onDestroyView, so results are
        // received only while the view exists.
        EventBus.getDefault().register(this);
        // mView survives view recreation; when it already exists the layout and listeners are not
        // built again and the same view is returned.
        if (mView == null) {
            // 加载布局
            mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_account_login_dialog", "layout"), null);
            mLoginID = ViewUtils.getResourceId("btn_login", "id");
            mPswShowID = ViewUtils.getResourceId("btn_psw_show", "id");
            registerID = ViewUtils.getResourceId("btn_register", "id");
            mPsw = (EditText) mView.findViewById(ViewUtils.getResourceId("et_password", "id"));
            mAccount = (EditText) mView.findViewById(ViewUtils.getResourceId("et_phone", "id"));
            mPswVisible = (CheckBox) mView.findViewById(mPswShowID);
            final ImageView deletePhoneNum = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_phone_num_delete", "id"));
            deletePhoneNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAccount.setText("");
                }
            });
            final ImageView deletePsw = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_psw_delete", "id"));
            deletePsw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPsw.setText("");
                }
            });
            // 输入框有内容时显示清除按钮
            mAccount.addTextChangedListener(new CustomTextWathcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // INVISIBLE rather than GONE keeps the button's space, so the input row does
                    // not shift as the field empties.
                    deletePhoneNum.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }
            });
            mPsw.addTextChangedListener(new CustomTextWathcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    deletePsw.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }
            });
            // 绑定事件
            mView.findViewById(mLoginID).setOnClickListener(this);
            mView.findViewById(registerID).setOnClickListener(this);
            mView.findViewById(ViewUtils.getResourceId("tv_forget_psw", "id")).setOnClickListener(this);

            // A CheckBox toggles its checked state before the click listener runs, so onClick
            // reads the state the user just chose.
            mPswVisible.setOnClickListener(this);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setNavigationTitle(getBaseActivity().getResources().getString(ViewUtils.getResourceId("qmyx_17168_game_login", "string")));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view that is not the login, show-password or register button falls to the
        // last branch, which only the forget-password text reaches.
        int id = v.getId();
        if (id == mLoginID) {
            // 登陆
            accountLogin();
        } else if (id == mPswShowID) {
            // 是否显示密码处理
            if (mPswVisible.isChecked()) {
                mPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 切换后将光标移到末尾
            mPsw.setSelection(mPsw.getText().length());
        } else if (registerID == v.getId()) {
            // 注册
            ActivityUtils.startFragment(getBaseActivity(), QMYXSdkRegisterFragment.class.getName(), null);
        } else {
            // 忘记密码
            ActivityUtils.startFragment(getBaseActivity(), QMYXSdkFindBackPswFragment.class.getName(), null);
        }
    }

    // 账号登陆
    private void accountLogin() {
        // 获取登陆信息
        String account = mAccount.getText().toString().trim();
        // The account is trimmed but the password is not, so an account of only spaces counts as
        // empty while a password's spaces are sent as typed.
        String password = mPsw.getText().toString();

        // The account is checked first; when both fields are empty only the account prompt is
        // shown.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_input_account", "string"));
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_input_password", "string"));
            return;
        }

        // 验证网络连接
        if (isConnection()) {
            getBaseActivity().showLoadingIndicator("正在登录...");
            // 请求接口
            mLoginTaskId = HttpController.accountLogin(account, password, mGuid);
        }
    }

    // 返回登陆结果
    public void onEventMainThread(LoginCommonEvent event) {
        // Events with any other id, including one from an earlier request, are ignored and leave
        // the indicator as it is.
        if (event.id == mLoginTaskId) {
            getBaseActivity().hideLoadingIndicator();
            switch (event.state) {
                case DataEvent.SUCC:
                    // 登陆成功
                    Account.sessionId = event.data.getData().getSessionId();
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, event.data.getData().getToken());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY, event.data.getData().getUserKey());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME, event.data.getData().getNickName());
                    ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_login_success", "string"));
                    // 通知游戏登陆成功
                    EventBus.getDefault().post(new LoginEvent(QMYXGameSDKStatusCode.SUCCESS, "登录成功"));
                    // 当前登录页面退出
                    getActivity().finish();
                    break;
                case DataEvent.FAIL: // 登录失败：账号或密码错误，其余按网络异常处理
                    // Only MessageCode.FAILURE is shown as a wrong account or password; every
                    // other error code gets the network message.
                    if (event.error == MessageCode.FAILURE) {
                        ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_account_or_password_error", "string"));
                    } else {
                        ToastUtils.openToast(QMYXSDK.context, "网络异常，无法登陆");
                    }
                    break;
                // Any other state leaves the screen open; the indicator has already been hidden
                // above.
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
