package com.aldalia.hrxpert.Fragment

import android.app.AlertDialog
import android.view.View

/**
 * Cancels the given dialog when clicked.
 */
internal class CheckInOutDialogCancelListener(private val alertDialog: AlertDialog) :
    View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */

    override fun onClick(v: View) {
        // cancel() also triggers the dialog's cancel listener, if one is set.
        alertDialog.cancel()
    }
}
