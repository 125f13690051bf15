/*
 * Compares players by last name and, on a tie, by first name, both through
 * RostersTeamComparator.compareLabels. As a result, empty names sort last, and two names that both
 * start with digits sort by that number first. A player without personal data counts as having
 * neither name.
 */
package com.pelnotro.label.gui.fragments.menu.nav_rosters.util;

import com.bfan.sdk.model.Player;
import com.bfan.sdk.model.PlayerPersonal;

import java.util.Comparator;

/**
 * Orders players by last name, then first name; players without names come last.
 */
public class RostersNameComparator implements Comparator<Player> {

    @Override
    public int compare(final Player player1, final Player player2) {
        PlayerPersonal personal1 = player1.getPersonal();
        PlayerPersonal personal2 = player2.getPersonal();
        int result = RostersTeamComparator.compareLabels(personal1 != null ? personal1.getLastName() : null,
                personal2 != null ? personal2.getLastName() : null);
        return result != 0 ? result : RostersTeamComparator.compareLabels(personal1 != null ? personal1.getFirstName() : null,
                personal2 != null ? personal2.getFirstName() : null);
    }
}
