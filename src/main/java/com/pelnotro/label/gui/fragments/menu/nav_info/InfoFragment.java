/*
 * Builds a fixed list from the organization's page URLs without any request. onLoad reads six URLs
 * from GlobalOrganization in a set order, addRow keeps only those that are set, and show displays
 * the result at once.
 */
package com.pelnotro.label.gui.fragments.menu.nav_info;

import android.text.TextUtils;

import com.pelnotro.label.R;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The organization's pages (about, privacy policies, terms, legal mentions, credits), each opened
 * in the browser; the pages the organization has not set are left out.
 */
public class InfoFragment extends MenuListFragment {

    public static InfoFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new InfoFragment(), params);
    }

    @Override
    protected void onLoad() {
        GlobalOrganization organization = GlobalOrganization.getInstance();
        List<Row> rows = new ArrayList<>();
        addRow(rows, R.string.info_about, organization.getAboutTeamURL());
        addRow(rows, R.string.info_policy_club, organization.getPrivacyPolicyTeamURL());
        addRow(rows, R.string.info_policy_bfan, organization.getPrivacyPolicyBFanURL());
        addRow(rows, R.string.info_terms, organization.getTermsAndConditionsURL());
        addRow(rows, R.string.info_legal, organization.getLegalMentionsURL());
        addRow(rows, R.string.info_credits, organization.getCreditsURL());
        show(rows);
    }

    private void addRow(List<Row> rows, int title, String url) {
        // A null or empty URL adds no row. Otherwise the URL is both the subtitle and the target
        // given to link, with null and 0 for the remaining fields.
        if (!TextUtils.isEmpty(url)) rows.add(new Row(getString(title), url, null, 0, link(url)));
    }
}
