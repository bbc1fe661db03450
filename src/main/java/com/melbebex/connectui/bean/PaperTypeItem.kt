/*
 * Carries a paper type code and its display name, and lets Android pass them between components as
 * a Parcelable.
 */
package com.melbebex.connectui.bean

import android.os.Parcel
import android.os.Parcelable

data class PaperTypeItem(var type: String? = "", var typeName: String? = "") : Parcelable {
    /**
     * Reads both strings in the same order writeToParcel writes them; swapping either order would
     * swap type and typeName.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        writeString(typeName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaperTypeItem> = object : Parcelable.Creator<PaperTypeItem> {
            override fun createFromParcel(source: Parcel): PaperTypeItem = PaperTypeItem(source)
            override fun newArray(size: Int): Array<PaperTypeItem?> = arrayOfNulls(size)
        }
    }
}
