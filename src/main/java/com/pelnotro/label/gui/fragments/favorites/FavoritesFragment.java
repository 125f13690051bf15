/*
 * Lists the user's choices for the FavoritesType read from the arguments. Only LANGUAGES fills
 * rows: each language from the favorites_languages array, named in itself, with a check icon on
 * the current locale code. A tap stores the new locale in AppPreferences and reruns onLoad to
 * rebuild the list.
 */
package com.pelnotro.label.gui.fragments.favorites;

import android.os.Bundle;

import com.pelnotro.label.R;
import com.pelnotro.label.config.internal.FavoritesType;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.models.AppLocale;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's choices of one kind. LANGUAGES: the languages the app offers, each in its own
 * language, the current one checked; a tap makes it the app's language.
 */
public class FavoritesFragment extends MenuListFragment {

    /**
     * Stays null until onBundle finds EXTRA_TYPE. With no type, or any type but LANGUAGES, onLoad
     * shows an empty list.
     */
    private FavoritesType type;

    public static FavoritesFragment newInstance(FavoritesType type, AwsAnalyticsParams params) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        // The type is stored as the enum's name; withParams then adds its key to this same Bundle.
        args.putString("EXTRA_TYPE", type.name());
        fragment.setArguments(args);
        return withParams(fragment, params);
    }

    @Override
    public void onBundle(Bundle bundle) {
        // valueOf turns the stored name back into the enum constant.
        if (bundle != null && bundle.getString("EXTRA_TYPE") != null) type = FavoritesType.valueOf(bundle.getString("EXTRA_TYPE"));
    }

    @Override
    protected void onLoad() {
        List<Row> rows = new ArrayList<>();
        if (type == FavoritesType.LANGUAGES) {
            // The name is fully qualified because the imported AppLocale is the model class stored
            // in preferences.
            String current = com.pelnotro.label.utils.language.AppLocale.getInstance().getLocaleCode();
            for (String code : getResources().getStringArray(R.array.favorites_languages)) {
                Locale locale = new Locale(code);
                // Each language is named in its own locale, and the first letter is uppercased
                // with that locale's rules: code "fr" gives "français", shown as "Français".
                String name = locale.getDisplayLanguage(locale);
                rows.add(new Row(name.substring(0, 1).toUpperCase(locale) + name.substring(1), null, null,
                        code.equals(current) ? android.R.drawable.checkbox_on_background : 0, () -> {
                    AppPreferences.getInstance().setAppLocale(new AppLocale(code));
                    // Rerunning onLoad rebuilds the rows against the locale code as it now stands,
                    // so the check can follow the new choice.
                    onLoad();
                }));
            }
        }
        show(rows);
    }
}
