/*
 * Makes a learned-poem record Parcelable. writeToParcel writes title, author, dynasty and then
 * completed, and CREATOR rebuilds the object through the Parcel constructor, which reads them back
 * in that same order.
 */
package com.calvevan.poems.entitiy

import android.os.Parcel
import android.os.Parcelable

/**
 * 已学诗词实体
 */
class PoemsLearnedEntity(
        val title: String,val author: String,val dynasty: String,val completed: Int): Parcelable {
    /**
     * These reads must keep writeToParcel's order exactly, or every field after the first mismatch
     * gets the wrong value.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(author)
        dest.writeString(dynasty)
        dest.writeInt(completed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoemsLearnedEntity> = object : Parcelable.Creator<PoemsLearnedEntity> {
            override fun createFromParcel(source: Parcel): PoemsLearnedEntity {
                return PoemsLearnedEntity(source)
            }

            override fun newArray(size: Int): Array<PoemsLearnedEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
