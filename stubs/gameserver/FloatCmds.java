/*
 * Stand-in for the game server's float-menu side (the cmds events.ApiClient sends): gift packs and
 * the codes it hands out, the latest gift-pack time, the promotion, the game's red packets page by page,
 * the full client's download URL, and the online reports it received. Hooked into GameServer.CMDS.
 */
package gameserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static gameserver.GameServer.obj;
import static gameserver.GameServer.str;

public final class FloatCmds {
	static final int PAGE_SIZE = 10;

	private static final List<Map<String, Object>> packs = new ArrayList<>();
	private static final Map<String, Map<Integer, String>> codes = new HashMap<>(); // userKey → giftId → code
	private static final Map<Integer, Map<String, Object>> ads = new HashMap<>(); // gameId → ad
	private static final Map<String, String> downloadUrls = new HashMap<>(); // package → url
	private static final Map<String, Integer> onlineReports = new HashMap<>(); // sessionId → count
	private static int seq = 500;

	static void register(Map<String, GameServer.Cmd> cmds) {
		cmds.put("80205", FloatCmds::redPackets);
		cmds.put("80301", FloatCmds::gamePacks);
		cmds.put("80302", FloatCmds::getPack);
		cmds.put("80303", FloatCmds::myPacks);
		cmds.put("80304", FloatCmds::packDetail);
		cmds.put("80305", FloatCmds::latestNotice);
		cmds.put("80306", FloatCmds::adInfo);
		cmds.put("80401", FloatCmds::appUpdate);
		cmds.put("82015", FloatCmds::reportOnline);
	}

	// ---- seeding ----

	/** A gift pack of the game with `remain` codes left; returns its giftId. */
	public static synchronized int addPack(int gameId, String name, String content, String receiveWay, int remain) {
		int giftId = ++seq;
		packs.add(obj("giftId", giftId, "gameId", gameId, "giftType", 1, "giftName", name, "remainNumber", remain,
				"giftDesc", obj("giftContent", content, "receiveWay", receiveWay),
				"expiredTime", System.currentTimeMillis() / 1000 + 30 * 86400, "createdAt", System.currentTimeMillis()));
		return giftId;
	}

	/** The game's promotion (type 1: banner; other: page), valid for a day. */
	public static synchronized int setAd(int gameId, int type, String title, String headline, String url, boolean compulsory) {
		int id = ++seq;
		long now = System.currentTimeMillis() / 1000;
		ads.put(gameId, obj("id", id, "game_id", gameId, "type", type, "title", title, "headline", headline, "url", url,
				"compulsory", compulsory ? 1 : 0, "expire_time", now + 86400, "create_time", now));
		return id;
	}

	public static synchronized void setDownloadUrl(String packageName, String url) {
		downloadUrls.put(packageName, url);
	}

	public static synchronized int onlineReports(String sessionId) {
		return onlineReports.getOrDefault(sessionId, 0);
	}

	// ---- cmds ----

	private static int gameId(Map<String, String> p) {
		return Integer.parseInt(p.get("game_id"));
	}

	private static synchronized Object gamePacks(GameServer s, Map<String, String> p, JsonObject d) {
		Map<Integer, String> mine = codesOf(s, d);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> pack : packs) {
			if (pack.get("gameId").equals(gameId(p))) {
				list.add(obj("giftId", pack.get("giftId"), "giftType", pack.get("giftType"), "giftName", pack.get("giftName"),
						"giftContent", ((Map<?, ?>) pack.get("giftDesc")).get("giftContent"),
						"remainNumber", pack.get("remainNumber"), "giftCode", mine.get((Integer) pack.get("giftId"))));
			}
		}
		return obj("code", 1, "data", obj("giftCount", list.size(), "data", list));
	}

	private static synchronized Object getPack(GameServer s, Map<String, String> p, JsonObject d) {
		Map<Integer, String> mine = codesOf(s, d);
		Map<String, Object> pack = pack(d.get("gift_id").getAsInt());
		if (mine.containsKey((Integer) pack.get("giftId"))) {
			throw new GameServer.Fail(2, "已领取过该礼包");
		}
		int remain = (Integer) pack.get("remainNumber");
		if (remain == 0) {
			throw new GameServer.Fail(2, "礼包已领完");
		}
		pack.put("remainNumber", remain - 1);
		String code = "GIFT" + (++seq);
		mine.put((Integer) pack.get("giftId"), code);
		return obj("code", 1, "giftCode", code);
	}

	private static synchronized Object myPacks(GameServer s, Map<String, String> p, JsonObject d) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map.Entry<Integer, String> e : codesOf(s, d).entrySet()) {
			list.add(detail(pack(e.getKey()), e.getValue()));
		}
		return obj("code", 1, "giftCount", list.size(), "data", list);
	}

	private static synchronized Object packDetail(GameServer s, Map<String, String> p, JsonObject d) {
		int giftId = d.get("gift_id").getAsInt();
		return obj("code", 1, "data", detail(pack(giftId), codesOf(s, d).getOrDefault(giftId, "")));
	}

	private static synchronized Object latestNotice(GameServer s, Map<String, String> p, JsonObject d) {
		s.userBySession(str(d, "session_id"));
		long gift = 0;
		for (Map<String, Object> pack : packs) {
			if (pack.get("gameId").equals(gameId(p))) {
				gift = Math.max(gift, (Long) pack.get("createdAt"));
			}
		}
		// GameActivity 不参与构建，没有活动列表，故没有新活动
		return obj("code", 1, "gameGift", gift, "gameActivity", 0L);
	}

	private static synchronized Object adInfo(GameServer s, Map<String, String> p, JsonObject d) {
		Map<String, Object> ad = ads.get(gameId(p));
		if (ad == null) {
			throw new GameServer.Fail(2, "暂无推广");
		}
		return obj("code", 1, "data", ad);
	}

	private static Object redPackets(GameServer s, Map<String, String> p, JsonObject d) {
		List<Map<String, Object>> all = s.userBySession(str(d, "session_id")).redPackets;
		int from = Math.min((d.get("page").getAsInt() - 1) * PAGE_SIZE, all.size());
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> b : all.subList(from, Math.min(from + PAGE_SIZE, all.size()))) {
			page.add(obj("amount", b.get("amount"), "pay_amount", b.get("minMoney"), "expire_time", b.get("expireTime"),
					"use_desc", b.get("useDesc"), "source", b.get("source"), "create_time", b.get("createTime")));
		}
		return obj("allow_use_num", all.size(), "data", page);
	}

	private static synchronized Object appUpdate(GameServer s, Map<String, String> p, JsonObject d) {
		String url = downloadUrls.get(str(d, "packagename"));
		if (url == null) {
			throw new GameServer.Fail(2, "暂无下载地址");
		}
		return obj("download_url", url);
	}

	private static synchronized Object reportOnline(GameServer s, Map<String, String> p, JsonObject d) {
		String sessionId = str(d, "session_id");
		s.userBySession(sessionId);
		onlineReports.merge(sessionId, 1, Integer::sum);
		return obj("code", 1);
	}

	// ---- helpers ----

	private static Map<Integer, String> codesOf(GameServer s, JsonObject d) {
		return codes.computeIfAbsent(s.userBySession(str(d, "session_id")).userKey, k -> new HashMap<>());
	}

	private static Map<String, Object> pack(int giftId) {
		for (Map<String, Object> pack : packs) {
			if (pack.get("giftId").equals(giftId)) {
				return pack;
			}
		}
		throw new GameServer.Fail(2, "礼包不存在");
	}

	private static Map<String, Object> detail(Map<String, Object> pack, String code) {
		return obj("giftId", pack.get("giftId"), "gameId", pack.get("gameId"), "giftName", pack.get("giftName"),
				"giftType", pack.get("giftType"), "giftDesc", pack.get("giftDesc"), "expiredTime", pack.get("expiredTime"),
				"giftCode", code);
	}
}
