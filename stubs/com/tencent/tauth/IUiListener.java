package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener (a share/sign-in service; not served by any
 * registry): the outcome of a QQ request.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
