/*
 * Builds a two-tab gift screen: a ViewPager fed by GamePagerAdapter, with an "all packs" tab and a
 * "my packs" tab above it and a customer-service QQ row. The tabs and the pager are kept in step
 * in both directions. A tab click moves the pager and marks the tab through selectTab, and a swipe
 * reaches selectTab through the page-change listener. The layout is chosen by screen orientation
 * and is built only once, while rootView is null.
 */
package com.calvolin.gamesdk.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.Logger;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.view.pack.GamePagerAdapter;

public class PackTabFragment extends BaseFragment implements View.OnClickListener {
	private TextView allPackTab;
	private TextView myPackTab;
	private TextView qqServerView;
	private View allPackLine;
	private View myPackLine;
	private ViewPager viewPager;
	private GamePagerAdapter pagerAdapter;
	/**
	 * Resource ids of the two tabs, kept so onClick can tell which tab was tapped.
	 */
	private int allPackTabId;
	private int myPackTabId;
	private String qqServer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {   
			if (AppUtils.isLandscape()) {
				rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_pack_h", "layout"), null);
			}else {
				rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_pack_v", "layout"), null);
			}
			allPackTabId = ResourceUtils.getResourceId("tv_all_pack", "id");
			myPackTabId = ResourceUtils.getResourceId("tv_my_pack", "id");
			allPackTab = (TextView) rootView.findViewById(allPackTabId);
			myPackTab = (TextView) rootView.findViewById(myPackTabId);
			allPackLine = rootView.findViewById(ResourceUtils.getResourceId("line_all_pack", "id"));
			myPackLine = rootView.findViewById(ResourceUtils.getResourceId("line_my_pack", "id"));
			viewPager = (ViewPager) rootView.findViewById(ResourceUtils.getResourceId("vp_pack", "id"));
			// The pager's pages are managed by the fragment manager that this fragment itself
			// belongs to.
			pagerAdapter = new GamePagerAdapter(getFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			rootView.findViewById(ResourceUtils.getResourceId("iv_btn_right", "id")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here the top-right button goes back rather than finishing the activity.
					getBaseActivity().onBackPressed();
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
            // Same QQ entry as the detail screen. If no app handles the URI, the exception is
            // caught and a toast is shown.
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
			// Marks the first tab to match the pager's starting page 0. The listener is added only
			// afterwards, so it cannot do this.
			selectTab(0);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int pos) {
					selectTab(pos);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
    		// This class's onClick handles both tabs and tells them apart by the ids stored above.
    		allPackTab.setOnClickListener(this);
    		myPackTab.setOnClickListener(this);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

	/**
	 * Exactly one tab and its underline are marked selected: 0 marks the first tab, and 1 or any
	 * other value marks the second.
	 */
	private void selectTab(int index){
		if (index == 0) {
			allPackTab.setSelected(true);
			allPackLine.setSelected(true);
			myPackTab.setSelected(false);
			myPackLine.setSelected(false);
		}else {
			myPackTab.setSelected(true);
			myPackLine.setSelected(true);
			allPackTab.setSelected(false);
			allPackLine.setSelected(false);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The title bar is set up here, once the view exists.
		initTitleBar();
		setTitleText("礼包");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == allPackTabId) {
			// When the page actually changes, setCurrentItem also triggers onPageSelected, so
			// selectTab can run twice with the same index and set the same states again.
			viewPager.setCurrentItem(0);
			selectTab(0);
		}else if(v.getId() == myPackTabId){
			viewPager.setCurrentItem(1);
			selectTab(1);
		}
	}
}
