/*
 * The callback that LeaveTrackerAdapter calls on its context once a non-empty remark is sent.
 */
package com.aldalia.hrxpert.interface_

interface InterfaceApproveOrDisApproveLeave {
    fun approveOrDisapproveLeave(UserId: String, CompanyId: String, Status: String, Remark: String, Leaveid: String, ProcessId: String)
}
