package com.talnomex.tidebicycle.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for BicycleDetail; the typed methods back the untyped Parcelable.Creator ones.
 */
class BicycleDetailCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return createBicycleDetail(parcel);
    }

    public BicycleDetail createBicycleDetail(Parcel parcel) {
        return new BicycleDetail(parcel);
    }

    /**
     * The returned array is a BicycleDetail[], with size null slots.
     */
    public Object[] newArray(int size) {
        return newBicycleDetailArray(size);
    }

    public BicycleDetail[] newBicycleDetailArray(int size) {
        return new BicycleDetail[size];
    }
}
