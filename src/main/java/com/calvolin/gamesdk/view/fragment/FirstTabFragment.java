/*
 * onCreate registers on the default EventBus, and onCreateView builds the list once and requests
 * the pack list. The main-thread handlers then fill the adapter, turn a claim posted by the
 * adapter into a getPack request, and, after a successful claim, show the code and reload the
 * list. The static packList builder is shared with SecondTabFragment; item ids become the gift_id
 * passed to the detail page. Events are delivered only between registration in onCreate and
 * unregistration in onDestroy.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.GamePackResponse;
import com.calvolin.gamesdk.response.GetPackResponse;
import com.calvolin.gamesdk.response.ProgressInfo;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.view.pack.GamePackAdapter;

/**
 * 礼包页的「全部礼包」：列出游戏的礼包，点「领取」(ProgressInfo) 取激活码，点一项看详情。
 */
public class FirstTabFragment extends BaseFragment {
	private GamePackAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before onCreateView sends the first request, so the response cannot arrive
		// before this fragment listens.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built only the first time. When the view is recreated, the same list and adapter are
		// returned and no new request is sent.
		if (rootView == null) {
			adapter = new GamePackAdapter(getActivity());
			rootView = packList(this, adapter);
			ApiClient.getGamePacks(QMYXSDK.getDefault().getSessionId(), ClientInfo.getInfo());
		}
		return rootView;
	}

	/** 两个标签页共用：列表，点一项打开 PackDetailFragment */
	static ListView packList(final BaseFragment fragment, final android.widget.BaseAdapter adapter) {
		ListView listView = new ListView(fragment.getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// id is the adapter's getItemId, which both adapters fill with the gift id; it is
				// narrowed to int for the bundle.
				bundle.putInt("gift_id", (int) id);
				IntentLauncher.openPage(fragment.getActivity(), PackDetailFragment.class.getName(), bundle, true);
			}
		});
		return listView;
	}

	public void onEventMainThread(GamePackResponse response) {
		if (response.state == BaseResponse.SUCC) {
			// setData replaces the whole list, so a reload after a claim redraws every row with
			// its new state.
			adapter.setData(response.gamePackDTO.getData().data.data);
		} else {
			ToastUtils.showToast(getActivity(), "获取礼包失败", Toast.LENGTH_LONG);
		}
	}

	/** GamePackAdapter 发来：current 为礼包id，total 为礼包类型 */
	public void onEventMainThread(ProgressInfo info) {
		ApiClient.getPack(info.current, info.total, QMYXSDK.getDefault().getSessionId(), ClientInfo.getInfo());
	}

	public void onEventMainThread(GetPackResponse response) {
		if (response.state == BaseResponse.SUCC) {
			ToastUtils.showToast(getActivity(), "领取成功，激活码：" + response.getPack.getData().giftCode, Toast.LENGTH_LONG);
			// Reloads the list so the claimed pack now carries its code and shows the copy action.
			ApiClient.getGamePacks(QMYXSDK.getDefault().getSessionId(), ClientInfo.getInfo());
		} else {
			// String.valueOf turns a null msg into the text "null" instead of failing.
			ToastUtils.showToast(getActivity(), String.valueOf(response.msg), Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
