/*
 * Holds one period's price and fee as strings and its type as a nested name object, which is
 * flattened to a plain string when the bean is parcelled.
 */
package com.belmedor.charger_zz.newinterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One price period of a station: charging price, service fee and the period's type.
 */
public class ElectricityPriceBean implements Parcelable {
    private String price;
    private String fee;
    private TypeBean type;

    public String getPrice() {
        return price;
    }

    public String getFee() {
        return fee;
    }

    public TypeBean getType() {
        return type;
    }

    /**
     * Has no setter; only the Parcel constructor assigns name, directly, which the outer class may
     * do with a nested class's private field.
     */
    public static class TypeBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.price);
        dest.writeString(this.fee);
        // The type travels as its name; null stays null.
        dest.writeString(this.type == null ? null : this.type.name);
    }

    public ElectricityPriceBean() {
    }

    /**
     * Reads in write order: price, fee, then the type name; a null name leaves type null, so a
     * type whose name was null also comes back as no type at all.
     */
    protected ElectricityPriceBean(Parcel in) {
        this.price = in.readString();
        this.fee = in.readString();
        String typeName = in.readString();
        if (typeName != null) {
            this.type = new TypeBean();
            this.type.name = typeName;
        }
    }

    public static final Parcelable.Creator<ElectricityPriceBean> CREATOR = new Parcelable.Creator<ElectricityPriceBean>() {
        @Override
        public ElectricityPriceBean createFromParcel(Parcel source) {
            return new ElectricityPriceBean(source);
        }

        @Override
        public ElectricityPriceBean[] newArray(int size) {
            return new ElectricityPriceBean[size];
        }
    };
}
