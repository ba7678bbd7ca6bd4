/*
 * Turns a Volley failure into the code, errorCode and msg that NetworkResultHelper.onFail
 * receives.
 */
package com.quavafen.stepaward.business.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 服务器请求失败：HTTP状态码（无响应时为-1）、业务错误码和错误信息
 */
public class CommonServerError {

    private int code = -1;
    private int errorCode;
    private String msg;

    public CommonServerError(VolleyError error) {
        msg = error.toString();
        NetworkResponse response = error.networkResponse;
        // Without a response only msg is set, from error.toString(), and errorCode stays 0.
        if (response != null) {
            code = response.statusCode;
            try {
                // The body is read as UTF-8 JSON. A missing code gives 0, a missing msg keeps the
                // toString() text, and a body that is not JSON is printed and leaves the HTTP code
                // already set.
                JSONObject body = new JSONObject(new String(response.data, "UTF-8"));
                errorCode = body.optInt("code");
                msg = body.optString("msg", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
