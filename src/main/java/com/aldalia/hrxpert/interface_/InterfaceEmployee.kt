/*
 * A callback that reports an employee position and a boolean status.
 */
package com.aldalia.hrxpert.interface_

interface InterfaceEmployee {
    fun sendEmployee(pos: Int, status: Boolean)
}
