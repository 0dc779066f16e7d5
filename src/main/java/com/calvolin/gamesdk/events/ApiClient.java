package com.calvolin.gamesdk.events;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.bean.AdInfo;
import com.calvolin.gamesdk.bean.AppUpdateInfo;
import com.calvolin.gamesdk.bean.GamePackDTO;
import com.calvolin.gamesdk.bean.GetPack;
import com.calvolin.gamesdk.bean.LatestNotice;
import com.calvolin.gamesdk.bean.LoginDTO;
import com.calvolin.gamesdk.bean.MyPack;
import com.calvolin.gamesdk.bean.PackDetailDTO;
import com.calvolin.gamesdk.bean.RedPacketForGame;
import com.calvolin.gamesdk.bean.WebUrlDTO;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.httpcore.http.HttpCallback;
import com.calvolin.httpcore.http.RequestManager;
import com.calvolin.httpcore.http.request.FormRequest;
import com.calvolin.httpcore.http.response.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 另一版本的接口入口：每个请求经 FormRequest 交给 RequestManager，返回请求id；
 * 结果由 ApiClient$N 回调以 EventBus 事件发出（不用匿名类，以免与这些文件同名）。
 */
public final class ApiClient {
	public static final String CMD_RED_PACKETS = "80205";
	public static final String CMD_GAME_PACKS = "80301";
	public static final String CMD_GET_PACK = "80302";
	public static final String CMD_MY_PACKS = "80303";
	public static final String CMD_PACK_DETAIL = "80304";
	public static final String CMD_LATEST_NOTICE = "80305";
	public static final String CMD_AD_INFO = "80306";
	public static final String CMD_APP_UPDATE = "80401";
	public static final String CMD_REPORT_ONLINE = "82015";

	public static int autoLogin(String token, String guid) {
		return send(HttpController.CMD_AUTO_LOGIN, guid, data(HttpController.TOKEN, token, "device_id", "257",
				HttpController.LOGIN_SRC, "sdk"), LoginDTO.class, new ApiClient$1());
	}

	public static int requestUserProtocol(String guid) {
		return send(HttpController.CMD_GET_STATIC_WEB_URL, guid, null, WebUrlDTO.class, new ApiClient$7());
	}

	public static int requestSmsCode(String guid) {
		return send(HttpController.CMD_ONE_CLICK_GET_CODE, guid, null, LoginDTO.class, new ApiClient$2());
	}

	public static int oneClickLogin(String phoneVerify, String guid) {
		return send(HttpController.CMD_ONE_CLICK_GET_SESSION, guid, data(HttpController.VERIFY_CODE, phoneVerify, "device_id", "257",
				HttpController.LOGIN_SRC, "sdk", "ret_token", 1), LoginDTO.class, new ApiClient$3());
	}

	public static int getRedPackets(String guid, int page) {
		return send(CMD_RED_PACKETS, guid, data(HttpController.SESSIONID, QMYXSDK.getDefault().getSessionId(), "page", page),
				RedPacketForGame.class, new ApiClient$18(page));
	}

	public static int requestAppUpdate(String guid) {
		return send(CMD_APP_UPDATE, guid, data("packagename", QMYXSDK.context.getPackageName()), AppUpdateInfo.class, new ApiClient$9());
	}

	public static int getGamePacks(String sessionId, String guid) {
		return send(CMD_GAME_PACKS, guid, data(HttpController.SESSIONID, sessionId), GamePackDTO.class, new ApiClient$13());
	}

	public static int getPack(int giftId, int giftType, String sessionId, String guid) {
		return send(CMD_GET_PACK, guid, data(HttpController.SESSIONID, sessionId, "gift_id", giftId, "gift_type", giftType),
				GetPack.class, new ApiClient$15());
	}

	public static int getMyPacks(String sessionId, String guid) {
		return send(CMD_MY_PACKS, guid, data(HttpController.SESSIONID, sessionId), MyPack.class, new ApiClient$16());
	}

	public static int getPackDetail(int giftId, String sessionId, String guid) {
		return send(CMD_PACK_DETAIL, guid, data(HttpController.SESSIONID, sessionId, "gift_id", giftId),
				PackDetailDTO.class, new ApiClient$14());
	}

	public static int getLatestNotice(String sessionId, String guid) {
		return send(CMD_LATEST_NOTICE, guid, data(HttpController.SESSIONID, sessionId), LatestNotice.class, new ApiClient$11());
	}

	public static int getAdInfo(String guid) {
		return send(CMD_AD_INFO, guid, null, AdInfo.class, new ApiClient$25());
	}

	public static int reportOnline(String sessionId, int gameId, String guid) {
		return send(CMD_REPORT_ONLINE, guid, data(HttpController.SESSIONID, sessionId, HttpController.GAMEID, gameId),
				null, new ApiClient$28());
	}

	/**
	 * 与 HttpController 同一地址、同一头部；game_id 随每个请求发出。
	 */
	private static int send(String cmd, String guid, JSONObject data, Class<?> type, HttpCallback callback) {
		FormRequest request = new FormRequest(HttpController.URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST,
				HttpController.getHeaders(), callback);
		request.addParam("cmd", cmd);
		request.addParam("guid", guid);
		request.addParam(HttpController.GAMEID, QMYXSDK.GAME_ID + "");
		if (data != null) {
			request.addParam("data", data.toString());
		}
		request.setResponseClass(type);
		return RequestManager.getInstance(QMYXSDK.context).addRequest(request);
	}

	/** 键值交替给出 */
	private static JSONObject data(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
