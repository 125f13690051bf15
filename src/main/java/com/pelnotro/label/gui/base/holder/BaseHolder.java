package com.pelnotro.label.gui.base.holder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ActivityUtils;
import com.pelnotro.label.gui.base.screen.BaseScreen;

/**
 * A list row holding its binding and the adapter that shows it.
 */
public abstract class BaseHolder<VB extends ViewBinding, A extends RecyclerView.Adapter<?>> extends RecyclerView.ViewHolder {

    private final VB binding;
    private final A adapter;

    public BaseHolder(@NonNull VB binding, A adapter) {
        super(binding.getRoot());
        this.binding = binding;
        this.adapter = adapter;
    }

    public VB getBinding() {
        return binding;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * The screen the row is shown in.
     */
    public BaseScreen<?> getBaseScreen() {
        return (BaseScreen<?>) ActivityUtils.getActivityByContext(itemView.getContext());
    }
}
