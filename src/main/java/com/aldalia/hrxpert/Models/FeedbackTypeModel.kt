package com.aldalia.hrxpert.Models

/**
 * One entry of the feedback type spinner: its name and the drawable shown beside it.
 */
class FeedbackTypeModel {
    var type: String? = null
    var icon: Int = 0
}
