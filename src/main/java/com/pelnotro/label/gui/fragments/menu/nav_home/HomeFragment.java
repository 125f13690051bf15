/*
 * Builds the home list from two sources. The HomeData header gives one row per event, with a count
 * of its games. Each block of the organization's HomePageStructure that has items gives a title
 * row followed by its item rows. onLoad starts a HomeDataObserver with the current structure and
 * keeps it so the next load can stop it first, and each organization update triggers a reload.
 * getRows does the mapping, and getBlockRows picks the row builder for each block type.
 */
package com.pelnotro.label.gui.fragments.menu.nav_home;

import androidx.annotation.NonNull;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Game;
import com.bfan.sdk.model.HomePageStructure;
import com.bfan.sdk.model.HomePageStructureBlock;
import com.bfan.sdk.model.Organization;
import com.pelnotro.label.R;
import com.pelnotro.label.config.internal.HomeBlockType;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.models.HomeBlocksData;
import com.pelnotro.label.logic.models.HomeData;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.sequentially.HomeDataObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.language.AppTranslate;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page: the header events with their games, then each block of the organization's
 * home page structure that has items, in the structure's order.
 */
public class HomeFragment extends MenuListFragment {

    /**
     * The home data observer started by the last onLoad, kept so that it is stopped before a new
     * one starts.
     */
    private BaseObs<?> observer;

    public static HomeFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new HomeFragment(), params);
    }

    @Override
    protected void onLoad() {
        // The structure is read once and given both to the observer and to getRows, so the blocks
        // drawn follow the same structure the data was requested with.
        HomePageStructure structure = GlobalOrganization.getInstance().getHomepage();
        if (observer != null) observer.stop();
        observer = new HomeDataObserver(structure, showing(data -> getRows(structure, data))).start(getLifecycle());
    }

    /**
     * The organization's modules and home page structure choose the blocks, so they load again.
     */
    @Override
    public void onOrganizationUpdate(Organization organization) {
        onLoad();
    }

    @NonNull
    private List<Row> getRows(HomePageStructure structure, @NonNull HomeData data) {
        List<Row> rows = new ArrayList<>();
        if (data.getHeader() != null) {
            // Events keep the header's order. Each event's games are looked up by its id in the
            // header's game map.
            for (Event event : data.getHeader().getEvents()) {
                Row row = eventRow(event);
                List<Game> games = data.getHeader().getGames().get(event.getId());
                // An event with no map entry or an empty list keeps its plain row. Otherwise the
                // subtitle gains a plural count: with 3 games it becomes the old subtitle, " · "
                // and the home_games plural for 3. The new row keeps title and action, and passes
                // null and 0 for the other two fields.
                rows.add(games == null || games.isEmpty() ? row : new Row(row.title,
                        row.subtitle + " · " + getResources().getQuantityString(R.plurals.home_games, games.size(), games.size()),
                        null, 0, row.action));
            }
        }
        // Block rows are skipped when the structure, its block list or the fetched block data is
        // missing; the header rows still show.
        if (structure != null && structure.getBlocks() != null && data.getBlocks() != null) {
            for (HomePageStructureBlock block : structure.getBlocks()) {
                List<Row> items = getBlockRows(block.getType(), data.getBlocks());
                // A block with no rows adds nothing, not even its title, so empty sections never
                // appear.
                if (!items.isEmpty()) {
                    // The title row takes the block title's translation, with the plain title
                    // given as the fallback argument.
                    rows.add(new Row(AppTranslate.getInstance().getTranslatedValue(block.getTitleTranslations(), block.getTitle()), null, null));
                    rows.addAll(items);
                }
            }
        }
        return rows;
    }

    @NonNull
    private static List<Row> getBlockRows(String type, @NonNull HomeBlocksData blocks) {
        // The block type string is checked against each HomeBlockType in turn. News and social
        // posts share postRow, and next matches and last results share eventRow.
        if (HomeBlockType.BLOCK_NEWS.getType().equals(type)) return rows(blocks.getNews(), MenuListFragment::postRow);
        if (HomeBlockType.BLOCK_SOCIALS.getType().equals(type)) return rows(blocks.getPosts(), MenuListFragment::postRow);
        if (HomeBlockType.BLOCK_PARTNERS.getType().equals(type)) return rows(blocks.getPartners(), MenuListFragment::partnerRow);
        if (HomeBlockType.BLOCK_VIDEOS.getType().equals(type)) return rows(blocks.getVideos(), MenuListFragment::videoRow);
        if (HomeBlockType.BLOCK_PHOTOS.getType().equals(type)) return rows(blocks.getPhotos(), MenuListFragment::assetRow);
        if (HomeBlockType.BLOCK_REWARDS.getType().equals(type)) return rows(blocks.getRewards(), MenuListFragment::rewardRow);
        if (HomeBlockType.BLOCK_COM_CARDS.getType().equals(type)) return rows(blocks.getComCards(), MenuListFragment::cardRow);
        if (HomeBlockType.BLOCK_STORE.getType().equals(type)) return rows(blocks.getProducts(), MenuListFragment::productRow);
        if (HomeBlockType.BLOCK_NEXT_MATCHES.getType().equals(type)) return rows(blocks.getEvents(), MenuListFragment::eventRow);
        if (HomeBlockType.BLOCK_LAST_RESULTS.getType().equals(type)) return rows(blocks.getLastResults(), MenuListFragment::eventRow);
        // An unknown or null type lands here as an empty list, which getRows treats as a block to
        // skip.
        return new ArrayList<>();
    }
}
