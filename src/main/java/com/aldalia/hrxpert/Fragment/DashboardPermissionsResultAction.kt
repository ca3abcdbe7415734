/*
 * Shared no-argument action whose invoke does no work when called.
 */
package com.aldalia.hrxpert.Fragment

internal object DashboardPermissionsResultAction : () -> Unit {
    override fun invoke() {

    }
}
