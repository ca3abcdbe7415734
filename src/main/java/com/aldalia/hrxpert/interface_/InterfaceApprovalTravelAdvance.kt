/*
 * A callback that takes a travel advance decision: the remark, id, status and approved amount.
 */
package com.aldalia.hrxpert.interface_

interface InterfaceApprovalTravelAdvance {
    fun sendForApproval(remark: String, id: String, status: String, apprAmount: String)
}
