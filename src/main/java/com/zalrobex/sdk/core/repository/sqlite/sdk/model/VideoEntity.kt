/*
 * Stores a video result as one JSON text column in the video table; update writes it and the video
 * getter parses it back.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.GenericSyncableEntity
import com.zalrobex.weplansdk.VideoData
import com.zalrobex.weplansdk.VideoSyncableInfo
import com.zalrobex.weplansdk.VideoType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "video")
class VideoEntity : GenericSyncableEntity<VideoSyncableInfo>(), VideoData {

    /**
     * A null column reads as VideoTypeUnknown, and each update replaces the stored value.
     */
    @DatabaseField(columnName = "video")
    private var videoValue: String? = null
    override val video: VideoType
        get() {
            return videoValue?.let { VideoType.fromJsonString(it) } ?: VideoType.VideoTypeUnknown
        }

    override fun update(syncableInfo: VideoSyncableInfo) {
        this.videoValue = syncableInfo.getVideo().toJsonString()
    }

}
