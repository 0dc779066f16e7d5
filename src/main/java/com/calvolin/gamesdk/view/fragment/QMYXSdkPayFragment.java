/*
 * Runs the in-game payment screen: it shows the order, picks a red packet and a pay channel, asks
 * the server for the order and then completes payment by balance, Alipay or the Heepay plugin.
 * Opening the view starts a red-packet request. Its RedPacketEvent reply fills the packet and
 * real-pay labels and may preselect balance. The confirm button sends confirmForm. PayComfirmEvent
 * then either reports success or hands off to the chosen channel, whose result arrives through
 * mHandler or onActivityResult. Every result path uses payOrderCode and the real-pay label text,
 * which are shared state.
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
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXPaymentInfo;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.OrderInfo;
import com.calvolin.gamesdk.bean.PayComfirmData;
import com.calvolin.gamesdk.bean.PayConfig;
import com.calvolin.gamesdk.bean.PayResult;
import com.calvolin.gamesdk.bean.RedPacketDetail;
import com.calvolin.gamesdk.bean.WealthInfo;
import com.calvolin.gamesdk.controller.DataController;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.PayComfirmEvent;
import com.calvolin.gamesdk.controller.event.PayFormEvent;
import com.calvolin.gamesdk.controller.event.RedPacketEvent;
import com.calvolin.gamesdk.response.CodeHolder;
import com.calvolin.gamesdk.controller.event.SuccessEvent;
import com.calvolin.gamesdk.utils.AndroidUtils;
import com.calvolin.gamesdk.utils.LogUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.dialog.ChooseRedPacketDialog;
import com.calvolin.gamesdk.view.dialog.QMYXSdkExitPayDialog;
import com.heepay.plugin.api.HeepayPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class QMYXSdkPayFragment extends BaseFragment implements View.OnClickListener{

	private TextView mForm;
	private TextView mMoney;
	private TextView mUsePacket;
	private TextView mRealPay;
	private TextView mPayTip;
	/**
	 * Resource ids are looked up by name at runtime, so onClick compares view ids against these
	 * fields rather than against R constants.
	 */
	private int mPacketID;
	private int mAlipayID;
	private int mBalanceID;
	private int mConfirmID;
	private TextView mPacketDetail;
	private int mUnionPayID;
	private int mWeChatID;
	private int mFundID;
	private RelativeLayout mAlipay;
	private RelativeLayout mUnionPay;
	private RelativeLayout mWechatPay;
	private RelativeLayout mFundPay;
	private RelativeLayout mBalancePay;
	/**
	 * Indexed by channel id minus one, so its order must match ALIPAY, BALANCE and WECHAT;
	 * choosePay depends on that order to highlight the right button.
	 */
	private View[] mPays;
	
	/**
	 * Starts as ALIPAY, so confirming without tapping a channel pays by Alipay unless the packet
	 * reply switched it to balance.
	 */
	private int mPayChannelId = 1;

	private static final int ALIPAY = 1;
	private static final int UNIONPAY = -1;
	private static final int WECHAT = 3;
	private static final int FUND = -1;
	private static final int BALANCE = 2;
	
	private QMYXPaymentInfo mPaymentInfo;
	
	private ArrayList<RedPacketDetail> mRedPacketDetails;
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Empty means no packet is applied. paySuccess uses this to decide whether to show the packet
	 * row.
	 */
	private String mBonusID = "";
	
	private int mBackToGameID;
	
	private RelativeLayout mPayFunctions;
	private RelativeLayout mPaySuccess;

	private View redPacketView;

	private String payOrderCode;

	/**
	 * Set only by a successful RedPacketEvent. Its balance is divided by 100.00 everywhere before
	 * being compared with whole-unit amounts.
	 */
	private WealthInfo mWealthInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before anything else, so the events from requests made in onViewCreated can
		// reach this fragment; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		// The arguments must carry a QMYXPaymentInfo under "paymentinfo"; every later step reads
		// amount, description and server data from it.
		mPaymentInfo = (QMYXPaymentInfo) getArguments().getSerializable("paymentinfo");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView, so a recreated view reuses the same widgets and
		// listeners instead of inflating again.
		if (mView == null) {
			if (AndroidUtils.isScreenChange()) {
				mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_game_pay_h_dialog", "layout"), null);
			}else {
				mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_game_pay_v_dialog", "layout"), null);
			}
			mForm = (TextView) mView.findViewById(ViewUtils.getResourceId("tv_form_title", "id"));
			mMoney = (TextView) mView.findViewById(ViewUtils.getResourceId("tv_money", "id"));
            mUsePacket = (TextView) mView.findViewById(ViewUtils.getResourceId("tv_red_packet", "id"));
            mRealPay = (TextView) mView.findViewById(ViewUtils.getResourceId("tv_real_pay", "id"));
            mPayTip = (TextView) mView.findViewById(ViewUtils.getResourceId("tv_pay_tip", "id"));
            redPacketView = mView.findViewById(ViewUtils.getResourceId("rl_red_packet", "id"));
            
            mPacketID = ViewUtils.getResourceId("btn_choose_red_packet", "id");
            mAlipayID = ViewUtils.getResourceId("btn_alipay", "id");
            mWeChatID = ViewUtils.getResourceId("btn_wechat", "id");
            mBalanceID = ViewUtils.getResourceId("btn_balance", "id");
            mConfirmID = ViewUtils.getResourceId("btn_pay_confirm", "id");
            mBackToGameID = ViewUtils.getResourceId("btn_back_game", "id");
            
            mPacketDetail = (TextView) mView.findViewById(mPacketID);
            // The close button finishes the activity once the success panel is showing; before
            // that it asks for confirmation through the exit dialog.
            mView.findViewById(ViewUtils.getResourceId("iv_btn_right", "id")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mPaySuccess.getVisibility() == View.VISIBLE) {
						getBaseActivity().finish();
					}else {
						new QMYXSdkExitPayDialog(getBaseActivity(), ViewUtils.getResourceId("qmyx_17168_DialogStyle", "style")).show();
					}
				}
			});
            
            mView.findViewById(ViewUtils.getResourceId("rl_service", "id")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chat intent fails when no app handles the scheme; the exception is
					// turned into a toast instead of a crash.
					try {
                    	String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    	ToastUtils.openToast(QMYXSDK.context,  "您的手机没有安装QQ");
                        LogUtils.e("qq is not installed in your phone");
                    }
				}
			});
            
            mPacketDetail.setOnClickListener(this);
            
            mAlipay = (RelativeLayout) mView.findViewById(mAlipayID);
            mWechatPay = (RelativeLayout) mView.findViewById(mWeChatID);
            mBalancePay = (RelativeLayout) mView.findViewById(mBalanceID);

            mPayFunctions = (RelativeLayout) mView.findViewById(ViewUtils.getResourceId("rl_pay_function", "id"));
            mPaySuccess = (RelativeLayout) mView.findViewById(ViewUtils.getResourceId("rl_success", "id"));

            mView.findViewById(mBackToGameID).setOnClickListener(this);
            mView.findViewById(mConfirmID).setOnClickListener(this);
            mAlipay.setOnClickListener(this);
            mWechatPay.setOnClickListener(this);
            mBalancePay.setOnClickListener(this);
            
			super.onCreateView(inflater, container, savedInstanceState);
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setNavigationTitle("支付");
		
		// This indicator stays up until the red-packet reply arrives, where it is hidden on both
		// success and failure.
		getBaseActivity().showLoadingIndicator("正在生成订单...");
		
		mForm.setText(mPaymentInfo.getPayDesc());
		mMoney.setText((int)mPaymentInfo.getAmount() + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
		
		// The packet query uses the order amount but never less than 10. For example, an amount of
		// 6 is sent as 10.
		HttpController.getAllRedPacket(Account.sessionId, QMYXSDK.GAME_ID, mPaymentInfo.getAmount() < 10 ? 10 : mPaymentInfo.getAmount(), StringUtils.getUUID());

		mPays = new View[]{mAlipay, mBalancePay, mWechatPay};
		
		// Same rule as the close button: finish after success, otherwise confirm leaving through
		// the exit dialog.
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if (mPaySuccess.getVisibility() == View.VISIBLE) {
					getBaseActivity().finish();
				}else {
					new QMYXSdkExitPayDialog(getBaseActivity(), ViewUtils.getResourceId("qmyx_17168_DialogStyle", "style")).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		if (clickId == mPacketID) {
			// The packet dialog opens only when a packet list has arrived and is non-empty; the
			// choice comes back as a CodeHolder event.
			if (mRedPacketDetails != null && mRedPacketDetails.size() > 0) {
				new ChooseRedPacketDialog(getBaseActivity(), ViewUtils.getResourceId("qmyx_17168_DialogStyle", "style"), DataController.getRedPackets(mRedPacketDetails)).show();
			}
		}else if (clickId == mAlipayID || clickId == mUnionPayID || clickId == mWeChatID || clickId == mFundID || clickId == mBalanceID) {
			choosePay(clickId);
		}else if (clickId == mConfirmID) {
			pay();
		}else if (clickId == mBackToGameID) {
			getBaseActivity().onBackPressed();
		}
	}
	
    /**
     * Handles a packet choice from the dialog, where event.getCode() is an index into
     * mRedPacketDetails. Real pay is the order amount minus the packet, clamped at zero. For
     * example, amount 8 with packet 10 gives -2, shown as 0.
     */
    public void onEventMainThread(final CodeHolder event) {
    	// Labels change only when packets were usable, yet the selection flag and mBonusID below
    	// are updated in every case.
    	if (!mUsePacket.getText().equals("没有可用红包")) {
    		mUsePacket.setText((int)mRedPacketDetails.get(event.getCode()).getAmount() + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
    		int realPay = (int)(mPaymentInfo.getAmount() - mRedPacketDetails.get(event.getCode()).getAmount());
    		mRealPay.setText((realPay < 0 ? 0 : realPay) + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
		}
    	for (int i = 0; i < mRedPacketDetails.size(); i++) {
    		if(i == event.getCode()){
    			mRedPacketDetails.get(i).setIsSelected(true);
    			mBonusID = mRedPacketDetails.get(i).getBonusId();
    		}else{
    			mRedPacketDetails.get(i).setIsSelected(false);
			}
		}
    }
	
    public void onEventMainThread(RedPacketEvent event) {
    	getBaseActivity().hideLoadingIndicator();
    	// Hides the loading indicator first, because this reply ends the loading that
    	// onViewCreated started.
    	switch (event.state) {
		case DataEvent.SUCC:
			mWealthInfo = event.data.getData().getWealthInfo();
			mRedPacketDetails = event.data.getData().getData();
			// Only the first packet decides the initial state, and it is applied only when its
			// allow type is 1 and it does not exceed the order amount. For example, amount 30 and
			// packet 5 selects it and shows 25 to pay.
			if (mRedPacketDetails != null && mRedPacketDetails.size() > 0) {
				RedPacketDetail redPacketDetail = mRedPacketDetails.get(0);
				if (redPacketDetail.getAllowType() == 1) {
					int realPay = (int)(mPaymentInfo.getAmount() - redPacketDetail.getAmount());
					// The first packet is larger than the order, so nothing is preselected. The
					// label shows how many packets may be used and the full amount stays as the
					// real pay.
					if (realPay < 0) {
						mUsePacket.setText(String.format(getResources().getString(ViewUtils.getResourceId("qmyx_17168_x_rea_packet_can_use", "string"), event.data.getData().getAllowUseNum())));
						mPacketDetail.setText("选择红包使用");
						mRealPay.setText((int)mPaymentInfo.getAmount() + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
					}else {
						mBonusID = redPacketDetail.getBonusId();
						redPacketDetail.setIsSelected(true);
						mUsePacket.setText((int)redPacketDetail.getAmount() + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
						mRealPay.setText((int)(mPaymentInfo.getAmount() - redPacketDetail.getAmount()) + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
						mPacketDetail.setText("选择其他红包");
					}
				}else {
					mUsePacket.setText("没有可用红包");
					mPacketDetail.setText("查看我的红包");
					mRealPay.setText((int)mPaymentInfo.getAmount() + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
				}
			}else {
				mRealPay.setText((int)mPaymentInfo.getAmount() + getResources().getString(ViewUtils.getResourceId("qmyx_17168_yuan", "string")));
				mUsePacket.setText("没有可用红包");
				mPacketDetail.setText("");
			}
			// Real pay is read back from the label by dropping its one-character unit suffix. For
			// example, "25" plus the unit gives 25. The label must therefore always end with
			// exactly one unit character and hold an integer.
			int realPayMoney = Integer.parseInt(mRealPay.getText().subSequence(0, mRealPay.getText().length()-1).toString());
			// If the balance covers the real pay, balance is preselected. For example, a balance
			// of 2600 is 26.00, which covers 25.
			if (mWealthInfo.getBalance()/100.00 >= realPayMoney) {
				choosePay(mBalanceID);
			}
			break;
		case DataEvent.FAIL:
			// Failing to load packets closes the whole pay screen rather than letting the user
			// continue.
			getBaseActivity().finish();
			ToastUtils.openToast(QMYXSDK.context, "生成订单失败");
			break;

		default:
			break;
		}
	}
    
    public void onEventMainThread(PayFormEvent event) {
    	switch (event.state) {
		case DataEvent.SUCC:
			// The returned order code is kept for all later success and failure reports. The form
			// code is then sent with the current channel and the real pay parsed from the label.
			payOrderCode = event.data.getData().getPayOrderCode();
			HttpController.senFormCode(payOrderCode, StringUtils.getUUID(), mPayChannelId, 
					Integer.parseInt(mRealPay.getText().subSequence(0, mRealPay.getText().length()-1).toString()));
			break;
		case DataEvent.FAIL:
			getBaseActivity().hideLoadingIndicator();
			ToastUtils.openToast(QMYXSDK.context, "支付失败");
			break;
		default:
			break;
		}
    }
    
    public void onEventMainThread(PayComfirmEvent event) {
    	getBaseActivity().hideLoadingIndicator();
    	switch (event.state) {
		case DataEvent.SUCC:
			// A pay result of 1 means the order needs no client payment step, so success is posted
			// and the success panel is shown at once. Otherwise the channel decides which client
			// flow runs, and other channels do nothing here.
			if (event.data.getData().getPayResult() == 1) {
				EventBus.getDefault().post(new SuccessEvent(QMYXGameSDKStatusCode.SUCCESS, new OrderInfo(payOrderCode, mPaymentInfo.getAmount())));
				paySuccess(true);
			}else {
				if (mPayChannelId == ALIPAY) {
					alipay(event.data.getData());
				}else if (mPayChannelId == WECHAT) {
					weChatPay(event.data.getData());
				}
			}
			break;
		case DataEvent.FAIL:
			ToastUtils.openToast(QMYXSDK.context, "支付失败");
			break;
		default:
			break;
		}
    }
    
    private void pay() {
    	// Balance is checked on the client before any request, using the same label parsing and
    	// hundredths conversion as the packet reply.
    	int realPayMoney = Integer.parseInt(mRealPay.getText().subSequence(0, mRealPay.getText().length()-1).toString());
    	if (mPayChannelId == BALANCE) {
    		if (mWealthInfo.getBalance()/100.00 < realPayMoney) {
    			ToastUtils.openToast(QMYXSDK.context, "余额不足，请用其他支付方式");
    			return;
    		}
		}
		getBaseActivity().showLoadingIndicator("正在准备支付...");
		// 请求支付配置数据
		HttpController.confirmForm(Account.sessionId, Integer.parseInt(mRealPay.getText().subSequence(0, mRealPay.getText().length()-1).toString()), mPaymentInfo.getAmount(), QMYXSDK.GAME_ID, mPaymentInfo.getServerId(), mBonusID, 0 , mPaymentInfo.getCustomInfo(), mPayChannelId, StringUtils.getUUID());
    }
    
    /**
     * Sets the channel id from the tapped button and refreshes the tip. The balance tip shows the
     * balance converted from hundredths.
     */
    private void choosePay(int clickId) {
    	if (clickId == mAlipayID) {
    		mPayChannelId = ALIPAY;
    		mPayTip.setText("");
    	}
    	if (clickId == mUnionPayID) {
    		mPayChannelId = UNIONPAY;
    		mPayTip.setText("");
    	}
    	if (clickId == mWeChatID) {
    		mPayChannelId = WECHAT;
    		mPayTip.setText("");
    	}
    	if (clickId == mFundID) {
    		mPayChannelId = FUND;
    		mPayTip.setText(getResources().getString(ViewUtils.getResourceId("qmyx_17168_fund_tip", "string")));
    	}
    	if (clickId == mBalanceID) {
    		mPayChannelId = BALANCE;
    		mPayTip.setText(String.format(QMYXSDK.context.getString(ViewUtils.getResourceId("qmyx_17168_how_much_balance_left", "string")), mWealthInfo.getBalance()/100.00));
    	}
    	// Highlights one button by channel id minus one. For example, ALIPAY 1 maps to index 0,
    	// BALANCE 2 to index 1 and WECHAT 3 to index 2. Ids that match no index leave every button
    	// in the default style.
    	for (int i = 0; i < mPays.length; i++) {
    		if (mPayChannelId-1 == i) {
    			mPays[i].setBackgroundResource(ViewUtils.getResourceId("qmyx_17168_button_selected", "drawable"));
			}else {
				mPays[i].setBackgroundResource(ViewUtils.getResourceId("qmyx_17168_button_default", "drawable"));
			}
		}
    }

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
    
    /**
     * Builds the order string from the confirm data and payOrderCode, signs it with the configured
     * key and URL-encodes the signature in the configured charset. It then appends the sign type
     * to form the Alipay request.
     */
    public void alipay(PayComfirmData payComfirmData) {
    	PayConfig payConfig = payComfirmData.getPayConfig();
		String orderInfo = StringUtils.getOrderInfo(payComfirmData,payOrderCode);
		String sign = StringUtils.sign(orderInfo, payConfig.getPrivateKey());
		try {
			// If the charset is unsupported, the stack trace is printed and the unencoded
			// signature is used.
			sign = URLEncoder.encode(sign, payConfig.getInputCharset());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ StringUtils.getSignType();
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
		// result is passed back to mHandler on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(getBaseActivity());
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
    }
    
    // 微信
    private void weChatPay(PayComfirmData data){
		PayConfig payConfig = data.getPayConfig();
		// The plugin takes one comma-separated string: token id, agent id, the order code and the
		// fixed value 30, in that order.
		String paramStr = payConfig.getTokenId() +"," +payConfig.getAgentId() +","+ payOrderCode +","+30;
		HeepayPlugin.pay(getBaseActivity(), paramStr);
    }
    
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Parses the raw Alipay result string; any status other than the one tested below
				// is reported as a failure.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					EventBus.getDefault().post(new SuccessEvent(QMYXGameSDKStatusCode.SUCCESS, new OrderInfo(payOrderCode, mPaymentInfo.getAmount())));
					paySuccess(true);
				} else {
					// On failure the game gets a FAIL event with the same order info and the
					// activity closes, instead of returning to the channel list.
					EventBus.getDefault().post(new SuccessEvent(QMYXGameSDKStatusCode.FAIL, new OrderInfo(payOrderCode, mPaymentInfo.getAmount())));
					getBaseActivity().finish();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(getBaseActivity(), "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with code 4128 carry a respCode extra. "01" reports success and shows the
		// success panel. "00" or "-1" reports failure and closes the activity. Any other code is
		// ignored.
		if (resultCode == 4128) {
			String respCode = data.getExtras().getString("respCode");
			if (!TextUtils.isEmpty(respCode)) {
				if ("01".equals(respCode)) {
					EventBus.getDefault().post(new SuccessEvent(QMYXGameSDKStatusCode.SUCCESS, new OrderInfo(payOrderCode, mPaymentInfo.getAmount())));
					paySuccess(true);
				}
				if ("00".equals(respCode) || "-1".equals(respCode)) {
					EventBus.getDefault().post(new SuccessEvent(QMYXGameSDKStatusCode.FAIL, new OrderInfo(payOrderCode, mPaymentInfo.getAmount())));
					getBaseActivity().finish();
				}
			}
		}
    }
	
	/**
	 * Swaps the channel area for the success panel when isSuccess is true. The packet row stays
	 * visible only when a packet was applied, so the user sees the discount that was used.
	 */
	private void paySuccess(boolean isSuccess) {
		redPacketView.setVisibility(TextUtils.isEmpty(mBonusID) ? View.GONE : View.VISIBLE);
		mPacketDetail.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
		mPayFunctions.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
		mPaySuccess.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
	}
}
