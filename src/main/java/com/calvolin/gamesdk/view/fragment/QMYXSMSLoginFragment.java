/*
 * Drives SMS-code login: the user enters a phone number, requests a code, then submits the number
 * and code to get a session. Both requests go through HttpController and return task ids. Their
 * results come back as LoginCommonEvent on EventBus and are routed by comparing event.id with the
 * stored ids. mGuid is created once in onCreate and sent with both requests, so a code request and
 * its later submission share one identifier. After a successful code request, an SMS content
 * observer reports incoming messages to mHandler, which fills the code field.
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
import com.calvolin.gamesdk.utils.AndroidUtils;
import com.calvolin.gamesdk.utils.LogUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.TimerCountDown;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.dialog.ConnectQQServiceDialog;
import com.calvolin.gamesdk.view.widget.CustomTextWathcher;

import java.util.UUID;

/**
 * <p>
 * 手机短信快捷登入
 * </p>
 * 
 */
public class QMYXSMSLoginFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * 协议点击
	 */
	private int mProtocolID;
	/**
	 * 协议选择框
	 */
	private CheckBox mAgree;
	/**
	 * 获取验证码ID
	 */
	private int mGetVerifyID;
	private TextView mGetVerify;
	private EditText mPhoneNum;
	private EditText mVerifyCodeEt;
	/**
	 * 登入ID
	 */
	private int mLoginID;
	/**
	 * GUID
	 */
	private String mGuid;
	/**
	 * 返回的验证码编号
	 */
	private String mSeqNumber;
	/**
	 * 返回的短信号码
	 */
	private String mSMSNumber;
	/**
	 * 获取验证码请求ID
	 */
	private int mGetCodeTaskId;
	/**
	 * 发送验证码请求ID
	 */
	private int mSendCodeTaskId;
	/**
	 * 验证码按钮倒计时：总时长1分钟，间隔1秒
	 */
	private TimerCountDown timerCountDown;
	private int TIMER_STOP_TIME = 60 * 1000;
	private int COUNTDOWN_INTERVAL = 1 * 1000;
	private View mLogin;
	/**
	 * Message "what" value given to SMSContentObserver and matched in mHandler.handleMessage to
	 * recognise a received code.
	 */
	private static final int MSG_CODE = 1;
	/**
	 * Holds the most recent observer. It is replaced on each successful code request and in
	 * onResume, and unregistered in onPause and once a code arrives.
	 */
	private SMSContentObserver smsContentObserver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The UUID string has 36 characters; removing its 4 hyphens leaves 32 hex characters. A
		// new value is made only when a new fragment instance is created.
		mGuid = UUID.randomUUID().toString().replace("-", "").trim();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every onCreateView call, even when mView is reused, and is paired with the
		// unregister in onDestroyView.
		EventBus.getDefault().register(this);
		// mView survives view recreation, so inflation and listener wiring happen only once and
		// later calls return the same view.
		if (mView == null) {
			mView = inflater.inflate(
					ViewUtils.getResourceId("qmyx_17168_sms_login_dialog",
							"layout"), null);
			// Ids are resolved by resource name at runtime and kept in fields so onClick can
			// compare them with v.getId().
			mProtocolID = ViewUtils.getResourceId("tv_user_protocol", "id");
			mGetVerifyID = ViewUtils.getResourceId("btn_getVerify", "id");
			mLoginID = ViewUtils.getResourceId("btn_login", "id");
			mAgree = (CheckBox) mView.findViewById(ViewUtils.getResourceId(
					"cb_user_protocol", "id"));
			mGetVerify = (TextView) mView.findViewById(mGetVerifyID);
			mPhoneNum = (EditText) mView.findViewById(ViewUtils.getResourceId(
					"et_phone", "id"));

			mVerifyCodeEt = (EditText) mView.findViewById(ViewUtils
					.getResourceId("et_verification_code", "id"));

			final ImageView deletePhoneNum = (ImageView) mView
					.findViewById(ViewUtils.getResourceId("iv_phone_num_delete",
							"id"));
			deletePhoneNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPhoneNum.setText("");
				}
			});
			mPhoneNum.addTextChangedListener(new CustomTextWathcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The delete icon is hidden while the field is empty and appears once any
					// character is typed.
					deletePhoneNum.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
							: View.VISIBLE);
				}
			});

			mView.findViewById(mGetVerifyID).setOnClickListener(this);
			mView.findViewById(mProtocolID).setOnClickListener(this);
			mView.findViewById(mLoginID).setOnClickListener(this);
			super.onCreateView(inflater, container, savedInstanceState);
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs on every onViewCreated, so a number the user typed is replaced by the device number
		// when the view is attached again.
		mPhoneNum.setText(AndroidUtils.getPhoneNumber(getBaseActivity()));
	}

	@Override
	public void onClick(View v) {
		hideSoftKeyBoard();
		int id = v.getId();
		if (id == mProtocolID) {
			// The GetWebUrlEvent handler hides this indicator when the URL result arrives.
			getBaseActivity().showLoadingIndicator("正在加载...");
			HttpController.getStaticWebUrl(StringUtils.getUUID());
		} // 获取验证码
		else if (id == mGetVerifyID) {
			getVerifyCode();
		} else if (id == mLoginID) {
			login();
		}
	}

	/**
	 * 快捷登陆
	 */
	private void login() {
		String phoneNum = mPhoneNum.getText().toString().trim();
		String verifyCode = mVerifyCodeEt.getText().toString().trim();
		// Checks run in order: agreement, phone format, code present, connection. The first
		// failing check ends the attempt.
		if (!mAgree.isChecked()) {
			ToastUtils
					.openToast(
							QMYXSDK.context,
							ViewUtils
									.getResourceId(
											"qmyx_17168_please_read_and_agree_user_protocol",
											"string"));
			return;
		}
		if (!StringUtils.isPhoneNumber(QMYXSDK.context, phoneNum)) {
			return;
		}
		// The prompt depends on whether a code was requested. If mSMSNumber is empty, a generic
		// prompt is shown. Otherwise the user is asked for the code of sequence mSeqNumber, e.g.
		// seq "12" gives 请输入编号【12】的验证码.
		if (TextUtils.isEmpty(verifyCode)) {
			if (TextUtils.isEmpty(mSMSNumber)) {
				ToastUtils
						.openToast(
								QMYXSDK.context,
								ViewUtils.getResourceId("qmyx_17168_please_input_code",
										"string"));
			}else{
				ToastUtils
				.openToast(
						QMYXSDK.context,
						String.format(  "请输入编号【%s】的验证码", mSeqNumber));
			}
			return;
		}
		if (isConnection()) {
			getBaseActivity().showLoadingIndicator("正在登录...");
			// The returned task id lets onEventMainThread tell the submit response apart from the
			// code-request response.
			mSendCodeTaskId = HttpController.smsLoginSendCode(phoneNum,
					verifyCode, mGuid);
		}
	}

	private void getVerifyCode() {
		String phoneNum = mPhoneNum.getText().toString().trim();
		if (!mAgree.isChecked()) {
			ToastUtils
					.openToast(
							QMYXSDK.context,
							ViewUtils
									.getResourceId(
											"qmyx_17168_please_read_and_agree_user_protocol",
											"string"));
			return;
		}
		if (!StringUtils.isPhoneNumber(QMYXSDK.context, phoneNum)) {
			return;
		}
		if (isConnection()) {
			getBaseActivity().showLoadingIndicator("获取验证码...");
			mGetCodeTaskId = HttpController.smsLoginGetCode(phoneNum, mGuid);
		} else {
			ToastUtils.openToast(QMYXSDK.context,
					ViewUtils.getResourceId("qmyx_17168_network_error", "string"));
		}
	}

	public void onEventMainThread(LoginCommonEvent event) {
		// The indicator is hidden for every LoginCommonEvent, including events whose id matches
		// neither stored task.
		getBaseActivity().hideLoadingIndicator();
		if (event.id == mGetCodeTaskId) {
			switch (event.state) {
			case DataEvent.SUCC:
				// 获取验证码中
				mGetVerify.setClickable(false);
				timerCountDown = new TimerCountDown(TIMER_STOP_TIME,
						COUNTDOWN_INTERVAL, mGetVerify);
				timerCountDown.start();
				mSeqNumber = event.data.getData().getSeqNumber();
				mSMSNumber = event.data.getData().getSmsNumber();
				// 开启短信监听
				if (smsContentObserver != null) {
					getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
				}
				// The observer is built with the sender number returned by the server and posts
				// MSG_CODE to mHandler.
				smsContentObserver = new SMSContentObserver(mHandler, getBaseActivity(),
						MSG_CODE, mSMSNumber);
				getBaseActivity().getContentResolver().registerContentObserver(Uri
						.parse("content://sms"), true, smsContentObserver);
				LogUtils.d("收到的手机验证码：" + mSeqNumber);
				LogUtils.d("收到的手机短信号码：" + mSMSNumber);
				break;
			case DataEvent.FAIL:
				// An unregistered number sends the user to the register fragment instead of
				// waiting for a code.
				if (event.error == MessageCode.NOT_REGISTER) {
					ToastUtils.openToast(QMYXSDK.context, "手机号尚未注册，无法登录");
					ActivityUtils.startFragment(getBaseActivity(),
							QMYXSdkRegisterFragment.class.getName(), null);
				} else if (event.error == 8) {
					ConnectQQServiceDialog dialog = new ConnectQQServiceDialog(
							getBaseActivity());
					dialog.show();
					dialog.setTitle(QMYXSDK.context
							.getString(ViewUtils.getResourceId(
									"qmyx_17168_too_much_times", "string")));
					dialog.setContent(QMYXSDK.context
							.getString(ViewUtils.getResourceId(
									"qmyx_17168_too_much_times_info", "string")));
				} else if (event.error == 16) {
					ConnectQQServiceDialog dialog = new ConnectQQServiceDialog(
							getBaseActivity());
					dialog.show();
					dialog.setTitle(QMYXSDK.context
							.getString(ViewUtils.getResourceId(
									"qmyx_17168_too_much_frequent", "string")));
					dialog.setContent(QMYXSDK.context
							.getString(ViewUtils.getResourceId(
									"qmyx_17168_too_much_frequent_info", "string")));
				} else {
					ToastUtils.openToast(QMYXSDK.context, "网络错误，登录失败");
				}
				break;
			default:
				break;
			}
		} else if (event.id == mSendCodeTaskId) {
			// 验证手机
			switch (event.state) {
			case DataEvent.SUCC:
				
				// The session id goes into a static field, while the token, user key and nickname
				// are stored through AccountManager before LoginEvent is posted to other
				// subscribers.
				Account.sessionId = event.data.getData().getSessionId();
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.TOKEN,
						event.data.getData().getToken());
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY,
						event.data.getData().getUserKey());
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME,
						event.data.getData().getNickName());
				EventBus.getDefault().post(new LoginEvent(
						QMYXGameSDKStatusCode.SUCCESS, "登录成功"));
				// Finishes the whole hosting activity, closing the login flow after success.
				getActivity().finish();
				break;
			case DataEvent.FAIL:
				if (event.error == MessageCode.NOT_REGISTER) {
					ToastUtils.openToast(QMYXSDK.context, "尚未注册，无法登陆");
				} else if (event.error == MessageCode.VERIFY_CODE_TIMEOUT
						|| event.error == MessageCode.VERIFY_CODE_ERROR) {
					ToastUtils.openToast(QMYXSDK.context, "验证码错误或已过期");
				} else if (event.error == MessageCode.FAILURE) {
					ToastUtils.openToast(QMYXSDK.context,
							ViewUtils.getResourceId("qmyx_17168_data_error",
									"string"));
				} else {
					ToastUtils.openToast(QMYXSDK.context, "未知错误");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * No task id is checked, so any GetWebUrlEvent hides the indicator and, on success, opens the
	 * protocol page.
	 */
	public void onEventMainThread(GetWebUrlEvent event) {
		getBaseActivity().hideLoadingIndicator();
		switch (event.state) {
		case DataEvent.SUCC:
			Bundle bundle = new Bundle();
			// The protocol URL sits two data levels deep in the response, under getUserProtocol().
			bundle.putString("url", event.data.getData().getData().getUserProtocol().getUrl());
			bundle.putString("title", "示例网络用户服务协议");
			ActivityUtils.startFragment(getBaseActivity(),
					QMYXSdkWebViewFragment.class.getName(), bundle);
			break;
		case DataEvent.FAIL:
			getBaseActivity().hideLoadingIndicator();
			if (event.error == MessageCode.FAILURE) {
				ToastUtils.openToast(QMYXSDK.context, "数据异常");
			} else {
				ToastUtils.openToast(QMYXSDK.context, "网络异常");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The no-argument Handler is bound to the Looper of the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_CODE == msg.what) {
                // msg.obj is cast to a String and written into the code field as is.
                final String msgBody = (String) msg.obj;
                mVerifyCodeEt.setText(msgBody);
                // Unregistering after the first code stops later messages from overwriting the
                // field.
                getBaseActivity().getContentResolver().unregisterContentObserver(
                		smsContentObserver );
            }
        }
    };
    @Override
    public void onResume() {
    	super.onResume();
		// Registers a fresh observer on every resume with the current mSMSNumber, which stays null
		// until a code request succeeds.
		smsContentObserver = new SMSContentObserver(mHandler, getBaseActivity(),
			MSG_CODE, mSMSNumber);
		getBaseActivity().getContentResolver().registerContentObserver(Uri
			.parse("content://sms"), true, smsContentObserver);
    }
    @Override
    public void onPause() {
    	super.onPause();
    	// Pairs with the registration in onResume and removes whichever observer the field holds
    	// at that moment.
    	getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
    }
	@Override
	public void onDestroyView() {
		// Balances the register call in onCreateView so events stop reaching a fragment without a
		// view.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
