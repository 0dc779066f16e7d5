/*
 * Follows the first tab's lifecycle: it registers on EventBus in onCreate, builds the list once
 * through FirstTabFragment.packList, requests the player's packs, and fills the adapter from
 * MyPackResponse. It also receives GetPackResponse, which both tabs get, and reloads after a
 * successful claim.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.GetPackResponse;
import com.calvolin.gamesdk.response.MyPackResponse;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.view.pack.PackDetailAdapter;

/**
 * 礼包页的「我的礼包」：列出玩家领过的礼包和激活码。
 */
public class SecondTabFragment extends BaseFragment {
	private PackDetailAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			adapter = new PackDetailAdapter(getActivity());
			rootView = FirstTabFragment.packList(this, adapter);
			// One request per fragment instance; later refreshes come only from successful
			// GetPackResponse events.
			ApiClient.getMyPacks(QMYXSDK.getDefault().getSessionId(), ClientInfo.getInfo());
		}
		return rootView;
	}

	public void onEventMainThread(MyPackResponse response) {
		if (response.state == BaseResponse.SUCC) {
			adapter.setData(response.myPack.getData().data);
		} else {
			ToastUtils.showToast(getActivity(), "获取礼包失败", Toast.LENGTH_LONG);
		}
	}

	/** 「全部礼包」里领到激活码后刷新 */
	public void onEventMainThread(GetPackResponse response) {
		if (response.state == BaseResponse.SUCC) {
			// Only success triggers a reload; the failure toast is shown by FirstTabFragment
			// alone.
			ApiClient.getMyPacks(QMYXSDK.getDefault().getSessionId(), ClientInfo.getInfo());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
