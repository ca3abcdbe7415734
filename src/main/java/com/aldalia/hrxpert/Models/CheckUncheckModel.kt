package com.aldalia.hrxpert.Models

/**
 * One date of a request and whether it is ticked for cancelling.
 */
class CheckUncheckModel {
    var date: String? = null
    var check: Boolean? = null
}
