/*
 * Base of the list screens. onFragmentReady attaches the shared adapter, then calls the subclass's
 * onLoad, which starts an observer. The observer runs either through load, for a single client
 * call, or with a callback built by showing or callback. Results pass through show, which sets the
 * adapter's rows and lets onShowNoDataCheck decide on the no-data view. The loader stays up from
 * onStart to onDone, and failures go to onShowError. The static helpers read the client and the
 * global organization and user. The row builders turn SDK models into Rows whose taps open an
 * event, a share or a browser page.
 */
package com.pelnotro.label.gui.fragments.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bfan.sdk.BFanApiClient;
import com.bfan.sdk.model.Asset;
import com.bfan.sdk.model.ComCard;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.Partner;
import com.bfan.sdk.model.Post;
import com.bfan.sdk.model.Reward;
import com.bfan.sdk.model.ShopProduct;
import com.bfan.sdk.model.User;
import com.bfan.sdk.model.Video;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.databinding.MenuListFragmentBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.base.fragment.BaseFragment;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.screens.event.EventCenterScreen;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.logic.services.amazon.AmazonSwitchManager;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.browser.CustomTabs;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.gson.AppGson;
import com.pelnotro.label.utils.language.AppTranslate;
import com.pelnotro.label.utils.share.AppShare;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Base of the menu's content screens: one plain list (layout menu_list_fragment) filled from an
 * observer run on open, with the loader while it runs, the no-data view when it brings nothing
 * and failures sent to onShowError.
 */
public abstract class MenuListFragment extends BaseFragment<MenuListFragmentBinding> {

    /**
     * A single adapter serves the fragment's whole life; each show replaces its rows.
     */
    protected final MenuListAdapter adapter = new MenuListAdapter();

    /**
     * Puts the analytics params in the arguments, as the screen event reads them.
     */
    @NonNull
    protected static <F extends Fragment> F withParams(@NonNull final F fragment, @Nullable final AwsAnalyticsParams params) {
        // Existing arguments are reused, so keys a subclass put there before, such as EXTRA_TYPE,
        // are kept alongside the JSON-serialized params.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putString("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(params));
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected MenuListFragmentBinding getContent(LayoutInflater inflater, ViewGroup contents, boolean attachToRoot) {
        return MenuListFragmentBinding.inflate(inflater, contents, attachToRoot);
    }

    @Override
    public void onFragmentReady(MenuListFragmentBinding binding) {
        // The adapter is attached before onLoad, so the first show already has a list to fill.
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
        onLoad();
    }

    /**
     * Starts the screen's observer.
     */
    protected abstract void onLoad();

    // ---- LIST

    protected void show(@NonNull final List<Row> rows) {
        adapter.setRows(rows);
        // The no-data check runs after the adapter has the new rows, using the same list.
        onShowNoDataCheck(rows);
    }

    /**
     * The callback that shows an observer's result as rows.
     */
    @NonNull
    protected <T> BaseObs.BaseObsCallback<T> showing(@NonNull final Function<T, List<Row>> rows) {
        // A null result becomes an empty list, so the rows function never sees null.
        return callback(t -> show(t != null ? rows.apply(t) : new ArrayList<>()));
    }

    /**
     * The callback that shows the loader while an observer runs, hands its result on and sends
     * its failure to onShowError.
     */
    @NonNull
    protected <T> BaseObs.BaseObsCallback<T> callback(@NonNull final Consumer<T> result) {
        return new BaseObs.BaseObsCallback<T>() {
            @Override
            public void onStart() {
                onShowLoad(true);
            }

            @Override
            public void onDone() {
                onHideLoad();
            }

            @Override
            public void onSuccess(@Nullable T t) {
                // The result is dropped once the fragment is no longer added, because show and the
                // row functions use its resources.
                if (isAdded()) result.accept(t);
            }

            @Override
            public void onFailure(@Nullable Throwable e) {
                onShowError(e);
            }
        };
    }

    /**
     * Runs one call on the backend client for this screen's lifetime and shows its result.
     */
    @NonNull
    protected <T> BaseObs<T> load(@NonNull final Callable<T> call, @NonNull final Function<T, List<Row>> rows) {
        // The empty braces make an anonymous BaseObs subclass around a deferred Callable. The
        // observer is returned so callers can stop it, as CalendarFragment does before loading a
        // new filter.
        return new BaseObs<T>(new BaseObsParams.Builder<>(Observable.fromCallable(call)).build(), showing(rows)) {
        }.start(getLifecycle());
    }

    @NonNull
    protected static BFanApiClient api() {
        // Every list screen calls the backend through the authenticated client that
        // AmazonSwitchManager provides.
        return AmazonSwitchManager.getInstance().getAuthBFanApiClient();
    }

    @NonNull
    protected static String org() {
        return GlobalOrganization.getInstance().getOrganizationId();
    }

    @NonNull
    protected static String segments() {
        return GlobalUser.getInstance().getSegmentsAsString();
    }

    @NonNull
    protected static String text(@Nullable final Object value) {
        // Null becomes "" and anything else becomes String.valueOf, so a price of 9.5 reads "9.5".
        return value != null ? String.valueOf(value) : "";
    }

    // ---- ROWS

    @NonNull
    protected static <T> List<Row> rows(@Nullable final List<T> items, @NonNull final Function<T, Row> row) {
        // Null items give an empty list instead of failing, and one row is built per item in
        // order.
        List<Row> rows = new ArrayList<>();
        if (items != null) {
            for (T item : items) rows.add(row.apply(item));
        }
        return rows;
    }

    /**
     * The teams and score (or the event's title), its time and place; a tap opens the event center.
     */
    @NonNull
    protected static Row eventRow(@NonNull final Event event) {
        String title = AppTranslate.getInstance().getTranslatedValue(event.getTitleTranslations(), event.getTitle());
        // Scores show only when both teams have one: "Home 2 - 1 Away", otherwise "Home - Away".
        // Without both teams, the translated title stays.
        if (event.getHomeTeam() != null && event.getAwayTeam() != null) {
            title = event.getHomeTeam().getScore() != null && event.getAwayTeam().getScore() != null
                    ? event.getHomeTeam().getName() + " " + event.getHomeTeam().getScore() + " - " + event.getAwayTeam().getScore() + " " + event.getAwayTeam().getName()
                    : event.getHomeTeam().getName() + " - " + event.getAwayTeam().getName();
        }
        String when = AppDate.TIME.fromMilliseconds(event.getStartsAt(), "dd MMM yyyy HH:mm");
        // The location is appended as "when · location" only when it isn't empty.
        return new Row(title, TextUtils.isEmpty(event.getLocation()) ? when : when + " · " + event.getLocation(), null, 0,
                () -> EventCenterScreen.openScreen(event, new AwsAnalyticsParams.Builder().withId(event.getId()).build()));
    }

    /**
     * A tap shares the post.
     */
    @NonNull
    protected static Row postRow(@NonNull final Post post) {
        // An empty title falls back to the post's social value.
        return new Row(TextUtils.isEmpty(post.getTitle()) ? post.getSocial() : post.getTitle(), post.getMessage(), post.getImage(), 0,
                () -> AppShare.sharePost(AppApplication.getCompactActivity(), post));
    }

    @NonNull
    protected static Row partnerRow(@NonNull final Partner partner) {
        // link returns null for an empty URL, which leaves such rows without a tap.
        return new Row(partner.getName(), null, partner.getThumbBanner(), 0, link(partner.getUrl()));
    }

    @NonNull
    protected static Row videoRow(@NonNull final Video video) {
        return new Row(video.getTitle(), AppDate.TIME.fromMilliseconds(video.getPublishedAt(), "dd MMM yyyy"), video.getThumbnail(), 0, link(video.getUrl()));
    }

    @NonNull
    protected static Row assetRow(@NonNull final Asset asset) {
        // The asset's URL serves both as the image and as the page a tap opens.
        return new Row(asset.getTitle(), null, asset.getUrl(), 0, link(asset.getUrl()));
    }

    @NonNull
    protected static Row rewardRow(@NonNull final Reward reward) {
        // Reward rows have no action, so they aren't clickable.
        return new Row(AppTranslate.getInstance().getTranslatedValue(reward.getTitleTranslations(), reward.getTitle()), null, reward.getImage());
    }

    @NonNull
    protected static Row cardRow(@NonNull final ComCard card) {
        return new Row(card.getTitle(), null, card.getImage(), 0, link(card.getUrl()));
    }

    @NonNull
    protected static Row productRow(@NonNull final ShopProduct product) {
        // The subtitle is "category · price"; a null price leaves "category · ".
        return new Row(AppTranslate.getInstance().getTranslatedValue(product.getNameTranslations(), product.getName()),
                AppTranslate.getInstance().getTranslatedValue(product.getCategoryTranslations(), product.getCategory()) + " · " + text(product.getPrice()),
                product.getImage(), 0, link(product.getUrl()));
    }

    /**
     * Opens the page in the browser; no action without a URL.
     */
    @Nullable
    protected static Runnable link(@Nullable final String url) {
        // Returning null rather than an empty Runnable is what makes MenuListAdapter render the
        // row as not clickable.
        return TextUtils.isEmpty(url) ? null : () -> CustomTabs.getInstance().openCustomTab(url);
    }

    // ---- BASE FRAGMENT

    @Override
    public void onBundle(Bundle bundle) {
    }

    /**
     * These base hooks are left empty here; subclasses override the ones they need.
     */
    @Override
    public void onInitActionBar() {
    }

    @Override
    public void onInitComponents() {
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {
    }

    @Override
    public void onUserUpdate(User user) {
    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged status) {
    }
}
