// Stand-in for the pay SDK's HTTP request listener.
package com.fentenix.network;

import org.json.JSONObject;

public interface IHttpReqTaskListener {

    void onPreExecute();

    void onPostExecute(JSONObject resp);

    void onError(JSONObject resp);

    void dismissPD();
}
