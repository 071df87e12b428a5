/*
 * Holds a single public static Context that any class may assign or read.
 */
package com.brivoro.niumengmeng;

import android.content.Context;

public class AppContext {
    public static Context context;
}
