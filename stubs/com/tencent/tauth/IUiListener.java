// Stand-in for QQ's SDK (share): how QQ's answer to a share reaches the app.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
