/*
 * Holds a rating submission whose seven fields, the rating included, are all required non-null
 * strings.
 */
package com.aldalia.hrxpert.Models

data class RateUsModelRequest(
    var AppType: String,
    var iRating: String,
    var Remark: String,
    var UserName: String,
    var Mobile: String,
    var Email: String,
    var AppVersion: String
)
