/*
 * Confirms a completed login by showing the stored nickname. One second after the fragment
 * resumes, it posts a SUCCESS LoginEvent on the EventBus and finishes the host activity. The
 * nickname is read from AccountManager when the view is first inflated, so it must already hold
 * the new value; the auto-login path stores it before opening this page.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.controller.event.LoginEvent;
import com.calvolin.gamesdk.util.ResourceUtils;

public class LoginSuccessFragment extends BaseFragment {

    private TextView userNameView;

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isActive = true;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_autologin_finish_dialog", "layout"), null);
            userNameView = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_user_name", "id"));
            userNameView.setText(AccountManager.getNickName());
            super.onCreateView(inflater, viewGroup, savedInstanceState);
        }
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        // A new Handler made here binds to the main thread, so the delayed run can post the event
        // and finish the activity directly.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // A pause within the second drops this run; the next resume posts its own.
                if (!isResumed())
                    return;
                EventBus.getDefault().post(new LoginEvent(QMYXGameSDKStatusCode.SUCCESS, "登录成功"));
                getActivity().finish();
            }
        }, 1000);
    }

    @Override public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }
}
