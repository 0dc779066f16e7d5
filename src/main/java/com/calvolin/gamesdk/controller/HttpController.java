/*
 * Sends the SDK's login, registration, password, payment and info requests, and turns each server
 * reply into an EventBus event or a callback. init stores the RequestManager and adds the
 * client-type header to the static header map that every request reuses. Each request method then
 * builds a FormRequest against URL_ROOT or a fixed URL. Most of them add a cmd code, a guid and a
 * JSON string under "data", then set the class the reply is parsed into and queue the request. The
 * anonymous HttpBaseListener decides what happens with the reply: an event whose payload cast
 * matches that parsed class, the logout callback, or an account flag update.
 */
package com.calvolin.gamesdk.controller;

import android.content.Context;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXCallbackListener;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.account.Account;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.bean.LoginDTO;
import com.calvolin.gamesdk.bean.PayComfirmDTO;
import com.calvolin.gamesdk.bean.PayFormDTO;
import com.calvolin.gamesdk.bean.RedPacketDTO;
import com.calvolin.gamesdk.bean.ServerList;
import com.calvolin.gamesdk.bean.SuccessDTO;
import com.calvolin.gamesdk.bean.WebUrlDTO;
import com.calvolin.gamesdk.controller.event.DataEvent;
import com.calvolin.gamesdk.controller.event.GetWebUrlEvent;
import com.calvolin.gamesdk.controller.event.LoginCommonEvent;
import com.calvolin.gamesdk.controller.event.PayComfirmEvent;
import com.calvolin.gamesdk.controller.event.PayFormEvent;
import com.calvolin.gamesdk.controller.event.RedPacketEvent;
import com.calvolin.gamesdk.controller.event.ServerListEvent;
import com.calvolin.gamesdk.controller.listener.HttpBaseListener;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.httpcore.http.RequestManager;
import com.calvolin.httpcore.http.request.FormRequest;
import com.calvolin.httpcore.http.response.HttpError;
import com.calvolin.httpcore.http.response.HttpMethod;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static gateway for the SDK's server calls. Each method builds one FormRequest, hands it to
 * mRequestManager and returns what addRequest returns (the request id). Most results come back on EventBus as events
 * with state 1 for success and 3 for failure. The exceptions are logout, which calls its listener,
 * and sendStatisticalInfo, which posts nothing.
 */
public class HttpController {

	/**
	 * Shared by all request methods. It holds the manager that init got from
	 * RequestManager.getInstance, and every method's return value comes from its addRequest.
	 */
	private static RequestManager mRequestManager = null;
	/**
	 * Every FormRequest here receives this same map through getHeaders. getHeaders hands out the
	 * live instance, not a copy, so a header added later through addHeader or through the returned
	 * map is present for requests built after that.
	 */
	private static HashMap<String, String> mHeaders = new HashMap<>();
	/**
	 * HashMap.put overwrites the value of an existing key, so a repeated key never produces two
	 * header entries.
	 */
	public static void addHeader(String key, String value) {
		mHeaders.put(key, value);
	}
	public static HashMap<String, String> getHeaders() {
		return mHeaders;
	}

	/**
	 * Each method reads this at the moment it builds its URL, so a new value affects only requests
	 * created afterwards. While it is empty, the URL starts with "/versioncode" style paths, with
	 * no host in front.
	 */
	public static String URL_ROOT = "";
	/**
	 * confirmForm and senFormCode append these paths to URL_ROOT. Those two requests send no cmd
	 * param, so the path is what separates them from the cmd-based calls.
	 */
	public static final String PAY_FORM = "/api/sdkpay/createOrder/?";
	public static final String SEND_PAY_FORM_CODE = "/api/sdkpay/sendPayRequest/?";
	public static final String X_CLIENT_TYPE = "X-CLIENT-TYPE";
	
	/**
	 * The value is fixed when this class is initialized, choosing between two absolute addresses
	 * by QMYXSDK.DEV_MODE. getServerList uses it as is, so URL_ROOT plays no part in that request.
	 */
	public static final String SERVER_LIST =  QMYXSDK.DEV_MODE?"https://dev.static.gamesdk.example/server_list.json":"https://static.gamesdk.example/server_list.json";
	/**
	 * Form keys. cmd names the server action for the requests that share one URL, guid accompanies
	 * each request that takes a guid argument, and data carries a JSON object serialized to a
	 * string.
	 */
	private static final String CMD = "cmd";
	private static final String GUID = "guid";
	private static final String DATA = "data";
	public static final String CODE = "code";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String VERIFY_CODE = "verify_code";
	/**
	 * Serves twice: as the shared-preferences key that readInt looks up, and as the JSON key the
	 * device id is sent under.
	 */
	private static final String DEVICE_ID = "device_id";
	private static final String PROMOTE_UUID = "promote_uuid";
	private static final String RET_TOKEN = "ret_token";
	private static final String GET_CONNECTION_FROM_SDK = "sdk";
	private static final String PHONE_VERIFY = "phone_verify";
	public static final String PASSWORD = "password";
	public static final String SEQ_NUMBER = "seq_number";
	public static final String SMS_NUMBER = "sms_number";
	public static final String MESSAGE = "message";
	public static final String TOKEN = "token";
	public static final String DEVICE_UUID = "device_uuid";
	public static final String LOGIN_SRC = "login_src";
	public static final String SESSIONID = "session_id";
	public static final String AMOUNT = "amount";
	public static final String PAYMONEY = "pay_money";
	public static final String PAY_CHANNEL_ID = "pay_channel_id";
	public static final String RECHARGECHANNELID="recharge_channel_id";
	public static final String GAMEID = "game_id";
	public static final String MONEY = "money";
	public static final String SERVERID = "server_id";
	public static final String BONUSID = "bonus_id";
	public static final String ROLEID = "role_id";
	public static final String PAYODERCODE = "pay_order_code";
	
	/**
	 * Goes out as the int value of ret_token in oneClickLoginSendCode, registerSendCode,
	 * accountLogin and smsLoginSendCode. autoLogin does not send ret_token.
	 */
	private static final int RET_TOKEN_DATA = 1;
	private static final String PAYEXTEND = "pay_extend";
	private static final String TYPE = "type";
	private static final String PACKAGENAME = "packagename";

	/**
	 * Each code goes out as the cmd param. Every request built with one of these posts to the same
	 * URL_ROOT plus versioncode address, so this value is the only field that tells the server
	 * which action is meant.
	 */
	public static final String CMD_ONE_CLICK_GET_CODE = "80000";
	public static final String CMD_AUTO_LOGIN = "80009";
	public static final String CMD_ONE_CLICK_GET_SESSION = "80001";
	private static final String CMD_REGISTER_GET_SEQ = "80011";
	private static final String CMD_REGISTER_GET_SESSION = "80012";
	private static final String CMD_ACCOUNT_LOGIN = "80002";
	private static final String CMD_SMS_GET_SEQ = "80003";
	private static final String CMD_SMS_GET_SESSION = "80004";
	private static final String CMD_PSD_UPLOAD_PHONE_NUMBER = "80013";
	private static final String CMD_PSD_SEND_CODE = "80014";
	private static final String CMD_PSD_CHANGE = "80015";
	private static final String CMD_ALL_RED_PACKET = "80204";
	public static final String CMD_GET_STATIC_WEB_URL = "80118";
	public static final String CMD_LOGOUT = "80016";
	public static final String CMD_GAME_IN = "82014";

	/**
	 * This must run before any request method, because until then mRequestManager is null and every
	 * addRequest call throws NullPointerException. Calling it again keeps the first RequestManager and puts
	 * the same header again, which leaves the map unchanged.
	 */
	public static void init(Context context) {
		mRequestManager = RequestManager.getInstance(context);
		addHeader(X_CLIENT_TYPE, "sdk");
	}

	/**
	 * Sends only cmd and guid, with no data JSON. The reply is parsed into LoginDTO and posted as
	 * a LoginCommonEvent, the same event type used by ten other login and password methods, so a
	 * subscriber cannot tell these replies apart by type alone.
	 */
	public static int oneClickLoginGetCode(final String guid) {
		
		FormRequest httpRequest = new FormRequest(URL_ROOT+ "/?versioncode=" + "1.0.3", HttpMethod.POST,getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				// This cast relies on the class passed to setResponseClass below. Changing one without the
				// other makes this throw ClassCastException.
				event.data = (LoginDTO) data;
				// The event carries the listener's mTaskId in event.id. Every EventBus-posting
				// listener in this class copies it the same way.
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				// Failure events copy both the HttpError code and its message, and leave data
				// unset.
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});

		httpRequest.addParam(CMD, CMD_ONE_CLICK_GET_CODE);
		httpRequest.addParam(GUID, guid);
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}

	/**
	 * game_id travels as a top-level form param, turned into a string by concatenation with "".
	 * Inside data, device_id is the fixed string "257" rather than the int that readInt supplies
	 * in registerSendCode, accountLogin and smsLoginSendCode.
	 */
	public static int oneClickLoginSendCode(String verifyCode, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
		httpRequest.addParam(CMD, CMD_ONE_CLICK_GET_SESSION);
		httpRequest.addParam(GUID, guid);
		httpRequest.addParam(GAMEID, QMYXSDK.GAME_ID+"");
		JSONObject datajson = new JSONObject();
		// If any put throws, the addParam(DATA) line inside the try is skipped. The request is
		// then still queued without a data param, and the exception is only printed.
		try {
			datajson.put(VERIFY_CODE, verifyCode);
			datajson.put(DEVICE_ID, "257");
			datajson.put(LOGIN_SRC, GET_CONNECTION_FROM_SDK);
			datajson.put(RET_TOKEN, RET_TOKEN_DATA);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * Only phone_number and promote_uuid go into data. A null inviteCode makes JSONObject.put
	 * remove that key instead of storing null, so the server then receives JSON without
	 * promote_uuid.
	 */
	public static int registerGetCode(String phoneNumber, String inviteCode, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});

		httpRequest.addParam(CMD, CMD_REGISTER_GET_SEQ);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, phoneNumber);
			datajson.put(PROMOTE_UUID, inviteCode);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * Unlike the other session calls, this one puts game_id inside the data JSON as a number
	 * instead of adding it as a top-level form param.
	 */
	public static int registerSendCode(String phoneNumber, String inviteCode,String smsCode, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
		httpRequest.addParam(CMD, CMD_REGISTER_GET_SESSION);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, phoneNumber);
			datajson.put(PROMOTE_UUID, inviteCode);
			datajson.put(PHONE_VERIFY, smsCode);
			// readInt needs QMYXSDK.context to be set, because the stored device id is read here
			// at call time, not when the reply arrives.
			datajson.put(DEVICE_ID, SharePreferencesHelper.readInt(QMYXSDK.context, DEVICE_ID));
			datajson.put(LOGIN_SRC, GET_CONNECTION_FROM_SDK);
			datajson.put(RET_TOKEN, RET_TOKEN_DATA);
			datajson.put(GAMEID, QMYXSDK.GAME_ID);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * The account argument is sent under the phone_number key, the same key the SMS and
	 * registration calls use for a phone number.
	 */
	public static int accountLogin(String account, String password, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});

		httpRequest.addParam(CMD, CMD_ACCOUNT_LOGIN);
		httpRequest.addParam(GUID, guid);
		httpRequest.addParam(GAMEID, QMYXSDK.GAME_ID+"");
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, account);
			datajson.put(PASSWORD, password);
			datajson.put(DEVICE_ID, SharePreferencesHelper.readInt(QMYXSDK.context, DEVICE_ID));
			datajson.put(LOGIN_SRC, GET_CONNECTION_FROM_SDK);
			datajson.put(RET_TOKEN, RET_TOKEN_DATA);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * Sends just the phone number in data. No game_id, device_id or ret_token is included, unlike
	 * smsLoginSendCode.
	 */
	public static int smsLoginGetCode(String phoneNumber, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});

		httpRequest.addParam(CMD, CMD_SMS_GET_SEQ);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, phoneNumber);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * Builds the same data shape as accountLogin but with phone_verify instead of password.
	 * game_id is sent as a top-level param.
	 */
	public static int smsLoginSendCode(String phoneNumber, String phoneVerify, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
		
		httpRequest.addParam(CMD, CMD_SMS_GET_SESSION);
		httpRequest.addParam(GUID, guid);
		httpRequest.addParam(GAMEID, QMYXSDK.GAME_ID+"");
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, phoneNumber);
			datajson.put(PHONE_VERIFY, phoneVerify);
			datajson.put(DEVICE_ID, SharePreferencesHelper.readInt(QMYXSDK.context, DEVICE_ID));
			datajson.put(LOGIN_SRC, GET_CONNECTION_FROM_SDK);
			datajson.put(RET_TOKEN, RET_TOKEN_DATA);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * Sent with CMD_PSD_UPLOAD_PHONE_NUMBER, and carries only the phone number in data.
	 */
	public static int pwdChangeGetCode(String phoneNumber, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
  
		httpRequest.addParam(CMD, CMD_PSD_UPLOAD_PHONE_NUMBER);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, phoneNumber);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * Sends phone number and verify code under CMD_PSD_SEND_CODE. The reply arrives as a
	 * LoginCommonEvent, like every other login step.
	 */
	public static int pwdChangeSendCode(String phoneNumber, String phoneVerify, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
		
		httpRequest.addParam(CMD, CMD_PSD_SEND_CODE);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, phoneNumber);
			datajson.put(PHONE_VERIFY, phoneVerify);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * The argument order is phoneNumber, password, phoneVerify. Both trailing values are Strings,
	 * so swapping them at a call site still compiles and silently sends each value under the other
	 * key.
	 */
	public static int resetPsw(String phoneNumber, String password, String phoneVerify, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
		
		httpRequest.addParam(CMD, CMD_PSD_CHANGE);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PHONE_NUMBER, phoneNumber);
			datajson.put(PHONE_VERIFY, phoneVerify);
			datajson.put(PASSWORD, password);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	/**
	 * data carries the token, the fixed device_id string "257" and login_src, but no ret_token.
	 * game_id goes as a top-level form param.
	 */
	public static int autoLogin(String token, final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.SUCC;
				event.data = (LoginDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				LoginCommonEvent event = new LoginCommonEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});

		httpRequest.addParam(CMD, CMD_AUTO_LOGIN);
		httpRequest.addParam(GUID, guid);
		httpRequest.addParam(GAMEID, QMYXSDK.GAME_ID+"");
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(TOKEN, token);
			datajson.put(DEVICE_ID, "257");
			datajson.put(LOGIN_SRC, GET_CONNECTION_FROM_SDK);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	//all red packet
	public static int getAllRedPacket(String sessionId, int gameId, float money, final String guid) {
		// The game id comes from the caller here, not from QMYXSDK.GAME_ID. A float money widens
		// to double inside JSONObject.put: 0.1f arrives as 0.10000000149011612. A NaN or infinite
		// value makes put throw, so the request goes out without data.
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				RedPacketEvent event = new RedPacketEvent();
				event.state = DataEvent.SUCC;
				event.data = (RedPacketDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				RedPacketEvent event = new RedPacketEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
		httpRequest.addParam(CMD, CMD_ALL_RED_PACKET);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(SESSIONID, sessionId);
			datajson.put(GAMEID, gameId);
			datajson.put(MONEY, money);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(RedPacketDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	//confirm pay
	public static int confirmForm(String sessionId, float amount, float money, int gameId, int serverId, String bonusId,int roleId,String payExtend,int payChannelId,final String guid) {
		// No cmd param is added; the PAY_FORM path selects the action. The reply is parsed into
		// PayFormDTO and posted as a PayFormEvent, so subscribers of login events never see it.
		FormRequest httpRequest = new FormRequest(URL_ROOT +PAY_FORM + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			@Override
			public void success(Object data) {
				PayFormEvent event = new PayFormEvent();
				event.state = DataEvent.SUCC;
				event.data = (PayFormDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError error) {
				PayFormEvent event = new PayFormEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(SESSIONID, sessionId);
			// recharge_channel_id is always the fixed literal 7, while pay_channel_id comes from
			// the caller.
			datajson.put(RECHARGECHANNELID, 7);
			datajson.put(PAY_CHANNEL_ID, payChannelId);
			datajson.put(AMOUNT, amount);
			datajson.put(PAYMONEY, money);
			datajson.put(GAMEID, gameId);
			datajson.put(SERVERID, serverId);
			// If bonusId or payExtend is null, put removes that key, and the JSON then lacks
			// bonus_id or pay_extend instead of holding null.
			datajson.put(BONUSID, bonusId);
			datajson.put(ROLEID, roleId);
			datajson.put(PAYEXTEND, payExtend);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(PayFormDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	public static int senFormCode(String orderCode, final String guid, int payChannelId,float amount) {
		// Uses GET, yet attaches guid and data the same way the POST calls do. Here guid is the
		// second argument, not the last one as in every other method, and the float amount widens
		// to double just as in confirmForm.
		FormRequest httpRequest = new FormRequest(URL_ROOT + SEND_PAY_FORM_CODE + "/?versioncode=" + "1.0.3", HttpMethod.GET, getHeaders(), new HttpBaseListener() {

			@Override
			public void success(Object data) {
				PayComfirmEvent event = new PayComfirmEvent();
				event.state = DataEvent.SUCC;
				event.data = (PayComfirmDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError error) {
				PayComfirmEvent event = new PayComfirmEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

		});
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(PAYODERCODE, orderCode);
			datajson.put(AMOUNT, amount);
			datajson.put(PAY_CHANNEL_ID, payChannelId);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.setResponseClass(PayComfirmDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	
	/**
	 * Sends only cmd and guid. The reply is parsed into WebUrlDTO and posted as a GetWebUrlEvent.
	 */
	public static int getStaticWebUrl(final String guid) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				GetWebUrlEvent event = new GetWebUrlEvent();
				event.state = DataEvent.SUCC;
				event.data = (WebUrlDTO) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			public void fail(HttpError error) {
				GetWebUrlEvent event = new GetWebUrlEvent();
				event.state = DataEvent.FAIL;
				event.error = error.getCode();
				event.msg = error.getMessage();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}
		});

		httpRequest.addParam(CMD, CMD_GET_STATIC_WEB_URL);
		httpRequest.addParam(GUID, guid);
		httpRequest.setResponseClass(WebUrlDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	
	/**
	 * Reports through the given listener instead of EventBus. A null qmyxCallbackListener
	 * therefore throws NullPointerException inside success or fail when the reply arrives, not
	 * when this method is called.
	 */
	public static int logout(String sessionId,String token,final String guid,final QMYXCallbackListener<String> qmyxCallbackListener) {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.POST, getHeaders(), new HttpBaseListener() {

			@Override
			public void success(Object data) {
				// Success and failure both clear the local account and both report SUCCESS. Only
				// the message string differs, so the code cannot tell a caller whether the server
				// accepted the logout.
				AccountManager.getInstance().logout();
				// AccountManager.logout runs before the callback, so code reacting to the callback
				// already sees the cleared account. The message text is the string resource that
				// ViewUtils finds by name.
				qmyxCallbackListener.callback(QMYXGameSDKStatusCode.SUCCESS, QMYXSDK.context.getResources().getString(ViewUtils.getResourceId("qmyx_17168_logout_success","string")));
			}

			@Override
			public void fail(HttpError error) {
				AccountManager.getInstance().logout();
				qmyxCallbackListener.callback(QMYXGameSDKStatusCode.SUCCESS, QMYXSDK.context.getResources().getString(ViewUtils.getResourceId("qmyx_17168_logout_fail","string")));
			}
		});

		httpRequest.addParam(CMD, CMD_LOGOUT);
		httpRequest.addParam(GUID, guid);
		JSONObject datajson = new JSONObject();
		try {
			datajson.put(SESSIONID, sessionId);
			datajson.put(TOKEN, token);
			httpRequest.addParam(DATA, datajson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is parsed into LoginDTO, but neither branch reads the parsed object.
		httpRequest.setResponseClass(LoginDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	
	/**
	 * Fetches the absolute SERVER_LIST address with no params at all: no cmd, guid or versioncode.
	 * The shared headers are still passed along.
	 */
	public static int getServerList() {
		FormRequest httpRequest = new FormRequest(SERVER_LIST, HttpMethod.GET, getHeaders(), new HttpBaseListener() {

			@Override
			public void success(Object data) {
				ServerListEvent event = new ServerListEvent();
				event.state = DataEvent.SUCC;
				event.data = (ServerList) data;
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError error) {
				ServerListEvent event = new ServerListEvent();
				event.state = DataEvent.FAIL;
				// This failure branch fills in only the error code. event.msg stays unset, unlike
				// every other failure event here.
				event.error = error.getCode();
				event.id = this.mTaskId;
				EventBus.getDefault().post(event);
			}

		});
		httpRequest.setResponseClass(ServerList.class);
		return mRequestManager.addRequest(httpRequest);
	}
	
	/**
	 * Sends every value as a plain form param, with no data JSON. It reads the static
	 * Account.sessionId at call time, along with the app's package name from QMYXSDK.context.
	 */
	public static int sendStatisticalInfo() {
		FormRequest httpRequest = new FormRequest(URL_ROOT + "/?versioncode=" + "1.0.3", HttpMethod.GET, getHeaders(), new HttpBaseListener() {

			public void success(Object data) {
				// Only a successful reply sets ISFIRSTTIMEIN to false. The empty fail branch
				// leaves the flag as it was, and no event is posted either way.
				AccountManager.getInstance().updateAccount(AccountManager.NameKey.ISFIRSTTIMEIN, false);
			}

			public void fail(HttpError error) {

			}
		});

		httpRequest.addParam(CMD, CMD_GAME_IN);
		// The type param is the fixed string "3".
		httpRequest.addParam(TYPE, "3");
		httpRequest.addParam(SESSIONID, Account.sessionId);
		httpRequest.addParam(GAMEID, QMYXSDK.GAME_ID+"");
		httpRequest.addParam(PACKAGENAME, QMYXSDK.context.getPackageName());
		httpRequest.setResponseClass(SuccessDTO.class);
		return mRequestManager.addRequest(httpRequest);
	}
	
}
