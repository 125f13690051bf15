/*
 * Pairs the home header with the home blocks so the home screen gets both in one immutable value.
 * Neither part is checked for null.
 */
package com.pelnotro.label.logic.models;

/**
 * The home page: its header and its blocks.
 */
public class HomeData {
    private final HomeHeaderData header;
    private final HomeBlocksData blocks;

    public HomeData(final HomeHeaderData header, final HomeBlocksData blocks) {
        this.header = header;
        this.blocks = blocks;
    }

    public HomeHeaderData getHeader() {
        return header;
    }

    public HomeBlocksData getBlocks() {
        return blocks;
    }
}
