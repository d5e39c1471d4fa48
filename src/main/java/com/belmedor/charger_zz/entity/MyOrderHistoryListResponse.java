/*
 * Holds a success flag, a message and a list of past bookings, each with its station, its booking
 * time as a string and a status object.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.Station;
import com.belmedor.charger_zz.newinterface.bean.Status;

import java.util.List;

/**
 * The bookings of cusreservation/userBookList.
 */
public class MyOrderHistoryListResponse {
    private boolean state;
    private String message;
    /**
     * Stays null unless set, so it needs a null check before iterating.
     */
    private List<Data> data;

    public boolean isState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private Station station;
        private String bookTime;
        private Status status;

        public Station getStation() {
            return station;
        }

        public String getBookTime() {
            return bookTime;
        }

        public Status getStatus() {
            return status;
        }
    }
}
