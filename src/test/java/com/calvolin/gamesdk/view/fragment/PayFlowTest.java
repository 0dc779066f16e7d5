/*
 * Drives QMYXSDK.pay end to end under Robolectric: each test logs a phone in, seeds its balance
 * and red packets on the test server, opens the pay screen and waits until the screen has either
 * filled in the amount to pay or closed. Clicks go to the fragment's own views or to a dialog's
 * views. Results are read from the screen's text, from toasts, from the server's records and from
 * the Heard callback that each pay call replaces. The billing SDK classes keep a static paid flag
 * that tests may set and the @After method resets, so no test inherits another's outcome.
 */
package com.calvolin.gamesdk.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXPaymentInfo;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.bean.OrderInfo;
import com.calvolin.gamesdk.bean.RedPacketDetail;
import com.calvolin.gamesdk.events.RedPacketListUtil;
import com.calvolin.gamesdk.response.CodeHolder;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;
import com.calvolin.gamesdk.view.dialog.ExitPayDialog;
import com.calvolin.gamesdk.view.dialog.RedPacketSelectDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heepay.plugin.api.HeepayPlugin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/** QMYXSDK.pay's screen against the server stand-in and the two billing stand-ins. */
public class PayFlowTest extends SdkTestSupport {

	/**
	 * Replaced on every pay(amount) call, so code and data always belong to the most recent
	 * screen; code stays null until the game callback fires.
	 */
	private Heard<OrderInfo> heard;

	@After
	public void unpaid() {
		// Both flags are static, so without this a test that sets them would make the third-party
		// payments in later tests succeed.
		PayTask.setPaid(false);
		HeepayPlugin.setPaid(false);
	}

	private static int id(String name) {
		return ViewUtils.getResourceId(name, "id");
	}

	/** A view of the pay screen's own layout (the activity's hidden title bar has a btn_left too). */
	private static View view(QMYXActivity screen, String view) {
		return screen.getSupportFragmentManager().findFragmentById(id("container")).getView().findViewById(id(view));
	}

	private static String text(QMYXActivity screen, String view) {
		return ((TextView) view(screen, view)).getText().toString();
	}

	/**
	 * A Dialog is searched directly; anything else is taken to be the pay screen and searched
	 * through its fragment.
	 */
	private static void click(Object parent, String view) {
		(parent instanceof Dialog ? ((Dialog) parent).findViewById(id(view)) : view((QMYXActivity) parent, view)).performClick();
	}

	/** Hears what a red packet dialog posts. */
	public static class Picker {
		/**
		 * Codes in the order they were posted, one entry per CodeHolder event.
		 */
		final ArrayList<Integer> chosen = new ArrayList<>();

		/**
		 * greenrobot EventBus finds this method by its onEvent name and parameter type, so
		 * renaming it stops delivery.
		 */
		public void onEvent(CodeHolder event) {
			chosen.add(event.getCode());
		}
	}

	/** Logs the phone in with this balance (分) and red packets {amount, minMoney}, and opens pay for amount. */
	private QMYXActivity pay(String phone, int balance, float amount, int[]... packets) throws Exception {
		// Every screen in these tests uses its own phone number, so balances and packets on the
		// server never carry over from one screen to the next.
		login(phone);
		server.setBalance(phone, balance);
		for (int[] packet : packets) {
			server.addRedPacket(phone, packet[0], packet[1]);
		}
		return pay(amount);
	}

	private QMYXActivity pay(float amount) throws Exception {
		QMYXPaymentInfo info = new QMYXPaymentInfo();
		info.setAmount(amount);
		info.setPayDesc("60钻石");
		info.setCustomInfo("role-1");
		heard = new Heard<>();
		QMYXSDK.getDefault().pay(game, info, heard);
		QMYXActivity screen = screen();
		// A screen that fails to load closes itself, so waiting only for the amount to pay would
		// never end; callers check isDestroyed for that case.
		waitFor(() -> screen.isDestroyed() || !text(screen, "tv_real_pay").isEmpty());
		return screen;
	}

	/** Closes a screen that stays open, so that it no longer hears the next screen's events. */
	private static void close(QMYXActivity screen) {
		screen.finish();
		waitFor(screen::isDestroyed);
	}

	/**
	 * Selects the channel before confirming, then waits on the callback because the answer arrives
	 * after the click returns.
	 */
	private void confirm(QMYXActivity screen, String channel) {
		click(screen, channel);
		click(screen, "btn_pay_confirm");
		waitFor(() -> heard.code != null);
	}

	@Test
	@Config(qualifiers = "land")
	public void orderScreenPicksFirstUsablePacketAndBalance() throws Exception {
		// Packet {50,100} needs an order of at least 100, so the 5元 one is taken: 30 − 5 = 25元 to
		// pay, and 10000 分 shows as 100.00元.
		QMYXActivity screen = pay("13500000001", 10000, 30, new int[] {50, 100}, new int[] {5, 10});
		assertEquals("60钻石", text(screen, "tv_form_title"));
		assertEquals("30元", text(screen, "tv_money"));
		assertEquals("5元", text(screen, "tv_red_packet"));
		assertEquals("25元", text(screen, "tv_real_pay"));
		assertEquals("选择其他红包", text(screen, "btn_choose_red_packet"));
		assertEquals("账户余额：100.00元", text(screen, "tv_pay_tip"));
		close(screen);

		// With no balance and no packets the tip line stays empty and the full 30元 is due.
		screen = pay("13500000002", 0, 30);
		assertEquals("没有可用红包", text(screen, "tv_red_packet"));
		assertEquals("30元", text(screen, "tv_real_pay"));
		assertEquals("", text(screen, "tv_pay_tip"));
	}

	@Test
	public void choosingRedPacketRecomputesWhatIsLeft() throws Exception {
		QMYXActivity screen = pay("13500000011", 0, 30, new int[] {5, 10}, new int[] {8, 10}, new int[] {50, 100});
		click(screen, "btn_choose_red_packet");
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(id("lv_red_packet"));
		// Four rows for three packets; row 0 turns the packet off, as the last step shows.
		assertEquals(4, list.getAdapter().getCount());
		// Row 3 is a packet this 30元 order can't use: the dialog stays open and 5元 remains
		// applied.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertTrue(dialog.isShowing());
		assertEquals("5元", text(screen, "tv_red_packet"));
		// Row 2 applies the 8元 packet and closes the dialog: 30 − 8 = 22元.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertFalse(dialog.isShowing());
		assertEquals("8元", text(screen, "tv_red_packet"));
		assertEquals("22元", text(screen, "tv_real_pay"));

		click(screen, "btn_choose_red_packet");
		ListView again = (ListView) ShadowDialog.getLatestDialog().findViewById(id("lv_red_packet"));
		// Row 0 drops the packet, so the whole 30元 is due again.
		again.performItemClick(again.getAdapter().getView(0, null, again), 0, 0);
		assertEquals("30元", text(screen, "tv_real_pay"));
	}

	@Test
	public void balancePayPaysFromBalanceAndShowsSuccess() throws Exception {
		QMYXActivity screen = pay("13500000021", 10000, 30, new int[] {5, 10});
		click(screen, "btn_pay_confirm");
		waitFor(() -> heard.code != null);
		// Code 1 comes with the success panel; the callback carries the order amount, 30, not the
		// 25 actually charged.
		assertEquals(Integer.valueOf(1), heard.code);
		assertEquals(30f, heard.data.getAmount(), 0);
		assertTrue(server.isPaid(heard.data.getOrderCode()));
		// 25元 comes off the balance: 10000 − 2500 = 7500 分.
		assertEquals(7500, server.balanceOf("13500000021"));
		assertEquals(View.VISIBLE, view(screen, "rl_success").getVisibility());
		assertEquals(View.GONE, view(screen, "rl_pay_function").getVisibility());
		click(screen, "iv_btn_right");
		assertTrue(screen.isFinishing());
		waitFor(screen::isDestroyed);

		screen = pay("13500000022", 1000, 30);
		// 1000 分 is 10元, short of the 30元 due; with balance chosen, the screen refuses with a
		// toast, sends no callback and leaves the balance untouched.
		click(screen, "btn_balance");
		click(screen, "btn_pay_confirm");
		assertEquals("余额不足，请用其他支付方式", ShadowToast.getTextOfLatestToast());
		assertNull(heard.code);
		assertEquals(1000, server.balanceOf("13500000022"));
	}

	@Test
	public void alipayAndWechatAnswerUnpaid() throws Exception {
		int n = 0;
		for (String channel : new String[] {"btn_alipay", "btn_wechat"}) {
			// The phone numbers become 13500000030 and 13500000031, which keeps the two runs
			// apart.
			QMYXActivity screen = pay("1350000003" + n++, 0, 30);
			confirm(screen, channel);
			// With the paid flags false, both channels answer 3 and leave the order unpaid on the
			// server, and the screen then closes on its own.
			assertEquals(Integer.valueOf(3), heard.code);
			assertFalse(server.isPaid(heard.data.getOrderCode()));
			assertEquals(30f, heard.data.getAmount(), 0);
			waitFor(screen::isDestroyed);
		}
	}

	@Test
	public void alipayAndWechatPaidShowSuccess() throws Exception {
		PayTask.setPaid(true);
		HeepayPlugin.setPaid(true);
		int n = 0;
		for (String channel : new String[] {"btn_alipay", "btn_wechat"}) {
			QMYXActivity screen = pay("1350000004" + n++, 0, 30);
			confirm(screen, channel);
			assertEquals(Integer.valueOf(1), heard.code);
			assertNotNull(heard.data.getOrderCode());
			assertEquals(View.VISIBLE, view(screen, "rl_success").getVisibility());
			// A paid third-party order leaves the success panel up, so the screen must be closed
			// before the next loop opens another.
			close(screen);
		}
	}

	@Test
	public void leavingAsksFirstAndBackAtRootTellsGame() throws Exception {
		QMYXActivity screen = pay("13500000051", 0, 30);
		// Both title buttons ask first: cancel keeps the screen, and sure finishes it without
		// telling the game.
		click(screen, "iv_btn_right");
		Dialog ask = ShadowDialog.getLatestDialog();
		click(ask, "tv_cancel");
		assertFalse(ask.isShowing());
		assertFalse(screen.isFinishing());
		click(screen, "btn_left");
		click(ShadowDialog.getLatestDialog(), "tv_sure");
		assertTrue(screen.isFinishing());
		waitFor(screen::isDestroyed);
		assertNull(heard.code);

		screen = pay(30);
		// Back on the screen's first page reports PAY_USER_EXIT to the game and finishes.
		screen.onBackPressed();
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.PAY_USER_EXIT), heard.code);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void redPacketSelectAndExitPayDialogsDoTheirJob() throws Exception {
		int style = ViewUtils.getResourceId("qmyx_17168_DialogStyle", "style");
		ArrayList<RedPacketDetail> packets = RedPacketListUtil.ensureHeader(new Gson().<ArrayList<RedPacketDetail>>fromJson(
				"[{\"bonusId\":\"B1\",\"amount\":5,\"allowType\":1},{\"bonusId\":\"B2\",\"amount\":50,\"allowType\":0}]",
				new TypeToken<ArrayList<RedPacketDetail>>() {}.getType()));
		Picker picker = new Picker();
		EventBus.getDefault().register(picker);
		RedPacketSelectDialog select = new RedPacketSelectDialog(game, style, packets);
		select.show();
		ListView list = (ListView) select.findViewById(id("lv_red_packet"));
		// Position 2 keeps the dialog open and posts nothing; position 1 closes it and posts the
		// single code 1.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertTrue(select.isShowing());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertFalse(select.isShowing());
		assertEquals("[1]", picker.chosen.toString());

		QMYXActivity screen = pay("13500000061", 0, 30);
		// With 1, sure only has to finish the screen; with 0 it must also report PAY_USER_EXIT to
		// the game.
		new ExitPayDialog(screen, 1, style).show();
		click(ShadowDialog.getLatestDialog(), "tv_sure");
		assertTrue(screen.isFinishing());
		waitFor(screen::isDestroyed);
		QMYXActivity other = pay(30);
		new ExitPayDialog(other, 0, style).show();
		click(ShadowDialog.getLatestDialog(), "tv_sure");
		waitFor(() -> heard.code != null);
		assertEquals(Integer.valueOf(QMYXGameSDKStatusCode.PAY_USER_EXIT), heard.code);
	}

	@Test
	public void serverAnswersTakeTheirBranches() throws Exception {
		// 红包大于订单金额：只提示可用个数，全额待付
		QMYXActivity screen = pay("13500000071", 0, 6, new int[] {8, 10});
		assertEquals("1个红包可用", text(screen, "tv_red_packet"));
		assertEquals("选择红包使用", text(screen, "btn_choose_red_packet"));
		assertEquals("6元", text(screen, "tv_real_pay"));
		close(screen);
		// 没有达到使用条件的红包
		screen = pay("13500000072", 0, 30, new int[] {50, 100});
		assertEquals("没有可用红包", text(screen, "tv_red_packet"));
		assertEquals("查看我的红包", text(screen, "btn_choose_red_packet"));
		close(screen);
		// 会话过期：取红包失败，页面关闭
		login("13500000073");
		// Expiring the session after login makes the red packet fetch fail, so the screen toasts
		// and closes before pay's wait ends.
		server.expireSessions();
		screen = pay(30);
		assertEquals("生成订单失败", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isDestroyed());
		// 下单时会话已过期
		screen = pay("13500000074", 0, 30);
		// Expired between opening and confirming: the Alipay order fails with a toast and the
		// screen stays open, so it is closed by hand.
		server.expireSessions();
		click(screen, "btn_alipay");
		click(screen, "btn_pay_confirm");
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		close(screen);
		// 余额在打开页面后被用掉：服务器拒绝扣款
		screen = pay("13500000075", 10000, 30);
		server.setBalance("13500000075", 0);
		// Clears the earlier toast so that only this attempt's failure can end the wait.
		ShadowToast.reset();
		click(screen, "btn_pay_confirm");
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(heard.code);
		// A refused balance charge keeps the screen open and tells the game nothing.
		assertFalse(screen.isFinishing());
	}
}
