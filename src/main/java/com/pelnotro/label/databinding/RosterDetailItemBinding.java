/*
 * Binds a roster detail item. The constructor finds, each once by id, the scroll parent, three
 * images, the number, name, position and nationality texts, two stats lists, three social text
 * views, a divider, and the bio label and value. inflate works with a parent and an attach flag,
 * while bind wraps an existing view. This class only stores the organization.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Organization;
import com.google.android.material.textview.MaterialTextView;
import com.pelnotro.label.R;

/**
 * Binding of layout roster_detail_item, written by hand as data binding would generate it.
 */
public class RosterDetailItemBinding extends ViewDataBinding {
    @NonNull
    public final NestedScrollView roasterParent;
    @NonNull
    public final AppCompatImageView roasterMvpImage;
    @NonNull
    public final AppCompatImageView roasterImage;
    @NonNull
    public final AppCompatImageView roasterSwipe;
    @NonNull
    public final MaterialTextView roasterNumber;
    @NonNull
    public final MaterialTextView roasterFirstName;
    @NonNull
    public final MaterialTextView roasterLastName;
    @NonNull
    public final MaterialTextView roasterPosition;
    @NonNull
    public final MaterialTextView roasterNationality;
    @NonNull
    public final RecyclerView roasterStatsPersonal;
    @NonNull
    public final MaterialTextView roasterSocialFb;
    @NonNull
    public final MaterialTextView roasterSocialTwitter;
    @NonNull
    public final MaterialTextView roasterSocialInstagram;
    @NonNull
    public final RecyclerView roasterStatsPerformance;
    @NonNull
    public final View itemDivider;
    @NonNull
    public final MaterialTextView roasterBioLabel;
    @NonNull
    public final MaterialTextView roasterBioValue;
    @Nullable
    public Organization organization;

    protected RosterDetailItemBinding(@NonNull View root) {
        super(root);
        // All 17 lookups start from the root, so each id should be unique in the layout.
        // findViewById returns the first match, and it returns null when an id is absent, which
        // leaves a NonNull field null.
        roasterParent = root.findViewById(R.id.roaster_parent);
        roasterMvpImage = root.findViewById(R.id.roaster_mvp_image);
        roasterImage = root.findViewById(R.id.roaster_image);
        roasterSwipe = root.findViewById(R.id.roaster_swipe);
        roasterNumber = root.findViewById(R.id.roaster_number);
        roasterFirstName = root.findViewById(R.id.roaster_first_name);
        roasterLastName = root.findViewById(R.id.roaster_last_name);
        roasterPosition = root.findViewById(R.id.roaster_position);
        roasterNationality = root.findViewById(R.id.roaster_nationality);
        // Two RecyclerViews are held, one for personal stats and one for performance stats, and
        // the binding sets no adapter or layout manager on either.
        roasterStatsPersonal = root.findViewById(R.id.roaster_stats_personal);
        roasterSocialFb = root.findViewById(R.id.roaster_social_fb);
        roasterSocialTwitter = root.findViewById(R.id.roaster_social_twitter);
        roasterSocialInstagram = root.findViewById(R.id.roaster_social_instagram);
        roasterStatsPerformance = root.findViewById(R.id.roaster_stats_performance);
        // itemDivider is typed as a plain View, so any view class in the layout fits it.
        itemDivider = root.findViewById(R.id.item_divider);
        roasterBioLabel = root.findViewById(R.id.roaster_bio_label);
        roasterBioValue = root.findViewById(R.id.roaster_bio_value);
    }

    @NonNull
    public static RosterDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with the parent for layout params but is not attached by the
        // inflater. The returned view is therefore the item root and can go straight to bind.
        View root = inflater.inflate(R.layout.roster_detail_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RosterDetailItemBinding bind(@NonNull View root) {
        return new RosterDetailItemBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Id 4 is the only variable handled. The cast throws ClassCastException on a value that is
        // not an Organization and lets null through.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
