package com.pelnotro.label.gui.base.helpers;

/**
 * Shared helper that the screens and fragments reach for their observers.
 */
public class BaseObsHelper {

    private static final BaseObsHelper INSTANCE = new BaseObsHelper();

    public static BaseObsHelper getInstance() {
        return INSTANCE;
    }
}
