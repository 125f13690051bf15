package com.pelnotro.label.gui.fragments.menu.nav_rosters.util;

import com.bfan.sdk.model.Player;

import java.util.Comparator;

/**
 * Orders players by their position ("1- Goalkeeper", "2- Defender"...); players without a
 * position come last.
 */
public class RostersPositionComparator implements Comparator<Player> {

    @Override
    public int compare(final Player player1, final Player player2) {
        return RostersTeamComparator.compareLabels(player1.getTeam() != null ? player1.getTeam().getPosition() : null,
                player2.getTeam() != null ? player2.getTeam().getPosition() : null);
    }
}
