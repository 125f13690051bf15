package com.pelnotro.label.gui.fragments.menu.nav_rosters.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bfan.sdk.model.Player;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders players by their team group ("1- Goalkeepers", "2- Defenders"...); players without a
 * group come last.
 */
public class RostersTeamComparator implements Comparator<Player> {

    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+)");

    @Override
    public int compare(final Player player1, final Player player2) {
        return compareLabels(player1.getTeam() != null ? player1.getTeam().getGroup() : null,
                player2.getTeam() != null ? player2.getTeam().getGroup() : null);
    }

    /**
     * Labels that both start with a number ("2- Defenders") are ordered by it, others by their
     * text, ignoring case; empty labels come last.
     */
    static int compareLabels(@Nullable final String label1, @Nullable final String label2) {
        if (TextUtils.isEmpty(label1) || TextUtils.isEmpty(label2)) {
            return Boolean.compare(TextUtils.isEmpty(label1), TextUtils.isEmpty(label2));
        }
        Matcher number1 = LEADING_NUMBER.matcher(label1);
        Matcher number2 = LEADING_NUMBER.matcher(label2);
        if (number1.find() && number2.find()) {
            int result = Long.compare(Long.parseLong(number1.group(1)), Long.parseLong(number2.group(1)));
            if (result != 0) return result;
        }
        return label1.compareToIgnoreCase(label2);
    }
}
