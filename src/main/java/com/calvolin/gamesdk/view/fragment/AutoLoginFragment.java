/*
 * Shows the saved account's nickname and, two seconds after the view appears, sends an automatic
 * login with the stored token, then routes on the outcome. The delayed task keeps the request id
 * in requestId, so the event handler reacts only to the matching LoginResponse. The change-account
 * button drops pending requests and the waiting task and opens OneClickLoginFragment. A successful
 * reply opens LoginSuccessFragment and a failed one opens OneClickLoginFragment.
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
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.LoginResponse;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.httpcore.http.RequestManager;

public class AutoLoginFragment extends BaseFragment {

    private TextView userNameView;
    private View changeAccountButton;

    private Handler handler;
    private int requestId;
    private Runnable autoLoginTask;
    /**
     * Set by the change-account button and never cleared, so any later run of autoLoginTask sends
     * its request without showing the loading indicator.
     */
    private boolean accountChanged = false;

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        isActive = true;
        // Created in onCreate on the main thread, so the posted task runs there and can touch the
        // activity.
        handler = new Handler();
        autoLoginTask = new Runnable() {
            @Override public void run() {
                if (!accountChanged)
                    getBaseActivity().showLoading("");
                requestId = ApiClient.autoLogin(AccountManager.getToken(), ClientInfo.getInfo());
            }
        };
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_autologin_ing_dialog", "layout"), null);
            userNameView = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_user_name", "id"));
            changeAccountButton = rootView.findViewById(ResourceUtils.getResourceId("btn_change_account", "id"));
            changeAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    accountChanged = true;
                    // Removing the callback below keeps a run that is still inside its two-second
                    // delay from sending an autoLogin request after the switch.
                    RequestManager.peekInstance().cancelAll();
                    handler.removeCallbacks(autoLoginTask);
                    getBaseActivity().dismissLoading();
                    IntentLauncher.openPage(getBaseActivity(), OneClickLoginFragment.class.getName(), null, true);
                }
            });
            super.onCreateView(inflater, viewGroup, savedInstanceState);
            userNameView.setText(AccountManager.getNickName());
        }
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The request only goes out once the view is on screen; if the view is created again, this
        // posts the task a second time.
        handler.postDelayed(autoLoginTask, 2000);

    }

    public void onEventMainThread(LoginResponse response) {
        // LoginResponse events for other screens' requests also reach this handler and are skipped
        // by their id.
        if (response.id == requestId) {
            getBaseActivity().clearLoading();
            switch (response.state) {
                case BaseResponse.SUCC:
                    Account.sessionId = response.loginDTO.getData().getSessionId();
                    // The token is left as it is; only the session id, user key and nickname from
                    // the reply are stored.
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.USER_KEY, response.loginDTO.getData().getUserKey());
                    AccountManager.getInstance().updateAccount(AccountManager.NameKey.NICK_NAME, response.loginDTO.getData().getNickName());
                    AccountManager.sendStatisticalInfo();
                    getBaseActivity().dismissLoading();
                    IntentLauncher.openPage(getBaseActivity(), LoginSuccessFragment.class.getName(), null, true);
                    break;
                case BaseResponse.FAIL:
                    getBaseActivity().dismissLoading();
                    IntentLauncher.openPage(getBaseActivity(), OneClickLoginFragment.class.getName(), null, true);
                    break;
            }
        }
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropping the pending task keeps a destroyed fragment from calling getBaseActivity when
        // the delay ends.
        handler.removeCallbacks(autoLoginTask);
        isActive = false;
        super.onDestroy();
    }
}
