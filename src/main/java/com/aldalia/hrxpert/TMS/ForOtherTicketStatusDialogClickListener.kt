/*
 * Cancels the given AlertDialog on click, so any cancel listener set on that dialog runs too.
 */
package com.aldalia.hrxpert.TMS

import android.app.AlertDialog
import android.view.View

class ForOtherTicketStatusDialogClickListener(private val alertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialog.cancel()
    }
}
