/*
 * Stand-in for androidx.databinding.DataBindingUtil (not served by the registry here). As the
 * generated mapper does, it finds the binding of a layout by the layout's name: layout
 * ticket_option_sell is bound by <package>.databinding.TicketOptionSellBinding.bind(View).
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each layout binds by reflection, and empty underscore-separated parts are dropped from the class
 * name; a missing binding class or static bind(View) throws IllegalArgumentException.
 */
public final class DataBindingUtil {
    private DataBindingUtil() {}

    @NonNull
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (parent != null && attachToParent) {
            parent.addView(root);
        }
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    static <T extends ViewDataBinding> T bind(@NonNull View root, @LayoutRes int layoutId) {
        String name = root.getResources().getResourceEntryName(layoutId);
        StringBuilder className = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        try {
            return (T) Class.forName(className.toString()).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding for layout " + name, e);
        }
    }
}
