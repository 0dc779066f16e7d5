/*
 * Lets a user recover a password by phone: the user requests an SMS code, enters it, and when the
 * server accepts it the screen opens QMYXSdkResetPswFragment with the phone number and code. Both
 * button taps go through onClick, which starts an HttpController request and keeps the task id it
 * returns. Replies arrive on the main thread as LoginCommonEvent and are routed by comparing
 * event.id with the stored ids. After a code request succeeds, the sequence number and sender
 * number from the reply configure an SMSContentObserver, which hands the code to mHandler to fill
 * the code field; EventBus registration spans onCreateView to onDestroyView.
 */
package com.calvolin.gamesdk.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.MessageCode;
import com.calvolin.gamesdk.broadcast.SMSContentObserver;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.LogUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.TimerCountDown;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.dialog.ConnectQQServiceDialog;
import com.calvolin.gamesdk.view.widget.CustomTextWathcher;

public class QMYXSdkFindBackPswFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Resource ids looked up by name at runtime; onClick compares the clicked view's id against
	 * these to choose an action.
	 */
	private int mGetVerifyID;
	private int mFindPswBackID;
	private EditText mPhoneNum;
	private EditText mVerifyCodeEt;
	/** 找回密码按钮 */
	private View mFindPswBack;
	private TextView mGetVerify;

	private TimerCountDown timerCountDown;
	/**
	 * 60 * 1000 ms gives a 60 s wait; with COUNTDOWN_INTERVAL of 1000 ms the countdown ticks 60 times.
	 */
	private int TIMER_STOP_TIME = 60 * 1000; // 获取验证码的时间
	private int COUNTDOWN_INTERVAL = 1000;
	/**验证码的编号*/
	private String mSeqNumber;
	/**验证码发送者的手机号码*/
	private String mSMSNumber;
	/**
	 * Message type the observer is given; handleMessage acts only on messages with this what
	 * value.
	 */
	private static final int MSG_CODE = 1;
	private SMSContentObserver smsContentObserver;
	
	/**
	 * Receives the code read from an incoming SMS, puts it in the code field, and unregisters the
	 * observer so later messages do not overwrite what was filled in.
	 */
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(MSG_CODE == msg.what){
				String msgBody = (String) msg.obj;
				mVerifyCodeEt.setText(msgBody);
				getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
			}
		}
	};

	/** 获取验证码的任务ID */
	private int mGetCodeTaskId;
	/**
	 * Task id of the code-check request, matched against event.id in onEventMainThread.
	 */
	private int mSendCodeTaskId;
	private String mGuid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Generated once per fragment instance and sent with both the get-code and send-code
		// requests, so both carry the same value.
		mGuid = StringUtils.getUUID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so each view lifetime holds exactly one
		// registration.
		EventBus.getDefault().register(this);
		// The inflated view is kept in mView and reused, so the lookups and listeners below are
		// set up only once even if the view is recreated.
		if (null == mView) {
			mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_forget_psw_dialog", "layout"), null);
			mGetVerifyID = ViewUtils.getResourceId("btn_getVerify", "id");
			mFindPswBackID = ViewUtils.getResourceId("btn_find_psw_back", "id");
			mPhoneNum = (EditText) mView.findViewById(ViewUtils.getResourceId("et_phone", "id"));
			mVerifyCodeEt = (EditText) mView.findViewById(ViewUtils.getResourceId("et_verification_code", "id"));
			mFindPswBack = mView.findViewById(mFindPswBackID);
			mGetVerify = (TextView) mView.findViewById(mGetVerifyID);
			mView.findViewById(mGetVerifyID).setOnClickListener(this);
			mFindPswBack.setOnClickListener(this);
			
			// 删除电话号码
			final ImageView deletePhoneNum = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_phone_num_delete", "id"));
			deletePhoneNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPhoneNum.setText("");
				}
			});
			//监听电话号码
			mPhoneNum.addTextChangedListener(new CustomTextWathcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					deletePhoneNum.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				}
			});
			
			// 连接客服QQ
			mView.findViewById(ViewUtils.getResourceId("btn_server", "id")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Opens a QQ chat through the mqqwpa scheme; if no app handles ACTION_VIEW
						// for it, startActivity throws and the catch shows a toast instead.
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789";
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						ToastUtils.openToast(QMYXSDK.context,"您的手机没有安装QQ");
						LogUtils.e("qq is not installed in your phone");
					}
				}
			});
			super.onCreateView(inflater, container, savedInstanceState);
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setNavigationTitle("找回密码");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Runs for both buttons, so the keyboard is already hidden before any toast or loading
		// indicator appears.
		hideSoftKeyBoard();
		if(id == mGetVerifyID){
			getVerifyCode();
		}else if(id == mFindPswBackID){
			findPswBack();
		}
	}
	
	/**
	 * 找回密码 
	 */
	private void findPswBack() {
		String phoneNum = mPhoneNum.getText().toString().trim();
		String verifyCode = mVerifyCodeEt.getText().toString().trim();
		if(!StringUtils.isPhoneNumber(QMYXSDK.context, phoneNum)){
			return;
		}
		if(TextUtils.isEmpty(verifyCode)){
			// With the sender number known, the prompt names the expected code by its sequence
			// number, e.g. mSeqNumber "12" gives 请输入编号【12】的验证码; otherwise a generic prompt is
			// used.
			if(TextUtils.isEmpty(mSMSNumber)){
				ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_please_input_code", "string"));
			}else{
				ToastUtils.openToast(QMYXSDK.context, String.format("请输入编号【%s】的验证码", mSeqNumber));
			}
			return;
		}
		// When isConnection() is false, nothing is sent and no loading indicator is shown.
		if(isConnection()){
			getBaseActivity().showLoadingIndicator("验证中...");
			mSendCodeTaskId = HttpController.pwdChangeSendCode(phoneNum, verifyCode, mGuid);
		}
	}

	/**
	 * 获取验证码
	 * */
	private void getVerifyCode() {
		String phoneNum = mPhoneNum.getText().toString().trim();
		if(!StringUtils.isPhoneNumber(QMYXSDK.context, phoneNum)){
			return;
		}
		if(isConnection()){
			getBaseActivity().showLoadingIndicator("获取验证码...");
			mGetCodeTaskId = HttpController.pwdChangeGetCode(phoneNum, mGuid);
		}
	}
	
	public void onEventMainThread(LoginCommonEvent event){
		// Runs before the id check, so the indicator is hidden for every LoginCommonEvent this
		// fragment receives.
		getBaseActivity().hideLoadingIndicator();
		if(event.id == mGetCodeTaskId){
			switch(event.state){
			case DataEvent.SUCC:
				// The button stays unclickable while the countdown runs; TimerCountDown receives
				// the view so it can drive it for 60 s.
				mGetVerify.setClickable(false);
				timerCountDown = new TimerCountDown(TIMER_STOP_TIME, COUNTDOWN_INTERVAL, mGetVerify);
				timerCountDown.start();
				//拿到验证码的编号和短信是哪台手机发送的
				mSeqNumber = event.data.getData().getSeqNumber();
				mSMSNumber = event.data.getData().getSmsNumber();
				// Drops any earlier observer so only one listens for the new sender number.
				if (smsContentObserver != null) {
					getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
				}
				smsContentObserver = new SMSContentObserver(mHandler,getBaseActivity(), MSG_CODE, mSMSNumber);
				getBaseActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
				LogUtils.d("收到的手机验证码：" + mSeqNumber);
				LogUtils.d("收到的手机短信号码：" + mSMSNumber);
				break;
			case DataEvent.FAIL:
				if (event.error == MessageCode.NOT_REGISTER) {
					ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_phone_number_not_registered", "string"));
				} else if (event.error == 8){
					ConnectQQServiceDialog dialog = new ConnectQQServiceDialog(getBaseActivity());
					dialog.show();
					dialog.setTitle(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_times", "string")));
					dialog.setContent(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_times_info", "string")));
				} else if (event.error == 16){
					ConnectQQServiceDialog dialog = new ConnectQQServiceDialog(getBaseActivity());
					dialog.show();
					dialog.setTitle(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_frequent", "string")));
					dialog.setContent(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_too_much_frequent_info", "string")));
				} else if (event.error == MessageCode.FAILURE){
					ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_data_error", "string"));
				}else{
					ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_connection_error_not_register", "string"));
				}
				break;
			default:
				break;
			}
		}else if(event.id == mSendCodeTaskId){
			switch(event.state){
			case DataEvent.SUCC:
				//转到下一个页面
				Bundle bundle = new Bundle();
				bundle.putString("phone_number", mPhoneNum.getText().toString().trim());
				bundle.putString("verify_code", mVerifyCodeEt.getText().toString().trim());
				ActivityUtils.startFragment(getBaseActivity(), QMYXSdkResetPswFragment.class.getName(), bundle);
				break;
			case DataEvent.FAIL:
				if(event.error == MessageCode.NOT_REGISTER){
					ToastUtils.openToast(QMYXSDK.context, "手机号未注册");
				}
				else if(event.error == MessageCode.VERIFY_CODE_TIMEOUT || event.error == MessageCode.VERIFY_CODE_ERROR){
					ToastUtils.openToast(QMYXSDK.context, "验证码错误或已过期");
				}
				else if (event.error == MessageCode.FAILURE){
					ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_data_error", "string"));
				}else{
					ToastUtils.openToast(QMYXSDK.context, ViewUtils.getResourceId("qmyx_17168_connection_error", "string"));
				}
				break;
			default:
				break;
			}
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume with the current mSMSNumber, which is null until a code
		// request succeeds.
		smsContentObserver = new SMSContentObserver(mHandler,getBaseActivity(), MSG_CODE, mSMSNumber);
		getBaseActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops SMS observation while the fragment is not in the foreground.
		getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
