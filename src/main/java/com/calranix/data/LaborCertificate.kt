/*
 * Parcelable labourer certificate carrying an id, a licence name and a licence number.
 */
package com.calranix.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A labourer's licence or certificate.
 */
class LaborCertificate(var id: Int, var licenseName: String?, var licenseNumber: String?) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written as id, name, number; createFromParcel reads them back in the same order,
     * so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(licenseName)
        parcel.writeString(licenseNumber)
    }

    class Creator : Parcelable.Creator<LaborCertificate> {
        override fun createFromParcel(parcel: Parcel) =
            LaborCertificate(parcel.readInt(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<LaborCertificate?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
