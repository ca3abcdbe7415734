// Stand-in for the SearchableSpinner library (not served by Maven Central): a plain spinner whose
// list opens as a dialog headed by the title the app sets; it offers no search box.
package com.toptoche.searchablespinnerlibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner

class SearchableSpinner(context: Context, attrs: AttributeSet?) :
    AppCompatSpinner(context, attrs, androidx.appcompat.R.attr.spinnerStyle, Spinner.MODE_DIALOG) {

    fun setTitle(title: String) {
        prompt = title
    }
}
