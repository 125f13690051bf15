package com.pelnotro.label.logic.manager.error;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;

/**
 * Handles an error that the user has to know about: it is logged and shown in a dialog, with
 * the error's own message when it has one.
 */
public class AppErrorManager {

    private static final AppErrorManager INSTANCE = new AppErrorManager();

    public static AppErrorManager getInstance() {
        return INSTANCE;
    }

    public void errorManager(@Nullable final Throwable throwable) {
        AppExceptionManager.getInstance().logException(throwable);
        String message = throwable != null && !TextUtils.isEmpty(throwable.getMessage())
                ? throwable.getMessage()
                : AppApplication.getContext().getString(R.string.logic_error_message);
        AppDialogs.getInstance().general(AppApplication.getContext().getString(R.string.logic_error_title), message)
                .withPositiveButtonListener(AppApplication.getContext().getString(R.string.button_ok), null)
                .show();
    }
}
