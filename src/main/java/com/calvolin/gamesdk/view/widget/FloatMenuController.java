/*
 * Runs the SDK's floating menu inside the activity's window. The constructor adds a draggable
 * badge window and a pop-up panel window, and a drag snaps the badge to the nearer side edge. Six
 * seconds after a touch or show, a Timer task posts to a main-thread handler, which docks the
 * badge and closes any open pop-up. Network replies arrive through EventBus: newer notice
 * timestamps show tips, and ad info is cached for show, which also starts a five-minute online
 * report. Call show after construction; hide stops events and tasks, and destroy also removes the
 * windows and ends the timer thread.
 */
package com.calvolin.gamesdk.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXFloatMenuCallbackListener;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.bean.AdInfo;
import com.calvolin.gamesdk.bean.AdInfoEvent;
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.LatestNoticeResponse;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.view.fragment.PromoteFragment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public final class FloatMenuController implements View.OnClickListener, View.OnTouchListener {
    /**
     * Finger position inside the badge at ACTION_DOWN. It is subtracted during a drag so the badge
     * keeps the same grab point under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * Screen size is read once in the constructor and used for the starting y and for the edge
     * snap.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * One Timer thread runs both the online-report task and the hide task. destroy nulls it, and
     * each schedule call checks for null.
     */
    private Timer timer;

    private WindowManager windowManager;

    /**
     * Badge window params. adParams is shared by the panel window and both promote windows, and it
     * is set beside the badge before each of them is shown.
     */
    private LayoutParams menuParams;
    private LayoutParams adParams;

    private BadgeManager menuView;

    private FloatIconView adMenuView;

    private Activity activity;

    /**
     * Side the badge last snapped to on ACTION_UP. It picks which promote layout is shown and
     * whether pop-ups open to the left or right of the badge.
     */
    private boolean isRight;

    private final int MSG_REFRESH = 100;

    /**
     * Touch coordinates in screen pixels, minus the status bar height.
     */
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;

    /**
     * Set once a move passes 3px, so the click that follows a drag opens nothing.
     */
    private boolean moved;

    private TimerTask reportTask;
    private TimerTask hideTask;
    private QMYXFloatMenuCallbackListener listener;
    /**
     * Side last passed to adMenuView.setAlignRight. It starts false like isRight, so no call is
     * made until the badge first snaps to the right.
     */
    private boolean lastRight;
    PromoteView promoteViewNormal;
    /**
     * True from building a promote pair in show until either view is closed. While true, a tap on
     * the badge opens the promote view instead of the panel, and show builds no new pair.
     */
    boolean adShowing;
    PromoteView promoteViewRight;

    /**
     * TimerTask runs on the Timer thread, so the hide task only posts MSG_REFRESH here and every
     * view change happens on the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH: {
                    menuView.dock(isRight);
                    if (adMenuView.isShowing()) {
                        adMenuView.setVisibility(View.GONE);
                    }
                    if (adShowing) {
                        promoteViewNormal.setVisibility(View.GONE);
                        promoteViewRight.setVisibility(View.GONE);
                    }
                    // The hide task is scheduled to repeat every 3s. Cancelling it on its first
                    // message makes docking happen once per idle period.
                    cancelHideTask();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };


    public FloatMenuController(Activity activity, QMYXFloatMenuCallbackListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registering before the two requests below lets their replies reach the onEventMainThread
        // handlers.
        EventBus.getDefault().register(this);
        // 启动时向服务器要最新活动/礼包时间和推广信息
        ApiClient.getLatestNotice(QMYXSDK.getDefault().getSessionId(), ClientInfo.getInfo());
        ApiClient.getAdInfo(ClientInfo.getInfo());
        timer = new Timer();
        menuView = new BadgeManager(this.activity);
        menuView.setOnClickListener(this);
        menuView.setOnTouchListener(this);
        // Both windows start hidden; show makes the badge visible.
        menuView.setVisibility(View.GONE);

        adMenuView = new FloatIconView(this.activity);
        adMenuView.setVisibility(View.GONE);
        adMenuView.setCallbackListener(this.listener);

        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        menuParams = new LayoutParams();
        menuParams.type = LayoutParams.TYPE_APPLICATION;
        menuParams.format = PixelFormat.RGBA_8888;
        menuParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        menuParams.gravity = Gravity.LEFT | Gravity.TOP;
        menuParams.x = 0;
        // The badge starts at the left edge, a tenth of the way down. On a 1920px tall screen, y =
        // 192.
        menuParams.y = screenHeight / 10;
        menuParams.width = AppUtils.dp2px(48, this.activity);
        menuParams.height = AppUtils.dp2px(48, this.activity);

        adParams = new LayoutParams();
        adParams.type = LayoutParams.TYPE_APPLICATION;
        adParams.format = PixelFormat.RGBA_8888;
        adParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // The panel sits just right of the 48dp badge, at the same height.
        adParams.x = menuParams.x + AppUtils.dp2px(48, this.activity);
        adParams.y = menuParams.y;
        adParams.gravity = Gravity.LEFT | Gravity.TOP;
        adParams.height = LayoutParams.WRAP_CONTENT;
        adParams.width = LayoutParams.WRAP_CONTENT;

        windowManager.addView(menuView.getBadge(), menuParams);
        windowManager.addView(adMenuView.getView(), adParams);
    }


    /**
     * Every touch event cancels the pending hide, so the badge is not docked during a gesture;
     * ACTION_UP schedules a fresh one. Returning false leaves the event unconsumed, so the view's
     * click listener still receives the tap.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        cancelHideTask();
        switch (event.getAction()) {
            // 手指按压
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                // 计算手指离悬浮图标左上角偏移量
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                downRawX = rawX;
                downRawY = rawY;
                menuView.reset();
                break;
            }
            // 手指移动
            case MotionEvent.ACTION_MOVE: {
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();

                // Moves within 3px count as a tap. From a down at (100, 200), a move to (102, 203)
                // is ignored, while (100, 204) starts a drag.
                if ((Math.abs(downRawX - rawX) > 3) || (Math.abs(downRawY - rawY) > 3)) {
                    moved = true;
                    if (adShowing) {
                        promoteViewNormal.setVisibility(View.GONE);
                        promoteViewRight.setVisibility(View.GONE);
                    }
                    if (adMenuView.isShowing()) {
                        adMenuView.setVisibility(View.GONE);
                    }
                    // The window's top-left follows the finger minus the grab offset. A raw x of
                    // 300 with a grab offset of 20 puts the badge at x 280.
                    menuParams.x = (int) (rawX - touchOffsetX);
                    menuParams.y = (int) (rawY - touchOffsetY);
                    windowManager.updateViewLayout(menuView.getBadge(), menuParams);

                    return false;
                }
                break;
            }
            // 手指抬起，对齐边界
            case MotionEvent.ACTION_UP: {
                // Snap to the nearer side. On a 1080px wide screen, x 600 is at least 540, so the
                // badge moves to x 1080 and isRight becomes true; x 400 goes to 0.
                if (menuParams.x >= screenWidth / 2) {
                    menuParams.x = screenWidth;
                    isRight = true;
                } else if (menuParams.x < screenWidth / 2) {
                    isRight = false;
                    menuParams.x = 0;
                }
                resetHideTask();
                menuView.refreshState(isRight);
                windowManager.updateViewLayout(menuView.getBadge(), menuParams);
                touchOffsetX = touchOffsetY = 0;
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Cancels and forgets the pending hide task. With no task pending it does nothing.
     */
    private void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }

    }

    /**
     * Unregistering means later notice or ad replies are dropped. The views are only hidden and
     * their windows stay attached until destroy. The tasks are cancelled, but the Timer thread
     * itself keeps running.
     */
    public final void hide() {
        try {
            EventBus.getDefault().unregister(this);
            menuView.setVisibility(View.GONE);
            if (adShowing) {
                promoteViewNormal.setVisibility(View.GONE);
                promoteViewRight.setVisibility(View.GONE);
            }
            if (adMenuView.isShowing()) {
                adMenuView.setVisibility(View.GONE);
            }
            cancelHideTask();
            if (reportTask != null) {
                reportTask.cancel();
                reportTask = null;
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    public final void show() {
        menuView.setVisibility(View.VISIBLE);
        menuParams.alpha = 1.0f;
        windowManager.updateViewLayout(menuView.getBadge(), menuParams);
        menuView.reset();
        resetHideTask();

        // Any earlier report task is cancelled first, so repeated show calls keep a single report
        // schedule.
        if (reportTask != null) {
            try {
                reportTask.cancel();
                reportTask = null;
            } catch (Exception e) {
                // ignored
            }
        }
        // Reports online status only while logged in: first after 10 seconds, then every 300000
        // ms, which is every 5 minutes.
        reportTask = new TimerTask() {
            @Override
            public void run() {
                if (AccountManager.getInstance().isLoggedIn()) {
                    ApiClient.reportOnline(QMYXSDK.getDefault().getSessionId(), QMYXSDK.GAME_ID, ClientInfo.getInfo());
                }
            }
        };
        if (null != timer) {
            timer.schedule(reportTask, 10000, 300000);
        }


        // The ad cached by the AdInfoEvent handler is used only until its expiry time in ms has
        // passed. With no cached ad, nothing more happens.
        AdInfo.DataEntity.InfoBean bean = (AdInfo.DataEntity.InfoBean) SharePreferencesHelper.readObject(activity, "ad_info_bean");
        if (bean != null && bean.saveSpTime > System.currentTimeMillis()) {

            String titleString;
            String url;
            int adId;
            int oldId;
            long ignoreTime;
            long now;

            // The ad is shown when it is compulsory, when its id differs from the last one closed
            // on a PromoteView, or when three days have passed since that close. Three days is
            // 1000 * 60 * 60 * 24 * 3 = 259200000 ms, which still fits in an int.
            oldId = SharePreferencesHelper.readInt(activity, "ad_promote_id");
            ignoreTime = SharePreferencesHelper.readLong(activity, "ad_promote_ignore_time");
            now = System.currentTimeMillis();

            //判断是否强制显示,以及三天内是否忽略过
            if (bean.compulsory != 0 || bean.id != oldId || now >= (ignoreTime + 1000 * 60 * 60 * 24 * 3)) {
                // Type 1 shows an in-window promote pair next to the badge. Any other type opens
                // PromoteFragment as a page on every show that passes the check.
                if (bean.type == 1) {
                    titleString = bean.headline;
                    adId = bean.id;
                    url = bean.url;
                    String title = bean.title;
                    // A pair is built only while none is open. A pair that was closed is rebuilt
                    // here on the next show.
                    if (!adShowing) {
                        adShowing = true;
                        // A closed pair is only hidden: its windows go before the new pair's come.
                        if (promoteViewNormal != null) {
                            windowManager.removeView(promoteViewNormal);
                            windowManager.removeView(promoteViewRight);
                        }
                        // Side 0 uses the layout for a badge on the left edge and side 1 the
                        // right-hand one. Both are built, but only the one matching isRight is
                        // made visible.
                        promoteViewNormal = new PromoteView(activity, 0, adId, url, title);
                        promoteViewNormal.setVisibility(View.GONE);
                        promoteViewRight = new PromoteView(activity, 1, adId, url, title);
                        promoteViewRight.setVisibility(View.GONE);
                        // Closing either view hides both and clears adShowing, so a later show can
                        // build a new pair.
                        promoteViewNormal.setAdViewCallbackListener(new PromoteView.OnPromoteListener() {

                            @Override
                            public void onClose() {
                                adShowing = false;
                                promoteViewNormal.setVisibility(View.GONE);
                                promoteViewRight.setVisibility(View.GONE);
                            }
                        });
                        promoteViewRight.setAdViewCallbackListener(new PromoteView.OnPromoteListener() {

                            @Override
                            public void onClose() {
                                adShowing = false;
                                promoteViewNormal.setVisibility(View.GONE);
                                promoteViewRight.setVisibility(View.GONE);
                            }
                        });
                        // Both windows are added with the shared adParams before it is positioned.
                        // Only the visible one is then moved with updateViewLayout.
                        windowManager.addView(promoteViewNormal, adParams);
                        windowManager.addView(promoteViewRight, adParams);
                        promoteViewNormal.setTitleText(titleString);
                        promoteViewRight.setTitleText(titleString);
                        // On the right edge the promote view is placed 252dp left of the badge's
                        // x; on the left it starts just past the 48dp badge.
                        if (isRight) {
                            adParams.x = menuParams.x - AppUtils.dp2px(252, activity);
                            adParams.y = menuParams.y;
                        } else {
                            adParams.x = menuParams.x + AppUtils.dp2px(48, activity);
                            adParams.y = menuParams.y;
                        }
                        if (isRight) {
                            windowManager.updateViewLayout(promoteViewRight, adParams);
                            promoteViewRight.setVisibility(View.VISIBLE);
                        } else {
                            windowManager.updateViewLayout(promoteViewNormal, adParams);
                            promoteViewNormal.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // These bundle keys match those PromoteView sends when its body is tapped.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bean.title);
                    bundle.putString("url", bean.url);
                    bundle.putInt("index", bean.id);
                    IntentLauncher.openPage(activity, PromoteFragment.class.getName(), bundle, true);
                }
            }
        }
    }

    /**
     * Replaces any pending hide task with one that first fires 6 seconds later. Its 3s repeat ends
     * at the first message, because the handler cancels the task.
     */
    private void resetHideTask() {
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
                // ignored
            }
        }
        hideTask = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = MSG_REFRESH;
                handler.sendMessage(message);
            }
        };
        if (null != timer) {
            timer.schedule(hideTask, 6000, 3000);
        }
    }

    /**
     * An activity or gift timestamp newer than the stored one calls menuView.show (unless the
     * panel is open) and shows a tip on the panel. The new timestamp is then stored, so the same
     * notice appears only once. Each part has its own try, so a missing activity value still lets
     * the gift value be checked.
     */
    public final void onEventMainThread(LatestNoticeResponse evt) {
        switch (evt.state) {
            case BaseResponse.SUCC: {
                try {
                    long last = evt.latestNotice.getData().gameActivity;
                    if (last > SharePreferencesHelper.readLong(activity, "latest_activity_time")) {
                        if (!adMenuView.isShowing()) {
                            menuView.show(isRight);
                        }
                        SharePreferencesHelper.write(activity, last, "latest_activity_time");
                        adMenuView.showTip(isRight, "活动");
                    }
                } catch (Exception e) {
                    //ignored
                }
                try {
                    long time = evt.latestNotice.getData().gameGift;
                    if (time > SharePreferencesHelper.readLong(activity, "latest_pack_time")) {
                        if (!adMenuView.isShowing()) {
                            menuView.show(isRight);
                        }
                        SharePreferencesHelper.write(activity, time, "latest_pack_time");
                        adMenuView.showTip(isRight, "礼包");
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 推广信息连同过期时刻（毫秒）缓存到 "ad_info_bean"，show() 从那里读取。
     */
    public final void onEventMainThread(AdInfoEvent evt) {
        // Failed replies leave the earlier cache in place. Multiplying by the long 1000L keeps the
        // millisecond conversion in long arithmetic, and show compares the result with
        // System.currentTimeMillis.
        if (evt.state == BaseResponse.SUCC) {
            AdInfo.DataEntity.InfoBean bean = evt.data.data.data;
            bean.saveSpTime = bean.expire_time * 1000L;
            SharePreferencesHelper.writeObject(activity, bean, "ad_info_bean");
        }
    }

    /**
     * Calls hide first, then removes the badge, panel and any promote windows; a failing removal
     * is swallowed and skips the removals after it. Cancelling the timer ends its thread, and the
     * null checks make later schedule calls do nothing. Removing MSG_REFRESH drops a dock that was
     * already posted.
     */
    public final void destroy() {
        hide();
        try {
            windowManager.removeView(adMenuView.getView());
            windowManager.removeView(menuView.getBadge());
            if (promoteViewNormal != null) {
                windowManager.removeView(promoteViewNormal);
            }
            if (promoteViewRight != null) {
                windowManager.removeView(promoteViewRight);
            }
        } catch (Exception e) {
            // ignored
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            handler.removeMessages(MSG_REFRESH);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * 表示状态栏的高度
     */
    private int statusBarHeight = 0;

    /**
     * 在需要获取状态栏高度的地方调用如下方法
     */
    private int getStatusBarHeight() {
        // The value comes from reflection on the platform's internal dimen class and is cached. If
        // the lookup fails it stays 0 and is tried again on the next touch, and drag coordinates
        // then get no offset.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * A tap that was not a drag closes the first open pop-up it finds, panel before either promote
     * view, and stops there. With none open, it places adParams beside the badge and opens the
     * promote view for the current side if a pair is active, otherwise the panel.
     */
    @Override
    public final void onClick(View v) {
        if (!moved) {
            if (menuView.isBadgeShown()) {
                menuView.hide();
            }
            if (adMenuView.isShowing()) {
                adMenuView.setVisibility(View.GONE);
                return;
            }
            if (promoteViewNormal != null && promoteViewNormal.isShown()) {
                promoteViewNormal.setVisibility(View.GONE);
                return;
            }
            if (promoteViewRight != null && promoteViewRight.isShown()) {
                promoteViewRight.setVisibility(View.GONE);
                return;
            }
            if (isRight) {
                adParams.x = menuParams.x - AppUtils.dp2px(252, activity);
                adParams.y = menuParams.y;
            } else {
                adParams.x = menuParams.x + AppUtils.dp2px(48, activity);
                adParams.y = menuParams.y;
            }
            // Alignment is pushed to the panel only when the side has changed since the last push.
            if (lastRight != isRight) {
                adMenuView.setAlignRight(isRight);
                lastRight = isRight;
            }
            if (adShowing) {
                if (isRight) {
                    promoteViewRight.setVisibility(View.VISIBLE);
                    windowManager.updateViewLayout(promoteViewRight, adParams);
                } else {
                    promoteViewNormal.setVisibility(View.VISIBLE);
                    windowManager.updateViewLayout(promoteViewNormal, adParams);
                }
            } else {
                adMenuView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(adMenuView.getView(), adParams);
            }
        }
    }
}
