/*
 * Builds every SDK server call the same way. send wraps a command code, a guid, the game id and an
 * optional JSON data string into a POST FormRequest, sets the reply class and queues the request
 * with RequestManager, returning the id it gives. Each request gets a fresh callback that turns
 * the outcome into a response object with that id and a state, and posts it on the default
 * EventBus, so a screen picks out its own reply by id. A few callbacks instead update account
 * state or call a listener directly.
 */
package com.calvolin.gamesdk.events;

import de.greenrobot.event.EventBus;

import com.calvolin.gamesdk.QMYXCallbackListener;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.bean.AdInfo;
import com.calvolin.gamesdk.bean.AdInfoEvent;
import com.calvolin.gamesdk.bean.AppUpdateInfo;
import com.calvolin.gamesdk.bean.GamePackDTO;
import com.calvolin.gamesdk.bean.GetPack;
import com.calvolin.gamesdk.bean.LatestNotice;
import com.calvolin.gamesdk.bean.LoginDTO;
import com.calvolin.gamesdk.bean.MyPack;
import com.calvolin.gamesdk.bean.NewsInfo;
import com.calvolin.gamesdk.bean.NewsInfoEvent;
import com.calvolin.gamesdk.bean.PackDetailDTO;
import com.calvolin.gamesdk.bean.PayComfirmDTO;
import com.calvolin.gamesdk.bean.PayFormDTO;
import com.calvolin.gamesdk.bean.RechargePreDealDTO;
import com.calvolin.gamesdk.bean.RedPacketDTO;
import com.calvolin.gamesdk.bean.RedPacketForGame;
import com.calvolin.gamesdk.bean.UserInfo;
import com.calvolin.gamesdk.bean.WebUrlDTO;
import com.calvolin.gamesdk.callback.EventCallback;
import com.calvolin.gamesdk.controller.HttpController;
import com.calvolin.gamesdk.response.AppUpdateResponse;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.response.GamePackResponse;
import com.calvolin.gamesdk.response.GetPackResponse;
import com.calvolin.gamesdk.response.LatestNoticeResponse;
import com.calvolin.gamesdk.response.LoginResponse;
import com.calvolin.gamesdk.response.MyPackResponse;
import com.calvolin.gamesdk.response.PackDetailResponse;
import com.calvolin.gamesdk.response.PayConfirmResponse;
import com.calvolin.gamesdk.response.PayFormResponse;
import com.calvolin.gamesdk.response.RechargePreDealResponse;
import com.calvolin.gamesdk.response.RedPacketForGameResponse;
import com.calvolin.gamesdk.response.RedPacketResponse;
import com.calvolin.gamesdk.response.UserInfoResponse;
import com.calvolin.gamesdk.response.WebUrlResponse;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.httpcore.http.HttpCallback;
import com.calvolin.httpcore.http.RequestManager;
import com.calvolin.httpcore.http.request.FormRequest;
import com.calvolin.httpcore.http.response.HttpError;
import com.calvolin.httpcore.http.response.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口入口：每个请求经 FormRequest 交给 RequestManager，返回请求id；
 * 结果由下面的回调类以 EventBus 事件发出。
 */
public final class ApiClient {
	/**
	 * These are sent as the cmd parameter; each public method pairs one with a reply class and a
	 * callback.
	 */
	public static final String CMD_RED_PACKETS = "80205";
	public static final String CMD_GAME_PACKS = "80301";
	public static final String CMD_GET_PACK = "80302";
	public static final String CMD_MY_PACKS = "80303";
	public static final String CMD_PACK_DETAIL = "80304";
	public static final String CMD_LATEST_NOTICE = "80305";
	public static final String CMD_AD_INFO = "80306";
	public static final String CMD_APP_UPDATE = "80401";
	public static final String CMD_REPORT_ONLINE = "82015";

	/**
	 * Token login. The reply is posted as a LoginResponse, the same event type the SMS-code and
	 * one-click calls produce, so subscribers must tell them apart by request id.
	 */
	public static int autoLogin(String token, String guid) {
		return send(HttpController.CMD_AUTO_LOGIN, guid, data(HttpController.TOKEN, token, "device_id", "257",
				HttpController.LOGIN_SRC, "sdk"), LoginDTO.class, new LoginCallback());
	}

	/**
	 * Sends no data object, so only cmd, guid and game_id go out; the reply arrives as a
	 * WebUrlResponse.
	 */
	public static int requestUserProtocol(String guid) {
		return send(HttpController.CMD_GET_STATIC_WEB_URL, guid, null, WebUrlDTO.class, new WebUrlCallback());
	}

	/**
	 * Shares LoginDTO and LoginCallback with the login calls even though it only requests a code.
	 */
	public static int requestSmsCode(String guid) {
		return send(HttpController.CMD_ONE_CLICK_GET_CODE, guid, null, LoginDTO.class, new LoginCallback());
	}

	/**
	 * ret_token is autoboxed to Integer 1, so the JSON holds the number 1, not the string "1".
	 */
	public static int oneClickLogin(String phoneVerify, String guid) {
		return send(HttpController.CMD_ONE_CLICK_GET_SESSION, guid, data(HttpController.VERIFY_CODE, phoneVerify, "device_id", "257",
				HttpController.LOGIN_SRC, "sdk", "ret_token", 1), LoginDTO.class, new LoginCallback());
	}

	/**
	 * The session id is read from the SDK here instead of being passed in. page is both sent and
	 * stored in the callback, so the event tells a subscriber which page answered.
	 */
	public static int getRedPackets(String guid, int page) {
		return send(CMD_RED_PACKETS, guid, data(HttpController.SESSIONID, QMYXSDK.getDefault().getSessionId(), "page", page),
				RedPacketForGame.class, new RedPacketForGameCallback(page));
	}

	public static int requestAppUpdate(String guid) {
		// QMYXSDK.context is dereferenced directly, so calling this before init throws
		// NullPointerException.
		return send(CMD_APP_UPDATE, guid, data("packagename", QMYXSDK.context.getPackageName()), AppUpdateInfo.class, new AppUpdateCallback());
	}

	public static int getGamePacks(String sessionId, String guid) {
		// Session id comes from the caller; the reply is posted as a GamePackResponse.
		return send(CMD_GAME_PACKS, guid, data(HttpController.SESSIONID, sessionId), GamePackDTO.class, new GamePackCallback());
	}

	public static int getPack(int giftId, int giftType, String sessionId, String guid) {
		// gift_id and gift_type go in as JSON numbers; the reply is posted as a GetPackResponse.
		return send(CMD_GET_PACK, guid, data(HttpController.SESSIONID, sessionId, "gift_id", giftId, "gift_type", giftType),
				GetPack.class, new GetPackCallback());
	}

	public static int getMyPacks(String sessionId, String guid) {
		// The reply is posted as a MyPackResponse carrying a MyPack.
		return send(CMD_MY_PACKS, guid, data(HttpController.SESSIONID, sessionId), MyPack.class, new MyPackCallback());
	}

	public static int getPackDetail(int giftId, String sessionId, String guid) {
		// The reply is posted as a PackDetailResponse.
		return send(CMD_PACK_DETAIL, guid, data(HttpController.SESSIONID, sessionId, "gift_id", giftId),
				PackDetailDTO.class, new PackDetailCallback());
	}

	public static int getLatestNotice(String sessionId, String guid) {
		// The reply is posted as a LatestNoticeResponse.
		return send(CMD_LATEST_NOTICE, guid, data(HttpController.SESSIONID, sessionId), LatestNotice.class, new LatestNoticeCallback());
	}

	public static int getAdInfo(String guid) {
		// Sends no data object; the reply is posted as an AdInfoEvent.
		return send(CMD_AD_INFO, guid, null, AdInfo.class, new AdInfoCallback());
	}

	public static int reportOnline(String sessionId, int gameId, String guid) {
		// No reply class is given and SilentCallback drops both outcomes, so the caller only gets
		// the request id.
		return send(CMD_REPORT_ONLINE, guid, data(HttpController.SESSIONID, sessionId, HttpController.GAMEID, gameId),
				null, new SilentCallback());
	}

	/**
	 * 与 HttpController 同一地址、同一头部；game_id 随每个请求发出。
	 */
	private static int send(String cmd, String guid, JSONObject data, Class<?> type, HttpCallback callback) {
		// Every request goes to the same root URL with a fixed versioncode query and
		// HttpController's shared headers.
		FormRequest request = new FormRequest(HttpController.URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST,
				HttpController.getHeaders(), callback);
		request.addParam("cmd", cmd);
		request.addParam("guid", guid);
		// The game id is sent as text through string concatenation; for example 1024 becomes
		// "1024".
		request.addParam(HttpController.GAMEID, QMYXSDK.GAME_ID + "");
		// With null data no data parameter is sent at all, which differs from sending an empty
		// object.
		if (data != null) {
			request.addParam("data", data.toString());
		}
		// Keep this class in step with the cast in the callback passed with it, since each
		// callback casts its result to one fixed type.
		request.setResponseClass(type);
		// Returns whatever id addRequest gives for the queued request.
		return RequestManager.getInstance(QMYXSDK.context).addRequest(request);
	}

	/** 键值交替给出 */
	private static JSONObject data(Object... pairs) {
		// Example: data("page", 2) gives {"page":2}. Keys and values must alternate with each key
		// a String. An odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
		// ClassCastException, and neither is caught here.
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			// A JSONException, such as one from a null key, is only printed. The loop stops there
			// and the pairs already added are still returned.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Wraps the login result in a LoginResponse. State 1 means success and state 3 means error.
	 */
	private static final class LoginCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Shared by autoLogin, requestSmsCode and oneClickLogin. A new event is built for each
			// reply, so subscribers never see a shared object change.
			LoginResponse loginResponse = new LoginResponse();
			loginResponse.state = BaseResponse.SUCC;
			// Throws ClassCastException if the result is not a LoginDTO.
			loginResponse.loginDTO = (LoginDTO) result;
			// Each event carries the request id of the call it answers.
			loginResponse.id = this.requestId;
			EventBus.getDefault().post(loginResponse);
		}

		@Override
		public final void onError(HttpError error) {
			LoginResponse loginResponse = new LoginResponse();
			loginResponse.state = BaseResponse.FAIL;
			// loginDTO stays null on failure, so subscribers must check state before reading it.
			loginResponse.error = error.getCode();
			loginResponse.msg = error.getMessage();
			loginResponse.id = this.requestId;
			EventBus.getDefault().post(loginResponse);
		}
	}

	/**
	 * Builds a RedPacketResponse: state 1 with the RedPacketDTO on success, or state 3 with the error
	 * code and message on failure.
	 */
	private static final class RedPacketCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// The caller that sends a request for this callback must also pass RedPacketDTO as the
			// reply class.
			RedPacketResponse response = new RedPacketResponse();
			response.state = BaseResponse.SUCC;
			// A result of another type throws ClassCastException.
			response.redPacketDTO = (RedPacketDTO) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			RedPacketResponse response = new RedPacketResponse();
			// redPacketDTO stays null in the failure event.
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * Builds a PayFormResponse: state 1 with the PayFormDTO on success, or state 3 with the error code
	 * and message on failure.
	 */
	private static final class PayFormCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Every PayFormResponse subscriber receives this event, so each should compare id with
			// the id it got from the request.
			PayFormResponse response = new PayFormResponse();
			response.state = BaseResponse.SUCC;
			// A result of another type throws ClassCastException.
			response.payFormDTO = (PayFormDTO) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			PayFormResponse response = new PayFormResponse();
			// payFormDTO stays null in the failure event.
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * Builds a PayConfirmResponse: state 1 with the PayComfirmDTO on success, or state 3 with the
	 * error code and message on failure.
	 */
	private static final class PayConfirmCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// The reply class for this callback must be PayComfirmDTO, spelled as declared.
			PayConfirmResponse response = new PayConfirmResponse();
			response.state = BaseResponse.SUCC;
			// A result of another type throws ClassCastException.
			response.payComfirmDTO = (PayComfirmDTO) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			PayConfirmResponse response = new PayConfirmResponse();
			// payComfirmDTO stays null in the failure event.
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * Wraps the result in a WebUrlResponse. State 1 carries the WebUrlDTO, and state 3 carries the
	 * error code and message.
	 */
	private static final class WebUrlCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Used by requestUserProtocol.
			WebUrlResponse response = new WebUrlResponse();
			response.state = BaseResponse.SUCC;
			// A result of another type throws ClassCastException.
			response.webUrlDTO = (WebUrlDTO) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			WebUrlResponse response = new WebUrlResponse();
			// webUrlDTO stays null in the failure event.
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * 注销用户
	 *
	 * */
	private static final class LogoutCallback extends EventCallback {
		/**
		 * Receives the outcome of the logout call. It is not null-checked, so a null listener throws
		 * in either callback.
		 */
		final QMYXCallbackListener listener;

		/**
		 * Keeps the game's listener so the outcome goes straight to it instead of through
		 * EventBus.
		 */
		LogoutCallback(QMYXCallbackListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onSuccess(Object result) {
			// The local logout runs before the message lookup, so the account is cleared even if the
			// lookup throws.
			AccountManager.getInstance().logout();
			// Reads mContext, which init sets, so this line throws NullPointerException if init
			// never ran.
			String message = QMYXSDK.getDefault().mContext.getResources()
					.getString(ResourceUtils.getResourceId("qmyx_17168_logout_success", "string"));
			this.listener.callback(QMYXGameSDKStatusCode.SUCCESS, message);
		}

		@Override
		public final void onError(HttpError error) {
			// The local session is cleared on failure too. Only the message text differs from success.
			AccountManager.getInstance().logout();
			String message = QMYXSDK.getDefault().mContext.getResources()
					.getString(ResourceUtils.getResourceId("qmyx_17168_logout_fail", "string"));
			this.listener.callback(QMYXGameSDKStatusCode.SUCCESS, message);
		}
	}

	/**
	 * 下载地址接口：state 1 带 AppUpdateInfo，state 3 带错误码与信息。
	 */
	private static final class AppUpdateCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			AppUpdateResponse response = new AppUpdateResponse();
			response.state = BaseResponse.SUCC;
			// The link is in data.download_url of the object posted here.
			response.appUpdateInfo = (AppUpdateInfo) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			AppUpdateResponse response = new AppUpdateResponse();
			// appUpdateInfo stays null in the failure event.
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * 设置非首次登录
	 *
	 * */
	private static final class FirstTimeInCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Only a successful call clears the first-login flag. Errors leave it as it was.
			AccountManager.getInstance().updateAccount(AccountManager.NameKey.ISFIRSTTIMEIN, false);
		}

		/**
		 * Posts no event on either path, so no subscriber learns the outcome.
		 */
		@Override
		public final void onError(HttpError error) {
		}
	}

	/**
	 * 最新活动/礼包时间接口：state 1 带 LatestNotice，state 3 带错误码与信息。
	 */
	private static final class LatestNoticeCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Used by getLatestNotice; a result that is not a LatestNotice throws
			// ClassCastException.
			LatestNoticeResponse response = new LatestNoticeResponse();
			response.state = BaseResponse.SUCC;
			response.latestNotice = (LatestNotice) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			LatestNoticeResponse response = new LatestNoticeResponse();
			// latestNotice stays null in the failure event.
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * Builds a GamePackResponse: state 1 with the GamePackDTO on success, or state 3 with the error
	 * code and message on failure.
	 */
	private static final class GamePackCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Used by getGamePacks.
			GamePackResponse response = new GamePackResponse();
			response.state = BaseResponse.SUCC;
			// A result of another type throws ClassCastException.
			response.gamePackDTO = (GamePackDTO) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			GamePackResponse response = new GamePackResponse();
			// gamePackDTO stays null in the failure event.
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * 礼包详情接口
	 *
	 * */
	private static final class PackDetailCallback extends EventCallback {
		/**
		 * Success sets state 1 and the PackDetailDTO. A result that is not a PackDetailDTO throws
		 * ClassCastException.
		 */
		@Override
		public final void onSuccess(Object result) {
			// Used by getPackDetail.
			PackDetailResponse response = new PackDetailResponse();
			response.state = BaseResponse.SUCC;
			response.packDetailDTO = (PackDetailDTO) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			// Failure sets state 3 with the error's code and message, plus the request id.
			PackDetailResponse response = new PackDetailResponse();
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * 领取礼包接口
	 *
	 * */
	private static final class GetPackCallback extends EventCallback {
		/**
		 * Success sets state 1 and the GetPack. A result that is not a GetPack throws
		 * ClassCastException.
		 */
		@Override
		public final void onSuccess(Object result) {
			// Used by getPack, the gift-claim request.
			GetPackResponse response = new GetPackResponse();
			response.state = BaseResponse.SUCC;
			response.getPack = (GetPack) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			// Failure sets state 3 with the error's code and message, plus the request id.
			GetPackResponse response = new GetPackResponse();
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * 我的礼包接口
	 *
	 * */
	private static final class MyPackCallback extends EventCallback {
		/**
		 * Success sets state 1 and the MyPack. A result that is not a MyPack throws
		 * ClassCastException.
		 */
		@Override
		public final void onSuccess(Object result) {
			// Used by getMyPacks.
			MyPackResponse response = new MyPackResponse();
			response.state = BaseResponse.SUCC;
			response.myPack = (MyPack) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			// Failure sets state 3 with the error's code and message, plus the request id.
			MyPackResponse response = new MyPackResponse();
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * 获取用户基本信息
	 *
	 * */
	private static final class UserInfoCallback extends EventCallback {
		/**
		 * Success sets state 1 and the UserInfo. A result that is not a UserInfo throws
		 * ClassCastException.
		 */
		@Override
		public final void onSuccess(Object result) {
			// No method in this class sends a request with this callback.
			UserInfoResponse response = new UserInfoResponse();
			response.state = BaseResponse.SUCC;
			response.userInfo = (UserInfo) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			// Failure sets state 3 with the error's code and message, plus the request id.
			UserInfoResponse response = new UserInfoResponse();
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * Like the other callbacks, but it echoes the page given at construction into both the success
	 * and the error event.
	 */
	private static final class RedPacketForGameCallback extends EventCallback {
		/**
		 * Set once in the constructor and never changed.
		 */
		final int page;

		/**
		 * Each getRedPackets call builds its own instance, so concurrent page requests keep their
		 * own page numbers.
		 */
		RedPacketForGameCallback(int page) {
			this.page = page;
		}

		@Override
		public final void onSuccess(Object result) {
			RedPacketForGameResponse response = new RedPacketForGameResponse();
			// Field order does not matter here, since the event is posted only after all fields
			// are set.
			response.page = this.page;
			response.state = BaseResponse.SUCC;
			// Throws ClassCastException if the result is not a RedPacketForGame.
			response.redPacketForGame = (RedPacketForGame) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			RedPacketForGameResponse response = new RedPacketForGameResponse();
			response.state = BaseResponse.FAIL;
			// The error event still carries page, so it is never left out.
			response.page = this.page;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * Wraps the result in a NewsInfoEvent: state 1 with the NewsInfo data, or state 3 with the error
	 * code and message.
	 */
	private static final class NewsInfoCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Uses NewsInfoEvent, whose payload field is the generic data field rather than a
			// named DTO field.
			NewsInfoEvent newsInfoEvent = new NewsInfoEvent();
			newsInfoEvent.state = BaseResponse.SUCC;
			// A result that is not a NewsInfo throws ClassCastException.
			newsInfoEvent.data = (NewsInfo) result;
			newsInfoEvent.id = this.requestId;
			EventBus.getDefault().post(newsInfoEvent);
		}

		@Override
		public final void onError(HttpError error) {
			NewsInfoEvent newsInfoEvent = new NewsInfoEvent();
			newsInfoEvent.state = BaseResponse.FAIL;
			newsInfoEvent.error = error.getCode();
			newsInfoEvent.msg = error.getMessage();
			newsInfoEvent.id = this.requestId;
			EventBus.getDefault().post(newsInfoEvent);
		}
	}

	/**
	 * Wraps the result in an AdInfoEvent: state 1 with the AdInfo data, or state 3 with the error code
	 * and message.
	 */
	private static final class AdInfoCallback extends EventCallback {
		@Override
		public final void onSuccess(Object result) {
			// Used by getAdInfo.
			AdInfoEvent adInfoEvent = new AdInfoEvent();
			adInfoEvent.state = BaseResponse.SUCC;
			// A result that is not an AdInfo throws ClassCastException.
			adInfoEvent.data = (AdInfo) result;
			adInfoEvent.id = this.requestId;
			EventBus.getDefault().post(adInfoEvent);
		}

		@Override
		public final void onError(HttpError error) {
			AdInfoEvent adInfoEvent = new AdInfoEvent();
			adInfoEvent.state = BaseResponse.FAIL;
			adInfoEvent.error = error.getCode();
			adInfoEvent.msg = error.getMessage();
			adInfoEvent.id = this.requestId;
			EventBus.getDefault().post(adInfoEvent);
		}
	}

	/**
	 * 充值前预处理接口
	 *
	 * */
	private static final class RechargePreDealCallback extends EventCallback {
		/**
		 * Success sets state 1 and the RechargePreDealDTO. A result of any other type throws
		 * ClassCastException.
		 */
		@Override
		public final void onSuccess(Object result) {
			// The RechargePreDeal bean has no fields, so subscribers learn little beyond the
			// state.
			RechargePreDealResponse response = new RechargePreDealResponse();
			response.state = BaseResponse.SUCC;
			response.rechargePreDealDTO = (RechargePreDealDTO) result;
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}

		@Override
		public final void onError(HttpError error) {
			// Failure sets state 3 and carries only the error's code and message, plus the request id.
			RechargePreDealResponse response = new RechargePreDealResponse();
			response.state = BaseResponse.FAIL;
			response.error = error.getCode();
			response.msg = error.getMessage();
			response.id = this.requestId;
			EventBus.getDefault().post(response);
		}
	}

	/**
	 * Both outcomes are ignored. Nothing is stored, published or reported.
	 */
	private static final class SilentCallback extends EventCallback {
		/**
		 * Used by reportOnline, so that call never produces an event.
		 */
		@Override
		public final void onSuccess(Object result) {
		}

		@Override
		public final void onError(HttpError error) {
		}
	}
}
