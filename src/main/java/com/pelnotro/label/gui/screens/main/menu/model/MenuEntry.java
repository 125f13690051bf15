package com.pelnotro.label.gui.screens.main.menu.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.OrganizationMenuItem;
import com.pelnotro.label.gui.screens.main.menu.config.MenuOption;
import com.pelnotro.label.utils.language.AppTranslate;

/**
 * One entry of the bottom or side menu: an organization menu item together with the MenuOption
 * of its type, which gives the entry's default title, its icon and its action.
 */
public class MenuEntry {

    private final MenuOption menuOption;
    private final String title;
    private final String url;
    private final boolean useEmbeddedWeb;
    private final boolean loggedAccess;

    private MenuEntry(@NonNull final MenuOption menuOption, @NonNull final OrganizationMenuItem item) {
        this.menuOption = menuOption;
        this.title = AppTranslate.getInstance().getTranslatedValue(item.getTitleTranslations(), item.getTitle());
        this.url = item.getUrl();
        this.useEmbeddedWeb = item.getUseEmbeddedWeb();
        this.loggedAccess = item.getLoggedAccess();
    }

    /**
     * The entry of an organization menu item, or null when the app has no option for its type.
     */
    @Nullable
    public static MenuEntry from(@NonNull final OrganizationMenuItem item) {
        final MenuOption option = MenuOption.getMenuOptionByType(item.getType());
        return option != null ? new MenuEntry(option, item) : null;
    }

    @NonNull
    public MenuOption getMenuOption() {
        return menuOption;
    }

    /**
     * The item's own (translated) title, else the option's title.
     */
    public String getTitle() {
        return !TextUtils.isEmpty(title) ? title : menuOption.getMenuTitle();
    }

    public String getUrl() {
        return url;
    }

    public boolean isUseEmbeddedWeb() {
        return useEmbeddedWeb;
    }

    public boolean isLoggedAccess() {
        return loggedAccess;
    }
}
