/*
 * Sets a new password for a phone number whose verification code was collected on an earlier
 * screen. The phone number and code arrive as fragment arguments. A confirm click checks the
 * password format and connectivity, then calls HttpController.resetPsw with them and a random
 * mGuid, keeping the returned task id. The reply comes back as a LoginCommonEvent on the EventBus
 * and is handled only when its id matches that task id. On success the account is logged out and
 * the login page opens; an expired or wrong code sends the user back to the find-back screen.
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
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.MessageCode;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.widget.CustomTextWathcher;

import java.util.UUID;

/**
 * 重置密码Fragment
 *
 */
public class QMYXSdkResetPswFragment extends BaseFragment implements View.OnClickListener {

    private String mPhoneNum;
    private String mVerifyCode;

    private int mPswShowID;
    private int mConfirmID;

    private CheckBox mPswVisible;
    private EditText mPsw;

    private String mGuid;   //随机生成的标识

    /**
     * 0 until a request is sent. The handler ignores any LoginCommonEvent with another id,
     * including replies meant for other screens.
     */
    private int mResetPswTaskId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 接收上一个Fragment的数据 */
        Bundle bundle = getArguments();
        // getArguments() must carry phone_number and verify_code. With no arguments the bundle is
        // null and this line throws a NullPointerException.
        mPhoneNum = bundle.getString("phone_number");
        mVerifyCode = bundle.getString("verify_code");

        // The same 32-character dashless UUID form as the register screen uses, made once per
        // instance.
        mGuid = UUID.randomUUID().toString().replace("-", "").trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every onCreateView call, even when mView is reused; onDestroyView unregisters.
        EventBus.getDefault().register(this);

        if (mView == null) {
            mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_reset_psw_dialog", "layout"), null);
            mConfirmID = ViewUtils.getResourceId("btn_save", "id");
            mPswShowID = ViewUtils.getResourceId("btn_psw_show", "id");
            mPsw = (EditText) mView.findViewById(ViewUtils.getResourceId("et_password", "id"));

            // The show-password control is a CheckBox, so its checked state at click time decides
            // the transformation in onClick.
            mPswVisible = (CheckBox) mView.findViewById(mPswShowID);

            //密码和一键删除功能
            final ImageView deletePsw = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_psw_delete", "id"));
            deletePsw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPsw.setText("");
                }
            });
            mPsw.addTextChangedListener(new CustomTextWathcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    deletePsw.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }
            });

            mView.findViewById(mConfirmID).setOnClickListener(this);
            mPswVisible.setOnClickListener(this);

            super.onCreateView(inflater, container, savedInstanceState);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setNavigationTitle("设置新密码");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == mConfirmID) {   //点击“确认”按钮

            resetPassword();

        } else if (id == mPswShowID) {  //设置密码是否可见

            // Checked shows the password as plain text and unchecked masks it. setSelection then
            // moves the cursor to the end of the text.
            if (mPswVisible.isChecked())
                mPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                mPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPsw.setSelection(mPsw.getText().length());
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {

        // The password is not trimmed, unlike the register screen's fields, so leading and
        // trailing spaces reach the format check and the request.
        String psw = mPsw.getText().toString();

        if (!StringUtils.isPWDFormatCorrect(QMYXSDK.context, psw))   //密码格式错误
            return;

        // Nothing is sent and no loading indicator appears when isConnection() is false.
        if (!isConnection())
            return;

        getBaseActivity().showLoadingIndicator("正在修改密码...");
        mResetPswTaskId = HttpController.resetPsw(mPhoneNum, psw, mVerifyCode, mGuid);
    }

    /**
     * 修改密码的回调
     */
    public void onEventMainThread(LoginCommonEvent event) {

        if (event.id == mResetPswTaskId) {

            // The indicator is hidden only inside the id check, so replies to other requests leave
            // it showing.
            getBaseActivity().hideLoadingIndicator();

            switch (event.state) {
                case DataEvent.SUCC: { //修改成功跳转到登录Fragment
                    // The stored account is cleared before this page is popped. The login page
                    // then opens with page set to 1.
                    AccountManager.getInstance().logout();

                    ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_change_pwd_success", "string"));
                    getBaseActivity().popFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 1);
                    ActivityUtils.startFragment(getBaseActivity(), QMYXSdkOtherLoginFragment.class.getName(), bundle);

                    break;

                }
                case DataEvent.FAIL: {
                    if (event.error == MessageCode.VERIFY_CODE_TIMEOUT || event.error == MessageCode.VERIFY_CODE_ERROR) {
                        ToastUtils.openToast(QMYXSDK.context, "验证码错误或已过期");
                        // This page is popped and the find-back screen opens with no arguments, so
                        // a new code can be requested.
                        getBaseActivity().popFragment();
                        ActivityUtils.startFragment(getBaseActivity(), QMYXSdkFindBackPswFragment.class.getName(), null);
                    } else if (event.error == MessageCode.FAILURE)
                        ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_data_error", "string"));
                    else
                        ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_connection_error", "string"));
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
