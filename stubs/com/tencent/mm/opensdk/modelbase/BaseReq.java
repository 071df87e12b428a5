// Stand-in for WeChat's SDK (sign-in, share, pay): a request; its class and public fields travel in
// an intent's extras under "_wxapi_req_" (nested objects as "name.field").
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseReq {
    static final String PREFIX = "_wxapi_req_";

    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        write(bundle, PREFIX, this);
    }

    public void fromBundle(Bundle bundle) {
        read(bundle, PREFIX, this);
    }

    static void write(Bundle bundle, String prefix, Object object) {
        bundle.putString(prefix + "class", object.getClass().getName());
        put(bundle, prefix, object);
    }

    private static void put(Bundle bundle, String prefix, Object object) {
        try {
            for (Field field : object.getClass().getFields()) {
                Object value = field.get(object);
                if (Modifier.isStatic(field.getModifiers()) || value == null) {
                    continue;
                }
                String key = prefix + field.getName();
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof byte[]) {
                    bundle.putByteArray(key, (byte[]) value);
                } else {
                    put(bundle, key + ".", value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void read(Bundle bundle, String prefix, Object object) {
        try {
            for (Field field : object.getClass().getFields()) {
                Object value = bundle.get(prefix + field.getName());
                if (!Modifier.isStatic(field.getModifiers()) && value != null) {
                    field.set(object, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
