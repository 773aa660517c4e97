// Stand-in for the pay SDK's reply type: {"header":{"RetCode":n},"body":{...}}.
package com.fentenix.interfaces.network.framwork;

import org.json.JSONObject;

public class Response {

    public static class Header {
        public int RetCode;
    }

    private Header mHeader;
    protected JSONObject body;

    public Header getmHeader() {
        return mHeader;
    }

    /** The reply decoded as type, null when it can't be read. */
    public static Response decodeJson(Class<? extends Response> type, JSONObject json) {
        try {
            Response rsp = type.getDeclaredConstructor().newInstance();
            rsp.mHeader = new Header();
            rsp.mHeader.RetCode = json.getJSONObject("header").getInt("RetCode");
            JSONObject body = json.optJSONObject("body");
            rsp.body = body == null ? new JSONObject() : body;
            return rsp;
        } catch (Exception e) {
            return null;
        }
    }
}
