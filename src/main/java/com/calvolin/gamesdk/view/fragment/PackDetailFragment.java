/*
 * Shows one gift pack's code, content, expiry date and claim instructions, with a customer-service
 * QQ row and a button that copies the code. onCreate reads the gift id and registers on EventBus.
 * onCreateView inflates a landscape or portrait layout once, wires the buttons and requests the
 * detail from ApiClient. The answer arrives in onEventMainThread, which stores it in packDetail
 * and fills the views. Because the request is sent only after every view field is assigned, the
 * handler can write to those views, and the subscription lasts until onDestroy.
 */
package com.calvolin.gamesdk.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.PackDetail;
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.PackDetailResponse;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.util.DateFormatter;
import com.calvolin.gamesdk.util.Logger;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;

public class PackDetailFragment extends BaseFragment{
	private TextView giftCodeView;
	private TextView giftContentView;
	private TextView expiredTimeView;
	private TextView accessWayView;
	PackDetail packDetail;
	private int giftId;
	private String sessionId;
	private TextView qqServerView;
	String qqServer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// The fragment must be created with arguments that hold "gift_id". getArguments() is read
		// without a null check.
		giftId = getArguments().getInt("gift_id");
		// The session id is read once here and sent with the detail request.
		sessionId = QMYXSDK.getDefault().getSessionId();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, listener wiring and the detail request happen only while rootView is still
		// null, so a recreated view reuses the first one and sends no new request.
		if (rootView == null) {   
			if (AppUtils.isLandscape()) {
				rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_pack_detail_h", "layout"), null);
			}else {
				rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_pack_detail_v", "layout"), null);
			}
            // The base call comes after inflation. backButton, used below, is an inherited field.
            super.onCreateView(inflater, container, savedInstanceState);
            giftCodeView = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_pack_code", "id"));
            giftContentView = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_pack_content", "id"));
            expiredTimeView = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_expired_time", "id"));
            accessWayView = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_access_way", "id"));
            
            // Back leaves only this detail screen through the activity, while the top-right button
            // finishes the whole activity.
            backButton.setOnClickListener(new View.OnClickListener() {                 
                @Override
                public void onClick(View v) {
                	getBaseActivity().onBackPressed();
                }
            });
            rootView.findViewById(ResourceUtils.getResourceId("iv_btn_right", "id")).setOnClickListener(new View.OnClickListener() {                 
                	@Override
                	public void onClick(View v) {
                		getBaseActivity().finish();
                	}
            });
            qqServerView = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_qq_server", "id"));
            // Stored service QQ number, falling back to the bundled default
            qqServer = SharePreferencesHelper.read(activity, "service_qq");
            if (!TextUtils.isEmpty(qqServer)) {
				qqServerView.setText(qqServer);
			}else {
				qqServer = activity.getResources().getString(ResourceUtils.getResourceId("qmyx_17168_service_qq", "string"));
				qqServerView.setText(qqServer);
			}
            // Tapping the service row opens a QQ chat through its URI scheme with the chosen
            // number. If no app handles the URI, startActivity throws and a toast is shown
            // instead.
            rootView.findViewById(ResourceUtils.getResourceId("rl_service", "id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens a QQ chat with the service account
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qqServer;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    	ToastUtils.showToast(QMYXSDK.getDefault().mContext, "您的手机没有安装QQ", Toast.LENGTH_LONG);
                        Logger.logError("qq is not installed in your phone");
                    }
                }
            }); 
            rootView.findViewById(ResourceUtils.getResourceId("tv_copy", "id")).setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		// packDetail is assigned only by a successful detail response (state 1). Until
            		// one arrives it is null and there is no code to copy.
            		if (packDetail == null)
            			return;
            		AppUtils.copyToClipboard(getBaseActivity(), packDetail.getGiftCode());
            		ToastUtils.showToast(getBaseActivity(), "已复制激活码", 3);
            	}
            });
            // Sent last, once every view the response handler writes to has been assigned.
            ApiClient.getPackDetail(giftId,sessionId,ClientInfo.getClientId());
        }
        return rootView;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * State 1 is success and 3 is a failed request. Any other state is ignored.
	 */
	public void onEventMainThread(PackDetailResponse response) {
		switch (response.state) {
		case BaseResponse.SUCC:
			 // Kept in a field so the copy button can read the code later.
			 packDetail = response.packDetailDTO.getData().data;
			 giftCodeView.setText(packDetail.getGiftCode());
			 giftContentView.setText(packDetail.getGiftDesc().giftContent);
			 // The expiry time is formatted by DateFormatter and shown after a fixed prefix label.
			 expiredTimeView.setText("截止至" + DateFormatter.formatDate(packDetail.getExpiredTime()));
			 accessWayView.setText(packDetail.getGiftDesc().receiveWay);
			 // The screen title becomes the gift's name.
			 setTitleText(packDetail.getGiftName());
			return;
		case BaseResponse.FAIL:
			ToastUtils.showToast(getBaseActivity(), "网络异常", Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with register in onCreate. After this, detail responses no longer reach the
		// fragment.
		EventBus.getDefault().unregister(this);
	}
}
