/*
 * Callback for a checkbox state change at a list position, plus a source tag.
 */
package com.aldalia.hrxpert.TMS

public interface IFilterInterface {
    public fun onChecked(pos: Int, check_status: Boolean, from: String)
}
