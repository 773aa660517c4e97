// Stand-in for the pay SDK's order builder: the order as JSON, signed (HMAC-SHA256) with the given key.
package com.fentenix.sdk.main;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class FenteNixOrderUtils {

    private final JSONObject order = new JSONObject();

    public void setAppid(String appid) {
        put("appid", appid);
    }

    public void setWaresid(int waresid) {
        put("waresid", waresid);
    }

    public void setAppuserid(String appuserid) {
        put("appuserid", appuserid);
    }

    public void setCporderid(String cporderid) {
        put("cporderid", cporderid);
    }

    /** "transdata=<order>&sign=<hex>&signtype=HMAC-SHA256", url-encoded. */
    public String getTransdata(String key) {
        try {
            String data = order.toString();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return "transdata=" + URLEncoder.encode(data, "UTF-8") + "&sign=" + sign + "&signtype=HMAC-SHA256";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void put(String name, Object value) {
        try {
            order.put(name, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
