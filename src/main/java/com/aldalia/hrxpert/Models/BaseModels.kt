/*
 * Base for Gson response models, holding Message and Status, readable anywhere but settable only
 * here.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

open class BaseModels {
    @SerializedName("Message")
    var message: String? = null
        private set

    @SerializedName("Status")
    var status: String? = null
        private set

}
