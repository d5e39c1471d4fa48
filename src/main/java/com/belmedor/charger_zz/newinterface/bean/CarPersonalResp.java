/*
 * Exposes a car's id, number, default flag, charger kind and bmsVersion read-only, and as a
 * Parcelable it can be passed between Android components.
 */
package com.belmedor.charger_zz.newinterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One car of car/list; status 1 is the default car, chargerType 0 is DC.
 */
public class CarPersonalResp implements Parcelable {
    private String id;
    private String carNo;
    private int status;
    private int chargerType;
    private String bmsVersion;

    public String getId() {
        return id;
    }

    public String getCarNo() {
        return carNo;
    }

    public int getStatus() {
        return status;
    }

    public int getChargerType() {
        return chargerType;
    }

    public String getBmsVersion() {
        return bmsVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five fields in a fixed order, and the Parcel constructor reads them back in that
     * same order; adding or reordering a field in one place but not the other shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.carNo);
        dest.writeInt(this.status);
        dest.writeInt(this.chargerType);
        dest.writeString(this.bmsVersion);
    }

    public CarPersonalResp() {
    }

    /**
     * Strings may be null; Parcel writeString and readString carry a null through unchanged.
     */
    protected CarPersonalResp(Parcel in) {
        this.id = in.readString();
        this.carNo = in.readString();
        this.status = in.readInt();
        this.chargerType = in.readInt();
        this.bmsVersion = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances, and it hands the Parcel
     * to the constructor above.
     */
    public static final Parcelable.Creator<CarPersonalResp> CREATOR = new Parcelable.Creator<CarPersonalResp>() {
        @Override
        public CarPersonalResp createFromParcel(Parcel source) {
            return new CarPersonalResp(source);
        }

        @Override
        public CarPersonalResp[] newArray(int size) {
            return new CarPersonalResp[size];
        }
    };
}
