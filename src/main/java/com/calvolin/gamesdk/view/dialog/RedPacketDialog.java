/*
 * Shows a dialog that lists red packets and fetches more pages as the user scrolls to the end of
 * the list. The list given to the constructor is shown as page 1. The scroll listener calls
 * loadMore, which moves the page counter forward and asks ApiClient for that page. The answer
 * arrives over EventBus in onEventMainThread, which hands the page to the adapter. The loadingMore
 * flag is shared by these three steps so that only one request is outstanding at a time. The
 * subscription runs from onCreate until onStop.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.base.BaseActivity;
import com.calvolin.gamesdk.bean.RedPacketForGame.RedPacketDataEntity.RedPacketInfo;
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.RedPacketForGameResponse;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.view.pack.RedPacketAdapter;

import java.util.List;

public class RedPacketDialog extends Dialog {
	ListView listView;
	boolean loadingMore = false;
	private Context context;
	private List<RedPacketInfo> redPackets;
	/**
	 * Number of the last page requested. The constructor's list counts as page 1, so the first
	 * loadMore asks for page 2.
	 */
	private int page = 1;
	private RedPacketAdapter adapter;
	static final String TAG = RedPacketDialog.class.getSimpleName();

	public RedPacketDialog(Context context, int theme,
			List<RedPacketInfo> redPackets) {
		super(context, theme);
		this.context = context;
		this.redPackets = redPackets;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResourceId("qmyx_17168_show_red_packet", "layout"));
		// Pairs with unregister in onStop. Without it, onEventMainThread would never receive the
		// page responses.
		EventBus.getDefault().register(this);
		listView = (ListView) findViewById(ResourceUtils.getResourceId("lv_red_packet", "id"));
		findViewById(ResourceUtils.getResourceId("iv_close", "id")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the dialog and also backs out of the host screen. The
						// constructor's context must be a BaseActivity or this cast throws.
						dismiss();
						((BaseActivity) RedPacketDialog.this.context)
								.onBackPressed();
					}
				});
		findViewById(ResourceUtils.getResourceId("btn_left", "id")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes only the dialog and leaves the host screen in place.
						dismiss();
					}
				});
		// The adapter is built over the constructor's list, which is the first page.
		adapter = new RedPacketAdapter(context, redPackets);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// While loadingMore is set (until the page's answer arrives, and for good once a page
				// comes back empty), scrolling requests no further pages, so repeated scroll callbacks
				// don't fire duplicate requests.
				if (loadingMore)
					return;
				View lastItemView = view.getChildAt(view.getChildCount() - 1);
				// No child is laid out yet, for example when the list is empty, so there is no
				// last item to check.
				if (lastItemView == null)
					return;
				// Example: with 10 items, loading starts once position 9 is the last child and its
				// bottom lies within the list's height.
				int lastPositionOfVisibleView = view
						.getPositionForView(lastItemView);
				// Load the next page once the last item is fully visible
				if (lastPositionOfVisibleView == totalItemCount - 1
						&& lastItemView.getBottom() <= view.getHeight()) {
					loadMore();
				}
			}
		});
	}

	public final void loadMore() {
		loadingMore = true;
		// Pre-increment, so from page 1 this requests page 2. The answer comes back later in
		// onEventMainThread.
		ApiClient.getRedPackets(ClientInfo.getClientId(), ++page);
	}

	public void onEventMainThread(RedPacketForGameResponse response) {
		// Cleared first so that after a failed or unrecognised response a later scroll to the end
		// asks again.
		loadingMore = false;
		switch (response.state) {
		case BaseResponse.SUCC:
			List<RedPacketInfo> items = response.redPacketForGame.data.data;
			// An empty page is past the last one: no further pages are asked.
			loadingMore = items.isEmpty();
			// Only the items of the fetched page are handed over; RedPacketAdapter.setData appends them.
			adapter.setData(items);
			return;
		case BaseResponse.FAIL:
			ToastUtils.showToast(context, "加载更多失败", 2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After this, page responses no longer reach the dialog.
		EventBus.getDefault().unregister(this);
	}

}
