package com.brivoro.niumengmeng;

import android.content.Context;
import android.content.SharedPreferences;

// The results of the share and pay jobs, in one preferences file whichever Context calls.
// An unset key reads as "no result yet": 0, or "0" for a string.
public class PrefereneceUtil {
    private static final String NAME = "niumengmeng_result";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "0");
    }
}
