package com.brivoro.niumengmeng;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.dcloud.common.DHInterface.IWebview;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The start: plays the host (the app runtime) for PGPlugintest, as a page calls it. Run with
//   mvn -q test -Dtest=PluginHost -Dcalls='PluginTestFunction["cb1","a","b","c","d"] getResult[]'
// Each call is an action's name and its JSON array of arguments; start["intent URI"] starts one of
// the app's activities with that intent, as another app (WeChat answering) would.
@RunWith(RobolectricTestRunner.class)
public class PluginHost {
    private int toasts;
    private int callbacks;

    @Test
    public void run() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IWebview webview = webview(page);
        PGPlugintest feature = new PGPlugintest();
        feature.onStart(page, null, new String[0]);
        JSONTokener calls = new JSONTokener(System.getProperty("calls", ""));
        for (char c = calls.nextClean(); c != 0; c = calls.nextClean()) {
            calls.back();
            String action = calls.nextTo('[').trim();
            JSONArray args = (JSONArray) calls.nextValue();
            System.out.println("> " + action + args);
            if (action.equals("start")) {
                page.startActivity(Intent.parseUri(args.getString(0), 0));
            } else {
                Set<Thread> before = Thread.getAllStackTraces().keySet();
                Method method = PGPlugintest.class.getMethod(action, IWebview.class, JSONArray.class);
                Object result = method.invoke(feature, webview, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("return " + result);
                }
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (!before.contains(thread)) {
                        thread.join(5000);
                    }
                }
            }
            shadowOf(getMainLooper()).idle();
            follow();
        }
    }

    // The page's window as the host hands it to a feature.
    static IWebview webview(final Activity page) {
        return new IWebview() {
            @Override
            public Context getContext() {
                return page;
            }

            @Override
            public Activity getActivity() {
                return page;
            }
        };
    }

    // Launches the app's own activities that were started; prints intents for other apps, toasts and callbacks.
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("started " + type.getSimpleName() + (activity.isFinishing() ? ", finished" : ""));
            } else {
                System.out.println("intent " + Uri.decode(intent.toUri(0)));
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JSUtil");
        for (; callbacks < logs.size(); callbacks++) {
            System.out.println(logs.get(callbacks).msg);
        }
    }
}
