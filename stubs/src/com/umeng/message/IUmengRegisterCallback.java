// Stand-in for the Umeng push SDK (2.x) interface com.umeng.message.IUmengRegisterCallback,
// which Maven Central does not serve.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
