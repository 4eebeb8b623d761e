/*
 * Holds one labor worker's identity, contact, project and certificate details and lets the record
 * pass between Android components as a Parcelable. writeToParcel flattens the fields into a Parcel
 * in a fixed order, and the nested Creator reads them back in that same order to rebuild the
 * object through the constructor. Strings carry null themselves, while the nullable Int and the
 * list are preceded by a presence flag. The project and the certificates are nested Parcelables.
 */
package com.calranix.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is mutable and all but id are nullable. certificateType defaults to 11 only when
 * a caller omits it; createFromParcel always passes it explicitly, so a null that was written
 * stays null.
 */
class LaborInfo(var id: Int,// ID
                var userName: String?,// 真实姓名
                var spell: String?,// 姓名拼音
                var gender: String?,// 性别
                var nationality: String?,// 国籍
                var birthday: String?,// 出生日期
                var residenceAddress: String?,// 户籍地址
                var certificateType: Int? = 11,// 证件类型
                var cardNumber: String?,// 证件号
                var certificateValidatyStart: String?,// 有效期限开始时间
                var certificateValidatyEnd: String?,// 有效期限结束时间
                var mobile: String?,// 手机号
                var residenceTel: String?,// 现居住地电话
                var contact: String?,// 紧急联系人
                var contactMobile: String?,// 联系人手机
                var maritalStatus: String?,// 婚姻状态
                var education: String?,// 文化程度
                var political: String?,// 政治面貌
                var avatar: String?,
                var idCardFont: String?,// 身份证正面照地址
                var idCardBack: String?,// 身份证反面照地址
                var unitCode: String?,// 点名条码
                var prjLaborEntity: LaborProjectInfo?,//劳务所在的项目
                var licenseEntityList:ArrayList<LaborCertificate>?,
                var creditLevel: String?,//诚信等级
                var alpha: String?


) : Parcelable {
    /**
     * Returning 0 declares that the written fields hold no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is a contract with createFromParcel. Adding, removing or reordering
     * one write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(userName)
        parcel.writeString(spell)
        parcel.writeString(gender)
        parcel.writeString(nationality)
        parcel.writeString(birthday)
        parcel.writeString(residenceAddress)
        // A Parcel has no null form for an Int, so a flag comes first: 11 is written as 1, 11 and
        // null is written as a lone 0.
        if (certificateType != null) {
            parcel.writeInt(1)
            parcel.writeInt(certificateType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cardNumber)
        parcel.writeString(certificateValidatyStart)
        parcel.writeString(certificateValidatyEnd)
        parcel.writeString(mobile)
        parcel.writeString(residenceTel)

        parcel.writeString(contact)
        parcel.writeString(contactMobile)
        parcel.writeString(maritalStatus)
        parcel.writeString(education)
        parcel.writeString(political)

        parcel.writeString(avatar)
        parcel.writeString(idCardFont)
        parcel.writeString(idCardBack)
        parcel.writeString(unitCode)
        parcel.writeParcelable(prjLaborEntity, flags)

        // The list is written as a flag, a size, then each element. Two certificates give 1, 2,
        // cert, cert; null gives 0; an empty list gives 1, 0 and reads back as an empty list, not
        // null.
        if (licenseEntityList != null) {
            parcel.writeInt(1)
            parcel.writeInt(licenseEntityList!!.size)
            licenseEntityList!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(creditLevel)
        parcel.writeString(alpha)
    }

    class Creator : Parcelable.Creator<LaborInfo> {
        /**
         * The constructor is called positionally, so the argument order must match its parameter
         * order.
         */
        override fun createFromParcel(parcel: Parcel): LaborInfo {
            val id = parcel.readInt()
            val userName = parcel.readString()
            val spell = parcel.readString()
            val gender = parcel.readString()
            val nationality = parcel.readString()
            val birthday = parcel.readString()
            val residenceAddress = parcel.readString()
            // Any non-zero flag means an int value follows; 0 means nothing follows and the type
            // stays null.
            val certificateType = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            val cardNumber = parcel.readString()
            val certificateValidatyStart = parcel.readString()
            val certificateValidatyEnd = parcel.readString()
            val mobile = parcel.readString()
            val residenceTel = parcel.readString()
            val contact = parcel.readString()
            val contactMobile = parcel.readString()
            val maritalStatus = parcel.readString()
            val education = parcel.readString()
            val political = parcel.readString()
            val avatar = parcel.readString()
            val idCardFont = parcel.readString()
            val idCardBack = parcel.readString()

            val unitCode = parcel.readString()
            // The LaborInfo class loader is passed so the nested Parcelable class can be resolved
            // while reading.
            val prjLaborEntity = parcel.readParcelable<LaborProjectInfo>(LaborInfo::class.java.classLoader)

            val licenseEntityList = if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                ArrayList<LaborCertificate>(n).apply {
                    // When n is 0, the range 0..-1 is empty and no element is read.
                    for (i in 0..n - 1) {
                        add(parcel.readParcelable<LaborCertificate>(LaborInfo::class.java.classLoader))
                    }
                }
            } else {
                null
            }

            val creditLevel = parcel.readString()
            val alpha = parcel.readString()

            return LaborInfo(id, userName, spell, gender, nationality, birthday, residenceAddress, certificateType,
                    cardNumber, certificateValidatyStart, certificateValidatyEnd, mobile, residenceTel, contact,
                    contactMobile, maritalStatus, education, political, avatar, idCardFont, idCardBack,
                    unitCode, prjLaborEntity, licenseEntityList, creditLevel, alpha)
        }

        override fun newArray(size: Int): Array<LaborInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }

}
