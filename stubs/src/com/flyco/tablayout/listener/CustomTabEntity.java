// Stand-in for FlycoTabLayout's interface com.flyco.tablayout.listener.CustomTabEntity; the library
// is not on Maven Central.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
