package com.calvolin.gamesdk.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.bean.AdInfo;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.view.activity.QMYXActivity;
import com.calvolin.gamesdk.view.widget.PromoteView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class PromoteFragmentTest extends SdkTestSupport {

	private QMYXActivity promote(int index) {
		Bundle args = new Bundle();
		args.putString("title", "周年庆");
		args.putString("url", server.url() + "/web/anniversary");
		args.putInt("index", index);
		IntentLauncher.openPage(game, PromoteFragment.class.getName(), args, true);
		return screen();
	}

	/** The banner windows added to the game's window manager. */
	private List<View> banners() {
		List<View> banners = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
			if (view instanceof PromoteView) {
				banners.add(view);
			}
		}
		return banners;
	}

	private View shownBanner() {
		for (View view : banners()) {
			if (view.getVisibility() == View.VISIBLE) {
				return view;
			}
		}
		return null;
	}

	private boolean bannerShown() {
		return shownBanner() != null;
	}

	@Test
	public void confirmAndCloseRecordDismissalSoBannerStaysAwayUnlessCompulsory() throws Exception {
		QMYXActivity page = promote(41);
		View root = page.getWindow().getDecorView();
		WebView web = (WebView) GiftPackTest.view(root, "web_view");
		assertEquals(server.url() + "/web/anniversary", shadowOf(web).getLastLoadedUrl());
		assertEquals("周年庆", GiftPackTest.text(root, "tv_title"));
		// back after two links steps back once
		for (String link : new String[] {"anniversary", "a", "b"}) {
			shadowOf(web).pushEntryToHistory(server.url() + "/web/" + link);
		}
		// the view's key listener, as View.dispatchKeyEvent calls it (the device's WebView hands keys on to it)
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		GiftPackTest.view(root, "tv_confirm").performClick();
		assertEquals(41, SharePreferencesHelper.readInt(game, "ad_promote_id"));
		assertTrue(page.isFinishing());

		page = promote(42);
		GiftPackTest.view(page.getWindow().getDecorView(), "iv_close").performClick();
		assertEquals(42, SharePreferencesHelper.readInt(game, "ad_promote_id"));
		assertTrue(SharePreferencesHelper.readLong(game, "ad_promote_ignore_time") > 0);
		assertTrue(page.isFinishing());
		// the game logs in while the closed pages are still being destroyed
		login("13900000301");

		AdInfo.DataEntity.InfoBean bean = new AdInfo.DataEntity.InfoBean();
		bean.id = 42;
		bean.type = 1;
		bean.headline = "周年庆";
		bean.saveSpTime = System.currentTimeMillis() + 3600000;
		SharePreferencesHelper.writeObject(game, bean, "ad_info_bean");
		QMYXSDK.getDefault().createFloatMenu(game, shown -> { });
		QMYXSDK.getDefault().showFloatMenu();
		assertFalse(bannerShown());

		bean.compulsory = 1;
		SharePreferencesHelper.writeObject(game, bean, "ad_info_bean");
		QMYXSDK.getDefault().createFloatMenu(game, shown -> { });
		QMYXSDK.getDefault().showFloatMenu();
		assertTrue(bannerShown());
		// closed, then shown again when the game resumes: the closed pair's windows go
		GiftPackTest.view(shownBanner(), "ib_btn_right").performClick();
		assertFalse(bannerShown());
		QMYXSDK.getDefault().showFloatMenu();
		assertTrue(bannerShown());
		assertEquals(2, banners().size());
	}
}
