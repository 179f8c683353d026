/*
 * Exposes the agent's features as static methods that forward to one shared implementation object
 * kept in sImpl and set through setImpl. While sImpl is null, the two limit getters return 1024,
 * the list and carrier getters return null, and the merge methods do nothing. The add methods also
 * require x.d().z() to be true before forwarding, and otherwise drop the data. The lifecycle,
 * location and info methods use the implementation directly, so setImpl must be called before
 * them. Version, data version and build id are fixed constants.
 */
package com.networkbench.agent.impl;

import com.networkbench.agent.impl.api.a.b;
import com.networkbench.agent.impl.c.k;
import com.networkbench.agent.impl.e.c;
import com.networkbench.agent.impl.e.d;
import com.networkbench.agent.impl.harvest.ApplicationInformation;
import com.networkbench.agent.impl.harvest.DeviceData;
import com.networkbench.agent.impl.harvest.DeviceInformation;
import com.networkbench.agent.impl.harvest.SystemInfo;
import com.networkbench.agent.impl.m.n;
import com.networkbench.agent.impl.m.x;

import java.util.List;

public final class NBSAgent {
    private static final String VERSION = "2.5.1";
    private static final c log = d.a();
    /**
     * Shared by every static method; null until setImpl is called, and replaced by each later
     * call.
     */
    private static n sImpl = null;

    private void pokeCanary() {
    }

    public static void setImpl(n implement) {
        sImpl = implement;
    }

    public static n getImpl() {
        return sImpl;
    }

    /**
     * Returns the same literal as VERSION rather than reading the field.
     */
    public static String getVersion() {
        return "2.5.1";
    }

    public static int getStackTraceLimit() {
        return sImpl == null ? 1024 : sImpl.i();
    }

    public static int getResponseBodyLimit() {
        return sImpl == null ? 1024 : sImpl.j();
    }

    public static boolean addTransactionData(b transactionData) {
        // Returns false without touching sImpl when the x.d().z() check fails or no implementation
        // is set; the check runs first.
        return x.d().z() && sImpl != null ? sImpl.a(transactionData) : false;
    }

    public static List<b> getAndClearTransactionData() {
        return sImpl == null ? null : sImpl.f();
    }

    public static void mergeTransactionData(List<b> transactionDataList) {
        if (sImpl != null) {
            sImpl.a(transactionDataList);
        }

    }

    public static void addErrorData(k errorData) {
        if (x.d().z() && sImpl != null) {
            sImpl.a(errorData);
        }

    }

    public static List<k> getAndClearErrorData() {
        return sImpl == null ? null : sImpl.g();
    }

    public static void mergeErrorData(List<k> errorDataList) {
        if (sImpl != null) {
            sImpl.b(errorDataList);
        }

    }

    public static String getActiveNetworkCarrier() {
        return sImpl == null ? null : sImpl.n();
    }

    public static void disable() {
        sImpl.l();
    }

    public static boolean isDisabled() {
        return sImpl.m();
    }

    public static void start() {
        sImpl.a();
    }

    public static void stop() {
        sImpl.k();
    }

    public static void setLocation(String countryCode, String adminRegion) {
        sImpl.a(countryCode, adminRegion);
    }


    public static DeviceInformation getDeviceInformation() {
        return getImpl().c();
    }

    public static ApplicationInformation getApplicationInformation() {
        return getImpl().e();
    }

    public static DeviceData getDeviceData() {
        return getImpl().d();
    }


    public static SystemInfo getSystemInfo() {
        return getImpl().q();
    }

    public static String getDataVersion() {
        return "2.2.1";
    }

    public static String getBuildId() {
        return "f02e20b1-f54e-4f12-9844-fd991c72a807";
    }
}
