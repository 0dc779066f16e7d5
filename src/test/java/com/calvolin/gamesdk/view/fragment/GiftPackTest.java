/*
 * Tests the gift pack screens opened in a QMYXActivity through IntentLauncher.openPage: the
 * all-packs tab (FirstTabFragment), the my-packs tab (SecondTabFragment) and PackDetailFragment.
 * Packs are added on the server through FloatCmds. Rows are found by gift id through the adapter's
 * item ids and built with getView. One test follows a claim through to copying the code and
 * opening the detail. The other covers a pack with none left, a missing pack and an expired
 * session, each of which ends in a toast.
 */
package com.calvolin.gamesdk.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.bean.GamePack;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gameserver.FloatCmds;

public class GiftPackTest extends SdkTestSupport {

	static View view(View parent, String id) {
		return parent.findViewById(ViewUtils.getResourceId(id, "id"));
	}

	static String text(View parent, String id) {
		return ((TextView) view(parent, id)).getText().toString();
	}

	/**
	 * Returns the first fragment of the given type in the manager, or null before it is added; the
	 * waitFor conditions rely on that null.
	 */
	private static <T extends Fragment> T fragment(QMYXActivity screen, Class<T> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/**
	 * Looks for the row whose adapter item id equals the gift id and returns -1 when it is not
	 * there yet; row() waits on that.
	 */
	private static int position(ListAdapter adapter, int giftId) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) == giftId) {
				return i;
			}
		}
		return -1;
	}

	/** The row the tab's list shows for the pack, once the list has it. */
	private static View row(Fragment tab, int giftId) {
		ListView list = (ListView) tab.getView();
		waitFor(() -> position(list.getAdapter(), giftId) >= 0);
		// Builds a new row view from the adapter instead of reading the ListView's children, so
		// the row exists even if the list has not laid it out.
		return list.getAdapter().getView(position(list.getAdapter(), giftId), null, list);
	}

	private QMYXActivity open(String page, Bundle args) {
		IntentLauncher.openPage(game, page, args, true);
		return screen();
	}

	@Test
	public void allTabGetsCodeMineTabCopiesItAndDetailShowsIt() throws Exception {
		login("13900000201");
		int giftId = FloatCmds.addPack(17168, "开服礼包", "钻石x50", "游戏内邮件领取", 3);
		QMYXActivity screen = open(PackTabFragment.class.getName(), null);
		waitFor(() -> fragment(screen, FirstTabFragment.class) != null && fragment(screen, SecondTabFragment.class) != null);
		settle(); // the tabs' first lists arrive before the claim's refresh is asked for
		Fragment all = fragment(screen, FirstTabFragment.class);
		assertEquals("领取", text(row(all, giftId), "tv_pack_action"));
		view(row(all, giftId), "tv_pack_action").performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功"));
		// The activation code is the toast text after the "领取成功，激活码：" prefix.
		String code = ShadowToast.getTextOfLatestToast().substring("领取成功，激活码：".length());
		// Waits until the tab's list data also holds the code, meaning the refresh after the claim
		// has arrived.
		waitFor(() -> code.equals(((GamePack.GamePackSummary) ((ListView) all.getView()).getAdapter()
				.getItem(position(((ListView) all.getView()).getAdapter(), giftId))).giftCode));
		// Once the pack holds a code, the row's action label changes from claim to copy.
		assertEquals("复制", text(row(all, giftId), "tv_pack_action"));

		// Tapping the my-packs label moves the pager to page 1 and marks that label as selected.
		view(screen.getWindow().getDecorView(), "tv_my_pack").performClick();
		assertEquals(1, ((ViewPager) view(screen.getWindow().getDecorView(), "vp_pack")).getCurrentItem());
		assertTrue(view(screen.getWindow().getDecorView(), "tv_my_pack").isSelected());
		Fragment mine = fragment(screen, SecondTabFragment.class);
		View myRow = row(mine, giftId);
		assertEquals(code, text(myRow, "tv_pack_code"));
		view(myRow, "tv_copy").performClick();
		// Copying puts the code on the clipboard as the first item of the primary clip.
		assertEquals(code, ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制激活码", ShadowToast.getTextOfLatestToast());

		ListView myList = (ListView) mine.getView();
		// An item click with the pack's position and id opens the detail page for that pack.
		myList.performItemClick(myRow, position(myList.getAdapter(), giftId), giftId);
		waitFor(() -> fragment(screen, PackDetailFragment.class) != null
				&& code.equals(text(fragment(screen, PackDetailFragment.class).getView(), "tv_pack_code")));
		View detail = fragment(screen, PackDetailFragment.class).getView();
		assertEquals("钻石x50", text(detail, "tv_pack_content"));
		// Only the prefix is checked, because the date comes from the server.
		assertTrue(text(detail, "tv_expired_time").startsWith("截止至20"));
		assertEquals("游戏内邮件领取", text(detail, "tv_access_way"));
		assertEquals("开服礼包", text(detail, "tv_title"));
	}

	@Test
	public void runOutPackMissingDetailAndLostSessionShowToasts() throws Exception {
		login("13900000202");
		int giftId = FloatCmds.addPack(17168, "限量礼包", "皮肤", "游戏内兑换", 0);
		QMYXActivity screen = open(PackTabFragment.class.getName(), null);
		waitFor(() -> fragment(screen, FirstTabFragment.class) != null);
		view(row(fragment(screen, FirstTabFragment.class), giftId), "tv_pack_action").performClick();
		waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));

		Bundle args = new Bundle();
		// Gift id -1 does not exist on the server, so loading the detail fails.
		args.putInt("gift_id", -1);
		QMYXActivity detail = open(PackDetailFragment.class.getName(), args);
		waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		view(detail.getWindow().getDecorView(), "tv_copy").performClick(); // no code to copy
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

		server.expireSessions();
		// Toasts are cleared so the count below includes only toasts shown by the next open.
		ShadowToast.reset();
		open(PackTabFragment.class.getName(), null);
		waitFor(() -> ShadowToast.shownToastCount() >= 2 && "获取礼包失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
