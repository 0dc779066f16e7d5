package com.calvolin.gamesdk.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.bean.AdInfo;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.response.LatestNoticeResponse;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.fragment.PackTabFragment;
import com.calvolin.gamesdk.view.fragment.PromoteFragment;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import gameserver.FloatCmds;

public class FloatMenuTest extends SdkTestSupport {
	private final List<Boolean> heard = new ArrayList<>();
	private int notices;

	public void onEventMainThread(LatestNoticeResponse response) {
		notices++;
	}

	/** The float menu's windows of a given kind, shown or not. */
	static <T extends View> List<T> windows(Context game, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (type.isInstance(view)) {
				found.add(type.cast(view));
			}
		}
		return found;
	}

	private FloatLogoItem logo() {
		return windows(game, FloatLogoItem.class).get(0);
	}

	private LinearLayout popup() {
		return windows(game, LinearLayout.class).get(0);
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void create() throws Exception {
		assertEquals(QMYXGameSDKStatusCode.SUCCESS, QMYXSDK.getDefault().createFloatMenu(game, heard::add));
	}

	private int cachedAdId() {
		AdInfo.DataEntity.InfoBean bean = (AdInfo.DataEntity.InfoBean) SharePreferencesHelper.readObject(game, "ad_info_bean");
		return bean == null ? 0 : bean.id;
	}

	@Test
	public void logoDocksAfterDragAndTapOpensPopupWithGiftPacks() throws Exception {
		FloatCmds.addPack(17168, "新手礼包", "金币x100", "游戏内兑换", 5);
		login("13900000101");
		EventBus.getDefault().register(this);
		create();
		QMYXSDK.getDefault().showFloatMenu();
		FloatLogoItem logo = logo();
		FloatMenuItem packs = (FloatMenuItem) popup().getChildAt(0);
		assertEquals(View.VISIBLE, logo.getVisibility());
		waitFor(() -> logo.isBadgeShow() && packs.isBadgeShow());

		touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(logo, MotionEvent.ACTION_MOVE, 300, 200);
		touch(logo, MotionEvent.ACTION_UP, 300, 200);
		assertEquals(game.getResources().getDisplayMetrics().widthPixels, ((WindowManager.LayoutParams) logo.getLayoutParams()).x);

		tap(logo);
		assertEquals(View.VISIBLE, popup().getVisibility());
		// 靠右时礼包紧挨着 logo
		assertEquals(((WindowManager.LayoutParams) logo.getLayoutParams()).x,
				((WindowManager.LayoutParams) popup().getLayoutParams()).x + packs.getRight());
		assertFalse(logo.isBadgeShow());
		packs.performClick();
		assertEquals(View.GONE, popup().getVisibility());
		assertFalse(packs.isBadgeShow());
		assertEquals(java.util.Arrays.asList(true, false), heard);
		assertEquals(PackTabFragment.class.getName(), shadowOf(game).getNextStartedActivity().getStringExtra("clazz"));

		// 同一最新时间只提示一次
		create();
		waitFor(() -> notices == 2);
		assertFalse(logo().isBadgeShow());
	}

	@Test
	public void collapsesReportsOnlineThenHideAndDestroyTakeItAway() throws Exception {
		login("13900000102");
		create();
		QMYXSDK.getDefault().showFloatMenu();
		tap(logo());
		assertEquals(View.VISIBLE, popup().getVisibility());
		String session = Account.sessionId;
		// 收起(6 s)和在线上报(10 s)走真实时间的 Timer
		for (int i = 0; i < 300 && (popup().getVisibility() == View.VISIBLE || FloatCmds.onlineReports(session) == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(View.GONE, popup().getVisibility());
		assertEquals(1, FloatCmds.onlineReports(session));
		assertEquals(java.util.Arrays.asList(true, false), heard);

		QMYXSDK.getDefault().hideFloatMenu();
		assertEquals(View.GONE, logo().getVisibility());
		QMYXSDK.getDefault().destroyFloatMenu();
		assertTrue(windows(game, FloatLogoItem.class).isEmpty());
		assertTrue(windows(game, LinearLayout.class).isEmpty());
	}

	@Test
	public void startCachesPromotionWhichShowsBannerOrOpensPage() throws Exception {
		login("13900000103");
		int bannerId = FloatCmds.setAd(17168, 1, "周末活动", "周末充值双倍", server.url() + "/web/promote", false);
		create();
		waitFor(() -> cachedAdId() == bannerId);
		QMYXSDK.getDefault().showFloatMenu();
		PromoteView banner = windows(game, PromoteView.class).get(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("周末充值双倍", ((TextView) banner.findViewById(ViewUtils.getResourceId("tv__title", "id"))).getText().toString());
		banner.findViewById(ViewUtils.getResourceId("ib_btn_right", "id")).performClick();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(bannerId, SharePreferencesHelper.readInt(game, "ad_promote_id"));
		QMYXSDK.getDefault().hideFloatMenu();
		QMYXSDK.getDefault().showFloatMenu();
		for (PromoteView view : windows(game, PromoteView.class)) {
			assertEquals(View.GONE, view.getVisibility());
		}

		int pageId = FloatCmds.setAd(17168, 2, "新服开启", "", server.url() + "/web/newserver", false);
		create();
		waitFor(() -> cachedAdId() == pageId);
		QMYXSDK.getDefault().showFloatMenu();
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(PromoteFragment.class.getName(), page.getStringExtra("clazz"));
		assertEquals(pageId, page.getBundleExtra("args").getInt("index"));
	}
}
