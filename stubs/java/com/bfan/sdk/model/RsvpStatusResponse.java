// Stand-in for the backend SDK's model RsvpStatusResponse.
package com.bfan.sdk.model;

public class RsvpStatusResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
