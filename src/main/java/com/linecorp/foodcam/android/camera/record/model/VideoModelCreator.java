/*
 * Rebuilds a VideoModel from a Parcel through its Parcel constructor and allocates VideoModel
 * arrays; it serves as VideoModel.CREATOR.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoModelCreator implements Parcelable.Creator {
    @Override
    public final VideoModel createFromParcel(Parcel parcel) {
        return new VideoModel(parcel);
    }

    @Override
    public final VideoModel[] newArray(int size) {
        return new VideoModel[size];
    }
}
