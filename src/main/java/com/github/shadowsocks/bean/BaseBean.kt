/*
 * Base for response beans: it carries status and message strings, both empty by default, and moves
 * them through an Android Parcel using CREATOR.
 */
package com.github.shadowsocks.bean

import android.os.Parcel
import android.os.Parcelable

open class BaseBean() : Parcelable {
    var status = ""
    var message = ""
    /**
     * Reads status and then message, the same order writeToParcel writes them, so changing the
     * order on either side swaps the two fields.
     */
    constructor(source: Parcel) : this() {
        status = source.readString().toString()
        message = source.readString().toString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseBean> = object : Parcelable.Creator<BaseBean> {
            override fun createFromParcel(source: Parcel): BaseBean = BaseBean(source)
            override fun newArray(size: Int): Array<BaseBean?> = arrayOfNulls(size)
        }
    }
}
