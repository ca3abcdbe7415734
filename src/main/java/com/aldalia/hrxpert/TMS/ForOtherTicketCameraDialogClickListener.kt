/*
 * Dismisses the AlertDialog held in a Ref.ObjectRef when a dialog button is pressed; the element
 * must be set before any click.
 */
package com.aldalia.hrxpert.TMS

import android.app.AlertDialog
import android.content.DialogInterface

import kotlin.jvm.internal.Ref

class ForOtherTicketCameraDialogClickListener(private val alertDialog: Ref.ObjectRef<AlertDialog?>) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        alertDialog.element!!.dismiss()
    }
}
