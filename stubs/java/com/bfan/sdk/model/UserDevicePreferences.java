// Stand-in for the backend SDK's model UserDevicePreferences.
package com.bfan.sdk.model;

public class UserDevicePreferences {
    private String orgId;
    private String deviceId;
    private boolean notification;
    private boolean geolocation;

    public void setOrgId(final String orgId) {
        this.orgId = orgId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getNotification() {
        return notification;
    }

    public void setNotification(final boolean notification) {
        this.notification = notification;
    }

    public boolean getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(final boolean geolocation) {
        this.geolocation = geolocation;
    }
}
