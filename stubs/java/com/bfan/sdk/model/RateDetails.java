// Stand-in for the backend SDK's model RateDetails.
package com.bfan.sdk.model;

public class RateDetails {
    private double average;
    private int count;

    public double getAverage() {
        return average;
    }

    public int getCount() {
        return count;
    }
}
