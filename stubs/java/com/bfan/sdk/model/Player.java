// Stand-in for the backend SDK's model Player.
package com.bfan.sdk.model;

public class Player {
    private PlayerPersonal personal;
    private PlayerTeam team;
    private PlayerStats stats;
    private PlayerPhotos photos;
    private PlayerSocial social;

    public PlayerPersonal getPersonal() {
        return personal;
    }

    public PlayerTeam getTeam() {
        return team;
    }

    public PlayerStats getStats() {
        return stats;
    }

    public PlayerPhotos getPhotos() {
        return photos;
    }

    public PlayerSocial getSocial() {
        return social;
    }
}
