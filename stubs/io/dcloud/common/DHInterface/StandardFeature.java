// Stand-in for the host's (the app runtime's) base of a feature that pages call by action name.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

public class StandardFeature {
    public void onStart(Context context, Bundle savedInstanceState, String[] runtimeArgs) {
    }
}
