/*
 * Parses a file upload reply: the stored file name and a status string.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class TmsFileUploadResponse {
    @SerializedName("FileName")
    var fileName: String? = null

    @SerializedName("Status")
    var status: String? = null
}
