// Stand-in for the backend SDK's model Game.
package com.bfan.sdk.model;

import com.google.gson.JsonObject;

public class Game {
    private String type;
    private JsonObject details;

    public String getType() {
        return type;
    }

    public JsonObject getDetails() {
        return details;
    }
}
