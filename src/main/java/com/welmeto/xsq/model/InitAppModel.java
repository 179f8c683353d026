/*
 * Holds the app start-up data: an update prompt, a force flag kept as a string, a service
 * date-time string and an update URL.
 */
package com.welmeto.xsq.model;

import java.io.Serializable;

public class InitAppModel implements Serializable {
    /**
     * updatePrompt :
     * isForce : 1
     */

    private String updatePrompt;
    /**
     * A string flag, not a boolean, so callers compare its text, such as "1" in the sample above.
     */
    private String isForce;
    private String serviceDT;
    private String updateUrl;

    public String getUpdatePrompt() {
        return updatePrompt;
    }

    public void setUpdatePrompt(String updatePrompt) {
        this.updatePrompt = updatePrompt;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getServiceDT() {
        return serviceDT;
    }

    public void setServiceDT(String serviceDT) {
        this.serviceDT = serviceDT;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
