/*
 * Parcelable notice with id, title, content and creation time, plus the response wrapper that
 * carries a list of notices.
 */
package com.calranix.data

import android.os.Parcel
import android.os.Parcelable

class Notice(var id: Int, var title: String?, var content: String?, var createTime: Long?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(content)
        // writeValue keeps a null createTime distinct from 0; createFromParcel reads it back with
        // readValue in the same field order.
        parcel.writeValue(createTime)
    }

    class Creator : Parcelable.Creator<Notice> {
        override fun createFromParcel(parcel: Parcel): Notice = Notice(parcel.readInt(), parcel.readString(),
            parcel.readString(), parcel.readValue(Long::class.java.classLoader) as Long?)

        override fun newArray(size: Int): Array<Notice?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}

data class NoticeResponseData(var data: ArrayList<Notice>?, var resultCode: Int, var resultMsg: String?)
