/*
 * Pairs a CommentContent with the target station, which is given only by its id, on top of the
 * inherited customer.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.BaseRequest;

/**
 * A station comment for comment/add.
 */
public class CommentRequest extends BaseRequest {
    private CommentContent comment;
    private StationBean station;

    public void setComment(CommentContent comment) {
        this.comment = comment;
    }

    public void setStation(StationBean station) {
        this.station = station;
    }

    /**
     * This class is separate from CollectionStationRequest.StationBean, though both have the same
     * single id field, so changing one leaves the other as it is.
     */
    public static class StationBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }
}
