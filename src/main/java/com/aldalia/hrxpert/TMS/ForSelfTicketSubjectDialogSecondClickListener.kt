/*
 * Closes the given bottom sheet dialog when the view it is attached to is clicked.
 */
package com.aldalia.hrxpert.TMS

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class ForSelfTicketSubjectDialogSecondClickListener(private val dialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
       dialog.dismiss()
    }
}
