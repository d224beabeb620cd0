package com.sytenex.configlib.models;

import java.io.Serializable;

/**
 * Gson model of the forced-update block of the configuration.
 */
public class Update implements Serializable {

    private String link;
    private String versionToUpdate;
    private String fromDeviceSDK;

    public String getLink() {
        return link;
    }

    public String getVersionToUpdate() {
        return versionToUpdate;
    }

    public String getFromDeviceSDK() {
        return fromDeviceSDK;
    }
}
