/*
 * Declares an empty class with no properties or members.
 */
package com.aldalia.hrxpert.Models

class FeedbackReportModel
