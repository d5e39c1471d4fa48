package com.belmedor.charger_zz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "cityinfo" result of the city picker; the list screen only checks that it came back.
 */
public class CityInfoBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public CityInfoBean() {
    }

    protected CityInfoBean(Parcel in) {
    }

    public static final Parcelable.Creator<CityInfoBean> CREATOR = new Parcelable.Creator<CityInfoBean>() {
        @Override
        public CityInfoBean createFromParcel(Parcel source) {
            return new CityInfoBean(source);
        }

        @Override
        public CityInfoBean[] newArray(int size) {
            return new CityInfoBean[size];
        }
    };
}
