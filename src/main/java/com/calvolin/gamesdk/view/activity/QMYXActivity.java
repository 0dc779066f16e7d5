/*
 * Hosts SDK screens as fragments: the Intent names a fragment class in the "clazz" extra plus an
 * optional "args" bundle, and handleIntent pushes it into the container on creation and again on
 * each onNewIntent. The activity gives each fragment a title bar, a left back button and a right
 * button the fragment can configure. While alive it is registered on the default EventBus and
 * forwards LoginEvent and SuccessEvent to the two static listeners, which the most recently
 * created instance clears when destroyed.
 */
package com.calvolin.gamesdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXCallbackListener;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.base.BaseActivity;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.OrderInfo;
import com.calvolin.gamesdk.controller.event.LoginEvent;
import com.calvolin.gamesdk.controller.event.SuccessEvent;
import com.calvolin.gamesdk.utils.ViewUtils;

public class QMYXActivity extends BaseActivity implements BaseActivity.IActivityIntentHandler {
    private TextView mBtnRight;

    /**
     * Both listeners are static and set from outside. The onDestroy of the latest created instance
     * clears them, so they must be set again before another instance delivers events.
     */
    public static QMYXCallbackListener<String> mQMYXCallbackListener;

    public static QMYXCallbackListener<OrderInfo> mOrderInfoQMYXCallbackListener;

    /** Counts the instances created; each keeps its own number. */
    private static int sCreated;
    /**
     * This instance's value of sCreated at creation; onDestroy compares it with the current count
     * to tell whether a newer instance exists.
     */
    private int mNumber;

    public static boolean isUnderSubActivity() {
        return false;
    }

    public static void setUnderSubActivity(boolean under) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Numbered first in onCreate, so the first instance gets 1, the second 2, and so on; the
        // counter is only ever incremented.
        mNumber = ++sCreated;
        // Registering here and unregistering in onDestroy keeps the event handlers below active
        // for the whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(ViewUtils.getResourceId("qmyx_17168_activity_sub_layout", "layout"));

        // Must follow setContentView, since it looks up the top_nav view in the inflated layout.
        showNavigation(false);

        findViewById(ViewUtils.getResourceId("btn_left", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Assigned before handleIntent pushes the first fragment, so the right-button methods have
        // a view to work on.
        mBtnRight = (TextView) findViewById(ViewUtils.getResourceId("btn_right", "id"));
        handleIntent(getIntent());
        setUnderSubActivity(true);

    }

    @Override
    protected void onDestroy() {
        // A finished screen is destroyed only after the next one opens, so an instance created
        // later belongs to the call that has set the listeners since (e.g. login from the init
        // callback, or right after a promotion page closed), and they stay for it.
        if (mNumber == sCreated) {
            mQMYXCallbackListener = null;
            mOrderInfoQMYXCallbackListener = null;
        }
        EventBus.getDefault().unregister(this);
        setUnderSubActivity(false);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Stores the new Intent so later getIntent calls see the latest request rather than the
        // one that started the activity.
        setIntent(intent);

        try {
            String className = intent.getStringExtra("clazz");

            Class<?> clazz = Class.forName(className);

            String title = null;
            boolean useCache = false;
            boolean useAnim = false;
            // Without args, title stays null and both flags false, so the fragment is pushed
            // without cache or animation and the layout's title is kept.
            Bundle args = intent.getBundleExtra("args");
            if (args != null) {
                title = args.getString("title");
                useCache = args.getBoolean("cache");
                useAnim = args.getBoolean("anim");
            }

            if (!TextUtils.isEmpty(title)) {
                setNavigationTitle(title);
            }

            // Animation applies only when the container already holds a fragment: with anim true,
            // the first request (empty container) is pushed plainly and a later one via
            // onNewIntent is animated.
            if (!useAnim) {
                pushFragment(clazz, args, ViewUtils.getResourceId("container", "id"), useCache, false);
            } else {
                if (getSupportFragmentManager().findFragmentById(ViewUtils.getResourceId("container", "id")) == null) {
                    pushFragment(clazz, args, ViewUtils.getResourceId("container", "id"), useCache, false);
                } else {
                    pushFragment(clazz, args, ViewUtils.getResourceId("container", "id"), useCache, true);
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void setNavigationTitle(String title) {
        ((TextView) findViewById(ViewUtils.getResourceId("tv_title", "id"))).setText(title);
    }

    @Override
    public void showNavigation(boolean isShow) {
        super.showNavigation(isShow);
        if (isShow) {
            findViewById(ViewUtils.getResourceId("top_nav", "id")).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewUtils.getResourceId("top_nav", "id")).setVisibility(View.GONE);
        }
    }

    @Override
    public void setRightButton(int resId, View.OnClickListener onclickListener) {
        mBtnRight.setBackgroundResource(resId);
        mBtnRight.setOnClickListener(onclickListener);
    }

    @Override
    public void showRightButton() {
        mBtnRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightButton() {
        mBtnRight.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A static flag in BaseFragment can block going back; the left title button routes through
        // here, so it is blocked too.
        if (!BaseFragment.noOnbackPressed) {
            super.onBackPressed();
        }
    }

    /**
     * 登录消息（登录态改变监听）
     *
     * @param event
     */
    public void onEventMainThread(LoginEvent event) {
        // SUCCESS also sends statistics first. Every code is still forwarded, so
        // mQMYXCallbackListener must be non-null while registered.
        if (event.code == QMYXGameSDKStatusCode.SUCCESS) {
            AccountManager.sendStatisticalInfo();
        }
        mQMYXCallbackListener.callback(event.code, event.msg);

    }

    public void onEventMainThread(SuccessEvent event) {

        // Forwards every event unconditionally, so mOrderInfoQMYXCallbackListener must be set
        // while this instance is registered.
        mOrderInfoQMYXCallbackListener.callback(event.getCode(), event.getOrderInfo());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code is passed on, and only to the first fragment in the list the
        // fragment manager returns.
        if (resultCode == 4128) {
            getSupportFragmentManager().getFragments().get(0).onActivityResult(requestCode, resultCode, data);
        }
    }


}
