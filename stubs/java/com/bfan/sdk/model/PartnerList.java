// Stand-in for the backend SDK's model PartnerList.
package com.bfan.sdk.model;

import java.util.List;

public class PartnerList {
    private List<Partner> items;

    public List<Partner> getItems() {
        return items;
    }
}
