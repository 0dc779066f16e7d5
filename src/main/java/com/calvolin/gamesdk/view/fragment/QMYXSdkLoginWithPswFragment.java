/*
 * Signs a user in with an account name and password. The login button checks that both fields are
 * filled, then calls HttpController.accountLogin and keeps the task id it returns. The reply
 * arrives as a LoginCommonEvent on the main thread, and only the event carrying that id is
 * handled. On success the session and account fields are saved, a SUCCESS LoginEvent is posted on
 * EventBus and the hosting activity finishes. The forgot-password link opens
 * QMYXSdkFindBackPswFragment, a checkbox toggles password visibility, and each clear icon shows
 * only while its field has text.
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

public class QMYXSdkLoginWithPswFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Runtime-resolved ids of the login button and visibility checkbox, compared in onClick.
	 */
	private int mLoginID;
	private int mPswShowID;
	private EditText mPsw;
	private EditText mAccount;
	private CheckBox mPswVisible;

	private int mLoginTaskId;
	private String mGuid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One value per fragment instance, sent with every login attempt made from it.
		mGuid = StringUtils.getUUID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Balanced by the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		// mView is reused across view recreation, so inflation and listener setup happen only on
		// the first call.
		if (null == mView) {
			mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_account_login_dialog", "layout"),null);
			mLoginID = ViewUtils.getResourceId("btn_login", "id");
			mPswShowID = ViewUtils.getResourceId("btn_psw_show", "id");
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
			
			mAccount.addTextChangedListener(new CustomTextWathcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					deletePhoneNum.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);					
				}
			});
	
			mPsw.addTextChangedListener(new CustomTextWathcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					deletePsw.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);					
				}
			});
			
			// Only three views get this listener, so onClick's final else branch is reached only
			// by the forget-password link.
			mView.findViewById(mLoginID).setOnClickListener(this);
			mView.findViewById(ViewUtils.getResourceId("tv_forget_psw", "id")).setOnClickListener(this);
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
		int id = v.getId();
		if (id == mLoginID) {
			accountLogin();
		}else if(id == mPswShowID){
			// A checked box shows the password as plain text and an unchecked box masks it.
			if(mPswVisible.isChecked()){
				mPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				mPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Moves the cursor back to the end of the text after the transformation changes.
			mPsw.setSelection(mPsw.getText().length());
		}else{
			ActivityUtils.startFragment(getBaseActivity(), QMYXSdkFindBackPswFragment.class.getName(), null);
		}
	}

	private void accountLogin() {
		// The account is trimmed, but the password is sent exactly as typed, surrounding spaces
		// included.
		String account = mAccount.getText().toString().trim();
		String password = mPsw.getText().toString();
		if(TextUtils.isEmpty(account)){
			ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_input_account", "string"));
			return;
		}
		if(TextUtils.isEmpty(password)){
			ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_input_password", "string"));
			return;
		}
		// When isConnection() is false, no request is made and mLoginTaskId keeps its previous
		// value.
		if(isConnection()){
			getBaseActivity().showLoadingIndicator("正在登录...");
			mLoginTaskId = HttpController.accountLogin(account, password, mGuid);
		}
	}

	public void onEventMainThread(LoginCommonEvent event) {
		// Events from other requests are ignored, and the loading indicator is hidden only for
		// this one.
		if(event.id == mLoginTaskId){
			getBaseActivity().hideLoadingIndicator();
			switch (event.state) {
			case DataEvent.SUCC:
				// The session id goes into a static field on Account, while the token, user key
				// and nickname are stored through AccountManager.
				Account.sessionId = event.data.getData().getSessionId();
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN, event.data.getData().getToken());
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY, event.data.getData().getUserKey());
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME, event.data.getData().getNickName());
				ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_login_success", "string"));
				// Posted before finish(), so EventBus listeners learn of the login even though
				// this screen then closes.
				EventBus.getDefault().post(new LoginEvent(QMYXGameSDKStatusCode.SUCCESS, "登录成功"));
				getActivity().finish();
				break;
			case DataEvent.FAIL:
				// FAILURE is reported as a wrong account or password; every other error code is
				// treated as a network problem.
				if (event.error == MessageCode.FAILURE){
					ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_account_or_password_error", "string"));
				} else{
					ToastUtils.openToast(QMYXSDK.context, "网络异常，无法登陆");
				}
				break;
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
