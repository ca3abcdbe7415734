/*
 * Parses an update check whose "IsUpdate" flag arrives as a nullable string.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class VersionDetailsModel : BaseModels() {

    @SerializedName("IsUpdate")
    var isUpdate: String? = null
}
