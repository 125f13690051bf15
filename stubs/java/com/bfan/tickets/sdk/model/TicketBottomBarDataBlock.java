// Stand-in for the tickets SDK's model TicketBottomBarDataBlock.
package com.bfan.tickets.sdk.model;

public class TicketBottomBarDataBlock {
    private String blockAction;
    private String blockLabel;
    private String blockLabelId;

    public TicketBottomBarDataBlock() {
    }

    public TicketBottomBarDataBlock(String blockAction, String blockLabel, String blockLabelId) {
        this.blockAction = blockAction;
        this.blockLabel = blockLabel;
        this.blockLabelId = blockLabelId;
    }

    public String getBlockAction() {
        return blockAction;
    }

    public String getBlockLabel() {
        return blockLabel;
    }

    /** Name of an app string resource that replaces the label. */
    public String getBlockLabelId() {
        return blockLabelId;
    }
}
