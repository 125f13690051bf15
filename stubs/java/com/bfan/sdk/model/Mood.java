// Stand-in for the backend SDK's model Mood.
package com.bfan.sdk.model;

public class Mood {
    private String mood;
    private int count;

    public String getMood() {
        return mood;
    }

    public int getCount() {
        return count;
    }
}
