/*
 * Gson response model: the JSON keys Message, Status and FileName fill these fields, which outside
 * code can only read.
 */
package com.aldalia.hrxpert.TMS

import com.google.gson.annotations.SerializedName

class DownloadAttachmentResponse {
    @SerializedName("Message")
    var message: String? = null
        private set

    @SerializedName("Status")
    var status: String? = null
        private set

    @SerializedName("FileName")
    var fileName: String? = null
        private set

}
