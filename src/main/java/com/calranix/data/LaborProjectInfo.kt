/*
 * Parcelable project assignment carrying a project id, a project name and a city code.
 */
package com.calranix.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The project a labourer works on.
 */
class LaborProjectInfo(var projectId: Int, var projectName: String?, var cityCode: String?) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Written as projectId, projectName, cityCode; createFromParcel reads them in the same order,
     * so a field added here must be added there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(projectId)
        parcel.writeString(projectName)
        parcel.writeString(cityCode)
    }

    class Creator : Parcelable.Creator<LaborProjectInfo> {
        override fun createFromParcel(parcel: Parcel) =
            LaborProjectInfo(parcel.readInt(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<LaborProjectInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
