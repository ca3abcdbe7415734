/*
 * A callback that passes a loan or advance decision with the user, company, remark, month, EMI and
 * amounts.
 */
package com.aldalia.hrxpert.interface_

interface InterfaceApproveDisapproveLoanAndAdvance {
    fun approveOrDisapprove(userId: String, companyId: String, remark: String, id: String, status: String, month: String, emi: String, approveAmt: String, emiAmount: String)
}
