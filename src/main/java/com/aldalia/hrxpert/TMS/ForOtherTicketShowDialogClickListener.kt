/*
 * Dismisses the given AlertDialog when the attached view is clicked.
 */
package com.aldalia.hrxpert.TMS

import android.app.AlertDialog
import android.view.View

class ForOtherTicketShowDialogClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialog.dismiss()
    }
}
