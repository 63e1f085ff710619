package com.talnomex.tidebicycle.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Enclosure; the typed methods back the untyped Parcelable.Creator ones.
 */
class EnclosureCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return createEnclosure(parcel);
    }

    public Enclosure createEnclosure(Parcel parcel) {
        return new Enclosure(parcel);
    }

    /**
     * The returned array is an Enclosure[], with size null slots.
     */
    public Object[] newArray(int size) {
        return newEnclosureArray(size);
    }

    public Enclosure[] newEnclosureArray(int size) {
        return new Enclosure[size];
    }
}
