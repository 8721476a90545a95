/*
 * Response bean with a data string, parcelled through its own CREATOR.
 */
package com.github.shadowsocks.bean

import android.os.Parcel
import android.os.Parcelable

class ResponseBean() : BaseBean() {
    var data = ""

    constructor(source: Parcel) : this() {
        data = source.readString().toString()
    }

    override fun describeContents() = 0

    /**
     * Only data is written here, and the Parcel constructor reads only data, so the inherited
     * status and message are not carried through a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseBean> =
            object : Parcelable.Creator<ResponseBean> {
                override fun createFromParcel(source: Parcel): ResponseBean = ResponseBean(source)
                override fun newArray(size: Int): Array<ResponseBean?> = arrayOfNulls(size)
            }
    }
}
