/*
 * Collects analytics events in a JSON array kept in local storage and posts them in batches to a
 * remote endpoint. init reads the switch and keys from OnlineConfigManager, builds the init and
 * events URLs, and schedules a DelayedInitTask; the init reply's listener then caches a launch
 * event and calls uploadEvents. trackEvent and cacheEvent append to the stored array, uploadEvents
 * sends the whole array once the interval has passed, and onResponse trims the sent events from
 * the array's front. Storage, session count and last upload time are static, and the instance
 * comes from getInstance.
 */
package com.drateno.analytics.ga;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.net.OnlineConfigCallback;
import com.drateno.net.RequestExecutor;
import com.drateno.config.OnlineConfigManager;
import com.drateno.util.CommonUtils;
import com.drateno.util.DeviceUtils;
import com.drateno.common.utils.LocalStorage;
import com.drateno.util.common.Logger;
import com.drateno.util.ResponseData;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.StringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GaAnalytics implements OnlineConfigCallback {
	/**
	 * Created on the first getInstance call and returned to every later caller.
	 */
	private static GaAnalytics instance = null;

	private Activity activity;
	
	private String eventsUrl = "";
	
	/**
	 * Static, so it is shared across calls; filled by init, initStorage or cacheEvent, whichever
	 * runs first.
	 */
	private static LocalStorage cacheStore;  // 本地存储工具
	
	/**
	 * JSON body of the init request, built in init; DelayedInitTask sends nothing while it is
	 * empty.
	 */
	String initPayload = "";

	String secretKey = "";

	String gameKey = "";
	
	String initUrl = "";
	
	String userId = ""; // 用户id

	private UUID sessionId; // made with the session's first event and kept for the rest of it

	private String uploadedJson; // the events that the last upload sent
	
	private static String cacheKey = "Yodo1GACache"; // 缓存key
	
	/**
	 * Starts at 0, so the first uploadEvents call passes the interval check; it is set only after
	 * an upload reply of {}.
	 */
	private static long lastUploadTime; // 最后一次上报时间
	
	/**
	 * 300000, five minutes in milliseconds; uploadEvents accepts 3000 less.
	 */
	private final long reportInterval = 5*60*1000;  // 每5分钟上报一次
	
	/**
	 * Loaded from the stored "session_num" in init and sent in every event; stays 1 if nothing is
	 * stored.
	 */
	static int sessionNum = 1;  // 启动次数
	
	/**
	 * Set true only by init, when ga_onoff is exactly "on"; trackEvent, cacheEvent, uploadEvents
	 * and incrementSessionNum return early while it is false.
	 */
	boolean enabled = false; // GA开关
	
	private GaAnalytics() {
	}
	
	public static GaAnalytics getInstance() {
		if (instance == null) {
			instance = new GaAnalytics();
		}
		return instance;
	}
	
	public final void init(Activity activity) {
		this.activity = activity;
		
		// GA开关
		String GaSwitch = OnlineConfigManager.getInstance().getConfigParam("ga_onoff", "");
		// An unset switch skips loading keys, while any value other than "on" still loads keys and
		// schedules the init task, which then stops at its enabled check.
		if (TextUtils.isEmpty(GaSwitch)) {
			Logger.debug("ga_OnOff未设置，GA默认关闭");
			return;
		}
		if (GaSwitch.equals("on")) {
			enabled = true;
		}
		
		
		
		this.gameKey = OnlineConfigManager.getInstance().getConfigParam("Platform_GA_GameKey", "");
		this.secretKey = OnlineConfigManager.getInstance().getConfigParam("Platform_GA_SecretKey", "");
		
		if (!TextUtils.isEmpty(this.gameKey) && !TextUtils.isEmpty(this.secretKey)) {
			// 初始化storage
			if (GaAnalytics.cacheStore == null) {
				// userId is assigned only together with the first creation of cacheStore, here or
				// in initStorage.
				GaAnalytics.cacheStore = LocalStorage.getInstance(activity);
				this.userId = DeviceUtils.getDeviceId(activity);
			}

			// 如果Yodo1Cache文件较大，清理所有变量
			File cacheDir = new File(activity.getCacheDir(), "Yodo1Cache");
			// Above 10 by getFolderSizeMb, the store's clear() runs before any stored value is
			// read below.
			if (com.drateno.util.AdvertUtils.getFolderSizeMb(cacheDir) > 10) {
				if (GaAnalytics.cacheStore != null) {
					GaAnalytics.cacheStore.clear();
				}
			}
			
			// 启动次数
			String storedSessionNum = GaAnalytics.cacheStore.getString("session_num");
			if (storedSessionNum != null) {
				// Integer.parseInt throws NumberFormatException on a non-numeric stored value, and
				// init does not catch it.
				GaAnalytics.sessionNum = Integer.parseInt(storedSessionNum);
			}

			String httpUrl = CommonUtils.getValue(activity, "GaApiUrl");
			
			// Sends the numeric API level, e.g. "android 30", while events send the
			// VERSION.RELEASE string.
			initPayload = "{\"platform\": \"android\", \"sdk_version\": \"rest api v2\", \"os_version\": \"android "
					+ android.os.Build.VERSION.SDK_INT + "\"}";
			
			// Both endpoints are the GaApiUrl value plus the game key, e.g. base/KEY/init and
			// base/KEY/events.
			this.initUrl = httpUrl + "/" + this.gameKey + "/init"; 
			this.eventsUrl = httpUrl + "/" + this.gameKey + "/events"; 
			
			// new Handler() binds to the calling thread's Looper, so init must run on a thread
			// that has one; the task runs about 1000 ms later.
			new Handler().postDelayed(new DelayedInitTask(GaAnalytics.this, activity), 1000);
		} else {
			Logger.debug("GA统计在线参数获取失败！");
		}
	}
	
	/**
	 * Same storage and userId setup as init, without needing the switch or keys.
	 */
	public final void initStorage(Activity activity) {
		// 初始化storage
		if (GaAnalytics.cacheStore == null) {
			GaAnalytics.cacheStore = LocalStorage.getInstance(activity);
			this.userId = DeviceUtils.getDeviceId(activity);
		}
	}
	
	public final void incrementSessionNum() {
		if (!enabled)
			return;
		if (!TextUtils.isEmpty(this.gameKey) && !TextUtils.isEmpty(this.secretKey)) {
			// Stores the next count for a later init to load; the in-memory sessionNum stays
			// unchanged for this session.
			GaAnalytics.cacheStore.putString("session_num", String.valueOf(GaAnalytics.sessionNum + 1));
		} else {
			Logger.debug("GA统计在线参数获取失败！");
		}
	}
	
	public final void trackEvent(String eventId, HashMap<String, Object> value) { // 跟踪事件设计（有属性值）
		if (!enabled) {
			Logger.debug("GA close");
			return;
		}
		if (!TextUtils.isEmpty(this.gameKey) && !TextUtils.isEmpty(this.secretKey)) {
			JSONObject jsonObj = new JSONObject();
			
			try {
				// category
				jsonObj.put("category", "design");
				// device
				jsonObj.put("device", android.os.Build.MODEL);
				// v
				jsonObj.put("v", 2);
				// user_id
				jsonObj.put("user_id", this.userId);
				// client_ts
				jsonObj.put("client_ts", CommonUtils.getCurrentTime());
				// sdk_version
				jsonObj.put("sdk_version", "rest api v2");
				// os_version
				jsonObj.put("os_version", "android " + android.os.Build.VERSION.RELEASE);
				// manufacturer
				jsonObj.put("manufacturer", android.os.Build.MANUFACTURER);
				// platform
				jsonObj.put("platform", "android");
				// session_id
				jsonObj.put("session_id", getSessionId());
				// session_num
				jsonObj.put("session_num", GaAnalytics.sessionNum);
				
				// event_id
				ArrayList<Object> valueList = new ArrayList<>();
				// Null and empty-string values are dropped; the rest follow HashMap iteration
				// order, which need not match insertion order.
				for (Map.Entry<String, Object> entry : value.entrySet()) {
					if (entry.getValue() != null && !entry.getValue().equals(""))
						valueList.add(entry.getValue());
				}
				String valueStr = joinValues(valueList);
				if (!TextUtils.isEmpty(valueStr)) {
					// E.g. eventId "level" with values {"a":"3"} becomes "level:3"; with no usable
					// values the id is sent unchanged.
					eventId = eventId + ":" + valueStr;
				}
				
				Logger.debug("GA，event_id==" + eventId);
				jsonObj.put("event_id", eventId);

				// This only caches; the event leaves with a later uploadEvents call.
				cacheEvent(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug("GA统计在线参数获取失败！");
		}
	}

	// 拼接事件参数值，"value1:value2:value3"
	private static String joinValues(ArrayList<Object> list) {
		// Puts ":" between items but not after the last: ["a", 2] gives "a:2", and an empty list
		// gives "".
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				str += list.get(i);
			} else {
				str += list.get(i);
				str += ":";
			}
		}
		return str;
	}
	
	public final void uploadEvents(OnlineConfigCallback uploadEventCallback) {
		// 判断本地是否缓存事件数据，无缓存不上报
		
		if (!enabled) {
			Logger.debug("GA close");
			return;
		}
		
		if (!TextUtils.isEmpty(this.gameKey) && !TextUtils.isEmpty(secretKey)) {
			if (TextUtils.isEmpty(this.eventsUrl)) {
				Logger.debug("GA eventsUrl is null!");
				return;
			}
			
			// 判断是否满足上传数据条件，5分钟上传一次
			if (CommonUtils.getCurrentTime() - GaAnalytics.lastUploadTime < this.reportInterval - 3 * 1000) {
				Logger.debug("Yodo1AnalyticsForGA   5min上报一次数据");
				return;
			}

			// The whole cached array goes out as one body.
			String jsonStr = GaAnalytics.cacheStore.getString(cacheKey);
			if (TextUtils.isEmpty(jsonStr)) {
				Logger.debug("Yodo1AnalyticsForGA  Cache is null  terminate report");
				return;
			}
			
			StringRequest eventUploadRequest = NoHttp.createStringRequest(eventsUrl, RequestMethod.POST);
			int contentLength = jsonStr.getBytes().length; // 请求内容的长度
			eventUploadRequest.addHeader("Content-Length", String.valueOf(contentLength));
			// sign
			String basicCode = CommonUtils.getAuthorization(this.secretKey, jsonStr.getBytes());
			eventUploadRequest.addHeader("Authorization", basicCode);
			
			eventUploadRequest.setBody(jsonStr);
			// Kept so onResponse knows how many events this request carried.
			uploadedJson = jsonStr;
			
			// The reply passes through GaUploadResponseListener to uploadEventCallback, which is
			// this instance when the init listener calls.
			RequestExecutor.getInstance().execute(0,
					eventUploadRequest, new GaUploadResponseListener(
							this, uploadEventCallback));
		} else {
			Logger.debug("GA统计在线参数获取失败！");
		}
	}
	
	@Override
	public final void onResponse(ResponseData responseData) {
		String responseStr = responseData.getData();
		if (!TextUtils.isEmpty(responseStr)) {
			try {
				JSONObject responseJson = new JSONObject(responseStr);
				// An empty object response is taken as a successful event upload: the uploaded
				// events are removed from the buffer and the timer restarted.
				if (responseJson.toString().equals("{}")) {
					Logger.debug("GA eventUpload success ");
					// 删除本地存储的缓存数据, keeping the events cached while the upload was out
					String cached = cacheStore.getString(cacheKey);
					JSONArray left = new JSONArray(TextUtils.isEmpty(cached) ? "[]" : cached);
					// Removes from the front as many events as were sent, because cacheEvent only
					// appends: 3 sent and 5 now cached leaves the 2 added during the upload.
					for (int sent = new JSONArray(uploadedJson).length(); sent > 0 && left.length() > 0; sent--) {
						left.remove(0);
					}
					// An emptied buffer removes the key instead of storing "[]", so uploadEvents
					// then finds no cache and skips.
					if (left.length() == 0) {
						cacheStore.remove(cacheKey);
					} else {
						cacheStore.putString(cacheKey, left.toString());
					}
					Logger.debug("GA上报成功，删除本地缓存事件数据");
					GaAnalytics.lastUploadTime = CommonUtils.getCurrentTime();
				} else {
					// Any other object, such as the init reply, is only logged by its enabled
					// flag; storage and timer stay unchanged.
					boolean serverEnabled = responseJson.optBoolean("enabled");
					if (serverEnabled == false) {
						Logger.debug("GA failed ");
					} else {
						Logger.debug("GA init success ");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		} else {
			Logger.debug("GA failed for null ");    return;
		}
	}
	
	/**
	 * The session_id of every event of this session, made with the first.
	 */
	UUID getSessionId() {
		if (sessionId == null) {
			sessionId = UUID.randomUUID();
		}
		return sessionId;
	}

	void cacheEvent(JSONObject jsonObject) { // 缓存事件
		if (!enabled) {
			Logger.debug("GA close");
			return;
		}
		
		// Creates storage if needed but, unlike init and initStorage, does not set userId.
		if (GaAnalytics.cacheStore == null) {
			GaAnalytics.cacheStore = LocalStorage.getInstance(activity);
		}

		if (!TextUtils.isEmpty(this.gameKey) && !TextUtils.isEmpty(secretKey)) {
			JSONArray jsonArry = null;
			String jsonStr = GaAnalytics.cacheStore.getString(cacheKey);
			// 判断是否存在缓存，无法转JSONArray则重新new一个
			if (!TextUtils.isEmpty(jsonStr)) {
				// An unreadable stored string is replaced by a new array, so its old events are
				// lost on the write below.
				try {
					jsonArry = new JSONArray(jsonStr);
				} catch (JSONException exception) {
					jsonArry = new JSONArray();
				}
			} else { // 如果不存在缓存，重新new一个，用于存储缓存
				jsonArry = new JSONArray();
			}
			
			// Appends at the end; onResponse relies on this order when removing sent events.
			jsonArry.put(jsonObject);
			
			// 将jsonArry存储到本地
			GaAnalytics.cacheStore.putString(cacheKey, jsonArry.toString());
			Logger.debug("GA事件数据已成功缓存至本地");
		} else {
			Logger.debug("GA统计在线参数获取失败！");
		}
	}
}
