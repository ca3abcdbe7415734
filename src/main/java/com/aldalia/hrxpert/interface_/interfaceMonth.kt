/*
 * A callback that receives a month value as a string.
 */
package com.aldalia.hrxpert.interface_

interface interfaceMonth {
    fun valueOfMonth(value: String)
}
