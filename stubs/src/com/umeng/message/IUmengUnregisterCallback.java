// Stand-in for the Umeng push SDK (2.x) interface com.umeng.message.IUmengUnregisterCallback,
// which Maven Central does not serve.
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
