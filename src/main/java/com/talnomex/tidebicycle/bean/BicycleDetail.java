/*
 * Parcelable record of one bike marker made of four strings. writeToParcel and the Parcel
 * constructor use the same order: number, latitude, longitude, licensePlate. CREATOR rebuilds an
 * object through that package-private constructor, and the setters fill it for other uses.
 */
package com.talnomex.tidebicycle.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bike shown as a map marker; the number set with setNumber is read as the serial number.
 * Coordinates are kept as text.
 */
public class BicycleDetail implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BicycleDetailCreator();
	private String number;
	private String latitude;
	private String longitude;
	private String licensePlate;

	public BicycleDetail() {
	}

	/**
	 * Reads must follow the write order exactly; swapping two of them would silently swap those
	 * fields on the receiving side.
	 */
	BicycleDetail(Parcel parcel) {
		number = parcel.readString();
		latitude = parcel.readString();
		longitude = parcel.readString();
		licensePlate = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(number);
		parcel.writeString(latitude);
		parcel.writeString(longitude);
		parcel.writeString(licensePlate);
	}

	@Override
	public int describeContents() {
		// No file descriptors are held, so no flags are reported.
		return 0;
	}

	public String getSerialNumber() {
		return number;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
}
