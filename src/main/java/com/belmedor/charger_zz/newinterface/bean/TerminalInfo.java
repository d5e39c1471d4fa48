/*
 * Holds one station's details read-only (id, name, address, image, price, branch counts, rating,
 * opening times and favourite status) and parcels all eleven fields so the station can be passed
 * between Android components.
 */
package com.belmedor.charger_zz.newinterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Station details of station/list; status 1 means the customer has the station in favourites.
 */
public class TerminalInfo implements Parcelable {
    private String id;
    private String name;
    private String address;
    private String image;
    private String price;
    /**
     * totalNumBranch and idleNumBranch are separate counts; nothing here keeps idle at or below
     * total.
     */
    private int totalNumBranch;
    private int idleNumBranch;
    /**
     * A float, so fractional averages such as 4.5 survive.
     */
    private float commentLevel;
    /**
     * The opening times are strings and are not parsed here; their format is whatever the source
     * supplies.
     */
    private String startOpenTime;
    private String endOpenTime;
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public int getTotalNumBranch() {
        return totalNumBranch;
    }

    public int getIdleNumBranch() {
        return idleNumBranch;
    }

    public float getCommentLevel() {
        return commentLevel;
    }

    public String getStartOpenTime() {
        return startOpenTime;
    }

    public String getEndOpenTime() {
        return endOpenTime;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is fixed: five strings, two ints, a float, two strings, then an int; the Parcel
     * constructor below repeats it exactly, and any mismatch misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.image);
        dest.writeString(this.price);
        dest.writeInt(this.totalNumBranch);
        dest.writeInt(this.idleNumBranch);
        dest.writeFloat(this.commentLevel);
        dest.writeString(this.startOpenTime);
        dest.writeString(this.endOpenTime);
        dest.writeInt(this.status);
    }

    public TerminalInfo() {
    }

    /**
     * Null strings survive the round trip because Parcel writeString and readString carry null.
     */
    protected TerminalInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.image = in.readString();
        this.price = in.readString();
        this.totalNumBranch = in.readInt();
        this.idleNumBranch = in.readInt();
        this.commentLevel = in.readFloat();
        this.startOpenTime = in.readString();
        this.endOpenTime = in.readString();
        this.status = in.readInt();
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances; it hands the Parcel to the
     * constructor above.
     */
    public static final Parcelable.Creator<TerminalInfo> CREATOR = new Parcelable.Creator<TerminalInfo>() {
        @Override
        public TerminalInfo createFromParcel(Parcel source) {
            return new TerminalInfo(source);
        }

        @Override
        public TerminalInfo[] newArray(int size) {
            return new TerminalInfo[size];
        }
    };
}
