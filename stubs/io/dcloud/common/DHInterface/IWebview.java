// Stand-in for the host's (the app runtime's) page window, handed in to each feature call.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {
    Context getContext();

    Activity getActivity();
}
