/*
 * Stand-in for androidx.databinding.ViewDataBinding (not served by the registry here). The
 * project's bindings in com.pelnotro.label.databinding extend it by hand: they look up their views
 * once, and apply their variables (id 4 is the organization) in executeBindings().
 */
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /** Sets the variable of that id; false when the layout has no such variable. */
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    /** Applies the variables to the views at once. */
    public void executePendingBindings() {
        executeBindings();
    }

    protected void executeBindings() {
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
