/*
 * Holds a station's coordinates read-only and parcels them as two doubles so the position can be
 * passed between Android components.
 */
package com.belmedor.charger_zz.newinterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Station position: x is the longitude, y the latitude.
 */
public class TerminalCenter implements Parcelable {
    /**
     * A position that was never set stays at 0.0, 0.0.
     */
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes x then y; the Parcel constructor must read them in the same order, or longitude and
     * latitude swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
    }

    public TerminalCenter() {
    }

    protected TerminalCenter(Parcel in) {
        this.x = in.readDouble();
        this.y = in.readDouble();
    }

    public static final Parcelable.Creator<TerminalCenter> CREATOR = new Parcelable.Creator<TerminalCenter>() {
        @Override
        public TerminalCenter createFromParcel(Parcel source) {
            return new TerminalCenter(source);
        }

        @Override
        public TerminalCenter[] newArray(int size) {
            return new TerminalCenter[size];
        }
    };
}
