/*
 * Parcelable creator that rebuilds an Enclosure through its Parcel constructor; the untyped
 * createFromParcel and newArray just delegate to the typed helpers.
 */
package com.talnomex.tidebicycle.base;

import android.os.Parcel;
import android.os.Parcelable;

class EnclosureCreator implements Parcelable.Creator {

    public Enclosure createEnclosure(Parcel parcel) {
        return new Enclosure(parcel);
    }

    public Object createFromParcel(Parcel parcel) {
        return createEnclosure(parcel);
    }

    public Enclosure[] newEnclosureArray(int size) {
        return new Enclosure[size];
    }

    public Object[] newArray(int size) {
        return newEnclosureArray(size);
    }
}
