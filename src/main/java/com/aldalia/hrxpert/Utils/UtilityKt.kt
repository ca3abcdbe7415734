/*
 * Adds Context extension functions for a long toast and three AlertDialog variants. Each dialog is
 * created and shown at once, and a button handler cancels the dialog before running the caller's
 * lambda. With notCancel true the dialog cannot be dismissed by Back or an outside tap.
 */
@file:JvmName("UtilityKt")

package com.aldalia.hrxpert.Utils

import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

/**
 * Shows the toast through the application context rather than the receiver itself.
 */
fun Context.toast(message:String) {
    Toast.makeText(this.applicationContext, message, Toast.LENGTH_LONG).show()
}


/**
 * The receiver must be an AppCompat-themed Context such as an activity. "Yes" closes the dialog
 * and then runs f. "Cancel", Back or an outside tap only close it, and f does not run.
 */
fun Context.showDialog(message:String, notCancel: Boolean, f: () -> Unit) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(message)

    if (notCancel) {
        builder.setCancelable(false)
    }

    builder.setPositiveButton("Yes") { dialog, which ->
        dialog.cancel()
        f()
    }

    builder.setNegativeButton("Cancel") { dialog, which ->
        dialog.cancel()
    }
    val dialog: AlertDialog = builder.create()
    dialog.show()

}


/**
 * Has a single "OK" button, and f runs only when it is pressed; a dismissal by Back or an outside
 * tap skips f.
 */
fun Context.showDialog2(title:String, message:String, notCancel: Boolean, f: () -> Unit) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(message)

    builder.setTitle(title)

    if (notCancel) {
        builder.setCancelable(false)
    }

    builder.setPositiveButton("OK") { dialog, which ->
        dialog.cancel()
        f()
    }


    val dialog: AlertDialog = builder.create()
    dialog.show()

}




/**
 * f1 runs on "Yes" and f2 on "Cancel". A dismissal by Back or an outside tap runs neither.
 */
fun Context.showDialog3(message:String, notCancel: Boolean, f1: () -> Unit  , f2: () -> Unit) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(message)
    if (notCancel) {
        builder.setCancelable(false)
    }

    builder.setPositiveButton("Yes") { dialog, which ->
        dialog.cancel()
        f1()
    }

    builder.setNegativeButton("Cancel") { dialog, which ->
        dialog.cancel()
        f2()
    }

    val dialog: AlertDialog = builder.create()
    dialog.show()

}
