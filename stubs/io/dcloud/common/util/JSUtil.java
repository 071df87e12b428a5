// Stand-in for the host's (the app runtime's) bridge to the page: a callback is handed on as one
// log line under tag JSUtil; wrapJsVar gives the JS literal that the page receives.
package io.dcloud.common.util;

import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        Log.i("JSUtil", "callback " + callbackId + " status " + status + " message " + message);
    }

    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        execCallback(webview, callbackId, String.valueOf(message), status, keepCallback);
    }

    public static String wrapJsVar(JSONObject value) {
        return String.valueOf(value);
    }

    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }
}
