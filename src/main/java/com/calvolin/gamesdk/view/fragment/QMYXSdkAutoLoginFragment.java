/*
 * Shows an auto-login screen with the stored nickname, waits two seconds, then sends an auto-login
 * request using the saved token. The delayed step is a Runnable posted to mHandler in
 * onViewCreated. Its task id is matched against incoming LoginCommonEvent ids. Success stores
 * session data and moves to the success fragment. Failure, or a tap on the change-account button,
 * replaces this fragment with the one-click login fragment.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.gamesdk.utils.ActivityUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.httpcore.http.RequestManager;

/**
 * 
 * 手机自动登入
 * 
 */

public class QMYXSdkAutoLoginFragment extends BaseFragment {
	private TextView mUserName;
	private View mChangeAccount;

	/**
	 * Set only by the change-account button. The runnable checks it solely to decide whether to
	 * show the loading indicator.
	 */
	private boolean cancelHttp = false;

	private Handler mHandler;
	private Runnable mRunnable;
	private int mAutoLoginTaskId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events keep arriving across
		// view recreation.
		EventBus.getDefault().register(this);
		noOnbackPressed = true;
		mHandler = new Handler();
		mRunnable = new Runnable() {

			@Override
			public void run() {
				if (!cancelHttp)
					getBaseActivity().showLoadingIndicator("");
				// The token is read when the runnable executes, not when it is created.
				mAutoLoginTaskId = HttpController.autoLogin(
						AccountManager.getToken(), StringUtils.getUUID());
			}
		};
	}

	public void onEventMainThread(LoginCommonEvent event) {
		// mAutoLoginTaskId is 0 until the runnable runs. Events for any other task are ignored.
		if (event.id == mAutoLoginTaskId) {
			getBaseActivity().hideLoadingIndicator();
			switch (event.state) {
			case DataEvent.SUCC:
				// Only the session id, user key and nickname are updated here; the stored token is
				// left as it was.
				Account.sessionId = event.data.getData().getSessionId();
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY,
						event.data.getData().getUserKey());
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME,
						event.data.getData().getNickName());
				AccountManager.sendStatisticalInfo();
				// This fragment is popped before the next one starts, so back navigation does not
				// return to the auto-login screen.
				getBaseActivity().popFragment();
				ActivityUtils.startFragment(getBaseActivity(),
						LoginSuccessFragment.class.getName(), null);
				break;
			case DataEvent.FAIL:
				getBaseActivity().popFragment();
				ActivityUtils.startFragment(getBaseActivity(),
						QMYXSdkOneClickLoginFragment.class.getName(), null);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(ViewUtils.getResourceId(
					"qmyx_17168_autologin_ing_dialog", "layout"), null);
			mUserName = (TextView) mView.findViewById(ViewUtils.getResourceId(
					"tv_user_name", "id"));
			mChangeAccount = mView.findViewById(ViewUtils.getResourceId(
					"btn_change_account", "id"));
			mChangeAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pending runnable is removed before popping, so the delayed login cannot
					// start after the switch. All RequestManager requests are cancelled, not only the
					// auto-login one.
					cancelHttp = true;
					RequestManager.peekInstance().cancelAll();
					mHandler.removeCallbacks(mRunnable);
					getBaseActivity().popFragment();
					ActivityUtils
							.startFragment(getBaseActivity(),
									QMYXSdkOneClickLoginFragment.class
											.getName(), null);
				}
			});
			super.onCreateView(inflater, container, savedInstanceState);
			// The nickname is read once, when the view is first inflated.
			mUserName.setText(AccountManager.getNickName());
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted on every onViewCreated, so a reused view schedules the login again after 2000 ms.
		mHandler.postDelayed(mRunnable, 2000);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Removing the pending runnable keeps the request from being sent after the fragment is
		// destroyed.
		mHandler.removeCallbacks(mRunnable);
		noOnbackPressed = false;
		super.onDestroy();
	}

}
