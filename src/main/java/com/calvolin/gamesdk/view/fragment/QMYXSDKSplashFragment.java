/*
 * Shows a splash screen that animates four dots in turn while it fetches the server list, then
 * picks the API host and reports initialisation. onCreate registers for events, sets
 * noOnbackPressed and starts a task that moves the highlighted dot every 300 ms; onViewCreated
 * gathers the dots into an array and starts the request. For the matching ServerListEvent,
 * onEventMainThread saves the reply to a local file, or on failure reads that file or the built-in
 * copy, and sets HttpController.URL_ROOT to a random host from the debug or online config. Two
 * seconds later it calls the callback and finishes the activity, and onDestroy stops the task and
 * unregisters.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.bean.ServerList;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.ServerListEvent;
import com.calvolin.gamesdk.utils.AndroidUtils;
import com.calvolin.gamesdk.utils.FileUtils;
import com.calvolin.gamesdk.utils.StringUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;
import com.calvolin.httpcore.http.util.GsonUtils;

import java.util.Random;

/**
 * 闪屏Fragment
 */
public class QMYXSDKSplashFragment extends BaseFragment {

    private ImageView mImageView0;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;

    private ImageView[] mImageViews;

    private int mServerlistTaskId; // 获取服务器列表任务id

    private int currentPos = 0;

    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Set here for the fragment's whole life and cleared again in onDestroy.
        noOnbackPressed = true;
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // 图片资源切换
                changImageViewRes();
                // Reposting itself makes the task repeat every 300 ms until onDestroy removes it.
                mHandler.postDelayed(this, 300);
            }
        };
        // The first tick runs 300 ms after onCreate and reads mImageViews, which onViewCreated
        // fills.
        mHandler.postDelayed(mRunnable, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // 加载布局
            if (AndroidUtils.isScreenChange()) {
                mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_splash_h", "layout"), null);
            } else {
                mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_splash_v", "layout"), null);
            }
            mImageView0 = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_first", "id"));
            mImageView1 = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_second", "id"));
            mImageView2 = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_third", "id"));
            mImageView3 = (ImageView) mView.findViewById(ViewUtils.getResourceId("iv_fourth", "id"));
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Array order is the order changImageViewRes highlights, index 0 being iv_first.
        mImageViews = new ImageView[]{mImageView0, mImageView1, mImageView2, mImageView3};
        // 获取服务器列表
        mServerlistTaskId = HttpController.getServerList();
    }

    public void onEventMainThread(ServerListEvent event) {
        if (event.id == mServerlistTaskId) {
            String[] apiHosts = null;
            switch (event.state) {
                // The parsed reply is turned back into JSON and written to server_list.json, so a
                // later failed fetch can reuse it.
                case DataEvent.SUCC:
                    // 获取请求地址
                    // 保存返回json
                    String json = GsonUtils.toJson(event.data);
                    // 保存到本地
                    FileUtils.writeJson("server_list.json", json);
                    // 判断调试环境
                    if (QMYXSDK.DEV_MODE) {
                        // 设置调试环境路由
                        apiHosts = event.data.getDebugConfig().getApiHost();
                    } else {
                        // 设置正式环境路由
                        apiHosts = event.data.getOnlineConfig().getApiHost();
                    }
                    // 随机获取访问域名
                    Random random = new Random();
                    // nextInt(length) returns 0 to length-1, so with 3 hosts each of index 0, 1, 2
                    // is equally likely; an empty host array makes nextInt throw.
                    HttpController.URL_ROOT = apiHosts[random.nextInt(apiHosts.length)];
                    break;
                case DataEvent.FAIL:
                    // 获取本地列表
                    String localJson = FileUtils.readJson("server_list.json");
                    // Fallback order: the saved file first, and only when it reads as empty or
                    // null, the built-in copy, which is then saved so later failures use the file.
                    if (TextUtils.isEmpty(localJson)) {
                        // 获取内置的json资源
                        localJson = StringUtils.getJson(QMYXSDK.context, "server_list.json");
                        // 保存到本地
                        FileUtils.writeJson("server_list.json", localJson);
                    }
                    // json解析
                    ServerList serverLocal = GsonUtils.fromJson(localJson, ServerList.class);
                    if (QMYXSDK.DEV_MODE) {
                        // 设置调试环境路由
                        apiHosts = serverLocal.getDebugConfig().getApiHost();
                    } else {
                        // 设置正式环境路由
                        apiHosts = serverLocal.getOnlineConfig().getApiHost();
                    }
                    // 随机获取访问域名
                    HttpController.URL_ROOT = apiHosts[new Random().nextInt(apiHosts.length)];
                    break;
                default:
                    break;
            }
            // The toast is shown only in debug mode, while the log line below is written in both
            // modes.
            if (QMYXSDK.DEV_MODE) {
                ToastUtils.openToast(QMYXSDK.context, "当前sdk版本：1.0.3");
            }
            Log.d("GameSdkLog", "当前sdk版本：1.0.3");

            // Reached for every state of the matching event, success, failure or other, so after
            // 2000 ms the callback always reports SUCCESS and the activity closes.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 回调初始化结果
                    QMYXActivity.mQMYXCallbackListener.callback(QMYXGameSDKStatusCode.SUCCESS, "初始化成功");
                    // 关闭当前页面
                    getBaseActivity().finish();
                }
            }, 2000);
        }
    }

    /**
     * Paints all four dots with the colour drawable, then the dot at currentPos white, then
     * advances. When currentPos reaches 4 it is reset to 0 first, so the highlight cycles 0, 1, 2,
     * 3, 0, and so on, one step per tick.
     */
    private void changImageViewRes() {
        for (int i = 0; i < 4; i++) {
            mImageViews[i].setImageResource(ViewUtils.getResourceId("qmyx_17168_bg_bot_color", "drawable"));
        }
        if (currentPos <= 3) {
            mImageViews[currentPos].setImageResource(ViewUtils.getResourceId("qmyx_17168_bg_bot_white", "drawable"));
        } else {
            currentPos = 0;
            mImageViews[currentPos].setImageResource(ViewUtils.getResourceId("qmyx_17168_bg_bot_white", "drawable"));
        }
        currentPos++;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        noOnbackPressed = false;
        // Removing the callback stops the repeating task, which would otherwise keep setting
        // images after the fragment is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
