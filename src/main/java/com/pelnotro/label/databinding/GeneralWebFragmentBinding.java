/*
 * Holds the single WebView of the web fragment layout, found by id when the binding is built from
 * an inflated or supplied root. inflate takes LayoutInflater's parent and attach arguments but
 * does the attaching itself through addView. The organization is stored as given.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.pelnotro.label.R;

/**
 * Binding of layout general_web_fragment, written by hand as data binding would generate it.
 */
public class GeneralWebFragmentBinding extends ViewDataBinding {
    @NonNull
    public final WebView web;
    @Nullable
    public Organization organization;

    protected GeneralWebFragmentBinding(@NonNull View root) {
        super(root);
        web = root.findViewById(R.id.web);
    }

    @NonNull
    public static GeneralWebFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a parent with attachToRoot false makes the inflater return the inflated root
        // itself rather than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.general_web_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeneralWebFragmentBinding bind(@NonNull View root) {
        return new GeneralWebFragmentBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only id 4 is recognised, and a null value is allowed and clears the organization.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
