/*
 * Holds one chapter record of 22 mutable fields and makes it Parcelable so it can be passed in
 * Intents or Bundles. writeToParcel writes every field in declaration order. The Parcel
 * constructor, which CREATOR calls, reads them back in that same order.
 */
package com.calvevan.reading.readaloud.entity

import android.os.Parcel
import android.os.Parcelable

data class DetailChapterEntity(
    var appId: Int = 0,
    var bookCode: String = "",
    var createTime: String = "",
    var createrId: Int = 0,
    var deleteMark: Boolean = false,
    var editionCode: String = "",
    var id: Long = 0,
    var orderNum: Int = 0,
    var parentId: Int = 0,
    var sourceId: Int = 0,
    var sourcePath: String = "",
    var status: Int = 0,
    var subjectId: Int = 0,
    var termId: Int = 0,
    var title: String = "",
    var type: Int = 0,
    var updateTime: String = "",
    var localVideoPath: String = "",
    var localAudioPath: String = "",
    var localAudioTime: Int = 0,
    var content: String = "",
    var sourceUrl: String = "",
) : Parcelable {

    /**
     * Reads by position, so each read must match the type and position of its write in
     * writeToParcel; adding, removing or reordering a field on only one side shifts every later
     * value.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        1 == source.readInt(),
        source.readString(),
        source.readLong(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(appId)
        writeString(bookCode)
        writeString(createTime)
        writeInt(createrId)
        // Written as 1 or 0 to match the constructor's comparison with 1.
        writeInt((if (deleteMark) 1 else 0))
        writeString(editionCode)
        writeLong(id)
        writeInt(orderNum)
        writeInt(parentId)
        writeInt(sourceId)
        writeString(sourcePath)
        writeInt(status)
        writeInt(subjectId)
        writeInt(termId)
        writeString(title)
        writeInt(type)
        writeString(updateTime)
        writeString(localVideoPath)
        writeString(localAudioPath)
        writeInt(localAudioTime)
        writeString(content)
        writeString(sourceUrl)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailChapterEntity> = object : Parcelable.Creator<DetailChapterEntity> {
            override fun createFromParcel(source: Parcel): DetailChapterEntity {
                return DetailChapterEntity(source)
            }

            override fun newArray(size: Int): Array<DetailChapterEntity?> {
                // The array's entries start as null for the framework to fill.
                return arrayOfNulls(size)
            }
        }
    }
}
