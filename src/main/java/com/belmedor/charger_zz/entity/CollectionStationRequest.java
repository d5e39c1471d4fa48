/*
 * Builds the favourite toggle from three parts: the inherited customer, a FavoritesBean holding
 * the status code and a StationBean holding the station id.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.BaseRequest;

/**
 * Adds (status 1) or removes (status 2) a favourite station through favorites/favorites.
 */
public class CollectionStationRequest extends BaseRequest {
    /**
     * Both parts are write-only here; no getters exist, so nothing can be read back through this
     * class.
     */
    private FavoritesBean favorites;
    private StationBean station;

    public void setFavorites(FavoritesBean favorites) {
        this.favorites = favorites;
    }

    public void setStation(StationBean station) {
        this.station = station;
    }

    public static class FavoritesBean {
        private int status;

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class StationBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }
}
