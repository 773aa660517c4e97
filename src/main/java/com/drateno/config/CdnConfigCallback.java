/*
 * Turns the CDN online-config reply into the manager's configJson. The reply's data_identifer is
 * compared as a number with the stored one. A larger value stores the new data and identifier;
 * otherwise the stored parameters are reused. Either way applyOnlineConfig follows, while a null
 * body, bad JSON or a non-numeric identifier calls handleConfigFailure(0L) instead.
 */
package com.drateno.config;

import android.text.TextUtils;

import com.drateno.net.OnlineConfigCallback;
import com.drateno.util.common.Logger;
import com.drateno.util.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

final class CdnConfigCallback implements OnlineConfigCallback {

	
	private OnlineConfigManager configStore;

	CdnConfigCallback(OnlineConfigManager configManager) {
		this.configStore = configManager;
	}

	@Override
	public final void onResponse(ResponseData responseData) {
		String responseStr = responseData.getData();
		
		Logger.debug("Yodo1GetOnlineConfig-getCDNOnlineConfig 获取CDN在线参数:" + responseStr);
		
		try {
			
			// 返回为null
			if (responseStr == null) {
				OnlineConfigManager.handleConfigFailure(0L);
				return;
			}
			//清理首尾空格字符
			responseStr = responseStr.trim();
			
			JSONObject responseJson = new JSONObject(responseStr);
			String cdnId = responseJson.optString("data_identifer");
			String storedId = this.configStore.storage.getString("data_identifer");
			
			if (TextUtils.isEmpty(storedId)) {
				// With nothing stored, any identifier above 0 counts as newer: "5" against "0"
				// takes the CDN data.
				storedId = "0";
			}
			
			// Long.valueOf throws NumberFormatException on an empty or non-numeric identifier,
			// which fails like an unreadable reply.
			if (Long.valueOf(cdnId).longValue() > Long.valueOf(storedId).longValue()) {
				this.configStore.configJson = responseJson.optString("data");
				this.configStore.storage.putString("data_identifer", cdnId);
				this.configStore.storage.putString("OnlineConfigParams", this.configStore.configJson);
			} else {
				// An equal or lower identifier, e.g. reply "12" against stored "12", keeps the
				// saved parameters.
				this.configStore.configJson = this.configStore.storage.getString("OnlineConfigParams");
			}
			OnlineConfigManager.applyOnlineConfig(this.configStore);
		} catch (JSONException | NumberFormatException e) {
			Logger.debug("Yodo1GetOnlineConfig-getCDNOnlineConfig json解析异常, message: " + e.getMessage()
					+ ", cause: " + e.getCause());

			OnlineConfigManager.handleConfigFailure(0L);
		}
	}
}
