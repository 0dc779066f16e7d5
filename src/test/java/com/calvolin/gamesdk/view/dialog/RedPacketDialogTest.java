/*
 * Tests RedPacketDialog's paging. After login the server holds 25 red packets and the dialog is
 * given the first 10 as its opening page. Selecting the list's last row makes the dialog ask cmd
 * 80205 for the next page. Pages of 10 bring the adapter to 20 and then 25 rows, and one more
 * request comes back empty. A lost session makes the next-page request fail with a toast and adds
 * no rows.
 */
package com.calvolin.gamesdk.view.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.bean.RedPacketForGame.RedPacketDataEntity.RedPacketInfo;
import com.calvolin.gamesdk.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import gameserver.GameServer;

public class RedPacketDialogTest extends SdkTestSupport {

	/** The first page, as the caller had it; the server holds these and two pages more. */
	private RedPacketDialog dialog(String phone) throws Exception {
		login(phone);
		List<RedPacketInfo> firstPage = new ArrayList<>();
		for (int i = 1; i <= 25; i++) {
			// Amounts run from 1 to 25, so row k of the full list has amount k+1; that is why item
			// 11 is expected to hold 12.
			server.addRedPacket(phone, i, 10);
			// Only the first 10 are passed to the dialog, as the caller's opening page.
			if (i <= 10) {
				RedPacketInfo info = new RedPacketInfo();
				info.amount = i;
				info.source = "新手红包";
				firstPage.add(info);
			}
		}
		RedPacketDialog dialog = new RedPacketDialog(game, ViewUtils.getResourceId("qmyx_17168_DialogStyle", "style"), firstPage);
		dialog.show();
		return dialog;
	}

	private static ListView list(RedPacketDialog dialog) {
		return (ListView) dialog.findViewById(ViewUtils.getResourceId("lv_red_packet", "id"));
	}

	@Test
	public void showsRedPacketsAndLoadsNextPageAtEndOfList() throws Exception {
		// the server's page cmd, counting the pages asked
		AtomicInteger pagesAsked = new AtomicInteger();
		// CMDS is static and shared by every test in the JVM. The wrapper keeps the original
		// answer, and the original is put back at the end.
		GameServer.Cmd pages = GameServer.CMDS.get("80205");
		GameServer.CMDS.put("80205", (s, p, d) -> {
			pagesAsked.incrementAndGet();
			return pages.answer(s, p, d);
		});
		ListView list = list(dialog("13900000401"));
		waitFor(() -> list.getChildCount() > 0);
		assertEquals("1", ((TextView) list.getChildAt(0).findViewById(ViewUtils.getResourceId("tv_money", "id"))).getText().toString());
		// Selecting the last loaded row (index 9) triggers the next-page request.
		list.setSelection(9);
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals(12, ((RedPacketInfo) list.getAdapter().getItem(11)).amount);
		assertEquals("满10元可用", ((RedPacketInfo) list.getAdapter().getItem(11)).use_desc);
		list.setSelection(19);
		waitFor(() -> list.getAdapter().getCount() == 25);
		// page 4 comes back empty: no page after it is asked
		list.setSelection(24);
		settle();
		// Three requests: row 9 loads rows 10 to 19, row 19 loads 20 to 24, and row 24 gets the
		// empty page. Nothing is asked after that.
		assertEquals(3, pagesAsked.get());
		GameServer.CMDS.put("80205", pages);
	}

	@Test
	public void failedNextPageShowsToast() throws Exception {
		ListView list = list(dialog("13900000402"));
		// Sessions are expired after the dialog is shown, so the first page is already there but
		// the next-page request fails.
		server.expireSessions();
		list.setSelection(9);
		waitFor(() -> "加载更多失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed page adds nothing, so the count stays at the 10 rows of the first page.
		assertEquals(10, list.getAdapter().getCount());
	}
}
