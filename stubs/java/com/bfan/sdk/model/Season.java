// Stand-in for the backend SDK's model Season.
package com.bfan.sdk.model;

public class Season {
    private String id;
    private String name;
    private long start;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStart() {
        return start;
    }
}
