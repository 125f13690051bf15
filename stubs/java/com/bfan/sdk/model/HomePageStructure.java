// Stand-in for the backend SDK's model HomePageStructure.
package com.bfan.sdk.model;

import java.util.List;

public class HomePageStructure {
    private List<HomePageStructureBlock> blocks;

    public List<HomePageStructureBlock> getBlocks() {
        return blocks;
    }
}
