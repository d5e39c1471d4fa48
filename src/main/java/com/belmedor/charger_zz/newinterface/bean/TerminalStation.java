/*
 * Station entry that can cross process or component boundaries through Android's Parcel. It holds
 * info, centre and a list of price entries, plus distance, electricity text and two pinyin
 * strings. writeToParcel flattens the fields and the protected Parcel constructor rebuilds them,
 * with CREATOR as the entry point Android calls. The two must read and write in exactly the same
 * order.
 */
package com.belmedor.charger_zz.newinterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TerminalStation implements Parcelable {

	/**
	 * Both info and center are written with writeParcelable, so their types must themselves
	 * implement Parcelable.
	 */
	private TerminalInfo info;
	private TerminalCenter center;
	/**
	 * Written as a typed list, so each element must be a Parcelable ElectricityPriceBean with its
	 * own CREATOR.
	 */
	private List<ElectricityPriceBean> electricityPrice;
	private double length;// 到当前点的距离

	private String strElectricity;
	private String upPinyin;
	private String lowerPinyin;

	public TerminalInfo getInfo() {
		return info;
	}

	public void setInfo(TerminalInfo info) {
		this.info = info;
	}

	public TerminalCenter getCenter() {
		return center;
	}

	public void setCenter(TerminalCenter center) {
		this.center = center;
	}

	public List<ElectricityPriceBean> getElectricityPrice() {
		return electricityPrice;
	}

	public void setElectricityPrice(List<ElectricityPriceBean> electricityPrice) {
		this.electricityPrice = electricityPrice;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public String getStrElectricity() {
		return strElectricity;
	}

	public void setStrElectricity(String strElectricity) {
		this.strElectricity = strElectricity;
	}

	public String getUpPinyin() {
		return upPinyin;
	}

	public void setUpPinyin(String upPinyin) {
		this.upPinyin = upPinyin;
	}

	public String getLowerPinyin() {
		return lowerPinyin;
	}

	public void setLowerPinyin(String lowerPinyin) {
		this.lowerPinyin = lowerPinyin;
	}

	@Override
	public String toString() {
		return "TerminalStation{" +
				"info=" + info +
				", center=" + center +
				", electricityPrice=" + electricityPrice +
				", length=" + length +
				", strElectricity='" + strElectricity + '\'' +
				", upPinyin='" + upPinyin + '\'' +
				", lowerPinyin='" + lowerPinyin + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are packed into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the wire format: info, center, price list, length, then the three
		// strings. The Parcel constructor must read the same sequence, or every later value shifts
		// to the wrong field.
		dest.writeParcelable(this.info, flags);
		dest.writeParcelable(this.center, flags);
		dest.writeTypedList(this.electricityPrice);
		dest.writeDouble(this.length);
		dest.writeString(this.strElectricity);
		dest.writeString(this.upPinyin);
		dest.writeString(this.lowerPinyin);
	}

	public TerminalStation() {
	}

	protected TerminalStation(Parcel in) {
		// Reads mirror writeToParcel one to one; each class loader lets the nested Parcelable
		// types be found when unmarshalling.
		this.info = in.readParcelable(TerminalInfo.class.getClassLoader());
		this.center = in.readParcelable(TerminalCenter.class.getClassLoader());
		// Rebuilds the list through ElectricityPriceBean.CREATOR; a null list written by
		// writeTypedList comes back as null.
		this.electricityPrice = in.createTypedArrayList(ElectricityPriceBean.CREATOR);
		this.length = in.readDouble();
		this.strElectricity = in.readString();
		this.upPinyin = in.readString();
		this.lowerPinyin = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<TerminalStation> CREATOR = new Parcelable.Creator<TerminalStation>() {
		@Override
		public TerminalStation createFromParcel(Parcel source) {
			return new TerminalStation(source);
		}

		@Override
		public TerminalStation[] newArray(int size) {
			return new TerminalStation[size];
		}
	};
}
