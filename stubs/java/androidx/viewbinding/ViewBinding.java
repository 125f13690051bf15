/*
 * Stand-in for androidx.viewbinding.ViewBinding (not served by the registry here): a binding that
 * hands out the root view of the layout it was inflated from.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
