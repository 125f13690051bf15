package com.pelnotro.label.gui.controls.start.base;

/**
 * Base of the controls that the start of the app runs; their work waits DELAY_TIME (ms) so
 * that the first screen comes up first.
 */
public abstract class StartBaseControl {
    protected static final long DELAY_TIME = 2000L;
}
