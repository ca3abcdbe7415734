/*
 * Mutable data class holding three strings: a status, a message and an error message.
 */
package com

data class RateUsModel(
    var Status: String,
    var Message: String,
    var ErrorMessage: String
)
