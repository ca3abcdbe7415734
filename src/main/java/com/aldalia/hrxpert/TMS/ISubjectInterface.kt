/*
 * Callback for a checked state at a list position, plus a source string.
 */
package com.aldalia.hrxpert.TMS

public interface ISubjectInterface {
    fun onSubjectChecked(pos: Int, check_status: Boolean, from: String)
}
