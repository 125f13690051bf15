// Stand-in for the backend SDK's model BFanSSOConfig.
package com.bfan.sdk.model;

public class BFanSSOConfig {
    private String providerName;

    public String getProviderName() {
        return providerName;
    }
}
