package com.talnomex.tidebicycle.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fence from the server. way ends in "1" for a polygon whose "lng,lat;..." points are in
 * lolatitude, or in "2" for a keyword fence of keyword, POI type and city; getType gives that last
 * character, while setType takes the POI type that getPoiType returns.
 */
public class Enclosure implements Parcelable {
	public static final Parcelable.Creator CREATOR = new EnclosureCreator();
	private String id;
	private String way;
	private String lolatitude;
	private String keyword;
	private String poiType;
	private String city;

	public Enclosure() {
	}

	/**
	 * Must read in the same order writeToParcel writes, because Parcel strings are matched by
	 * position.
	 */
	Enclosure(Parcel parcel) {
		id = parcel.readString();
		way = parcel.readString();
		lolatitude = parcel.readString();
		keyword = parcel.readString();
		poiType = parcel.readString();
		city = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(way);
		parcel.writeString(lolatitude);
		parcel.writeString(keyword);
		parcel.writeString(poiType);
		parcel.writeString(city);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	public String getType() {
		// Last character of way, e.g. "01" gives "1". An empty way throws
		// StringIndexOutOfBoundsException and a null way throws NullPointerException.
		return way.substring(way.length() - 1);
	}

	public String getPoints() {
		return lolatitude;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getPoiType() {
		return poiType;
	}

	public String getCity() {
		return city;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public void setLolatitude(String lolatitude) {
		this.lolatitude = lolatitude;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Stores the POI type, not the value getType returns.
	 */
	public void setType(String poiType) {
		this.poiType = poiType;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
