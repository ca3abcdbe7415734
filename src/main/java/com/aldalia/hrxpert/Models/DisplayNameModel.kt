/*
 * Contract for types that supply a name string for display.
 */
package com.aldalia.hrxpert.Models

interface DisplayNameModel {
    fun getDisplayName():String
}
