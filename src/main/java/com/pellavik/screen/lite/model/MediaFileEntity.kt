/*
 * A Parcelable record describing one media file. writeToParcel and createFromParcel must handle
 * the fields in the same order: mediaType, uri, name, path, timestamp, size.
 */
package com.pellavik.screen.lite.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class MediaFileEntity() : Parcelable {

    /**
     * The secondary constructor leaves this at 2 and timestamp at 0.
     */
    var mediaType: Int = 2
    var uri: Uri? = null
    var name: String? = ""
    var path: String? = ""
    var timestamp: Long = 0L
    var size: Long = 0L

    constructor(
        uri: Uri?,
        name: String?,
        path: String?,
        size: Long,
    ) : this() {
        this.uri = uri
        this.name = name
        this.size = size
        this.path = path
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // If this order and createFromParcel's order drift apart, every later field is read from
        // the wrong slot.
        parcel.writeInt(mediaType)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeLong(timestamp)
        parcel.writeLong(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaFileEntity> {
        override fun createFromParcel(parcel: Parcel): MediaFileEntity {
            val entity = MediaFileEntity()
            entity.mediaType = parcel.readInt()
            // Uri's class loader is needed to unmarshal the Uri, and a null written here reads
            // back as null.
            entity.uri = parcel.readParcelable(Uri::class.java.classLoader) as Uri?
            entity.name = parcel.readString()
            entity.path = parcel.readString()
            entity.timestamp = parcel.readLong()
            entity.size = parcel.readLong()
            return entity
        }

        override fun newArray(size: Int): Array<MediaFileEntity?> {
            // The slots start as null, which is why the element type is nullable.
            return arrayOfNulls(size)
        }
    }
}
