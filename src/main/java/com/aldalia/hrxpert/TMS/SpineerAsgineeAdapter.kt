package com.aldalia.hrxpert.TMS

import android.content.Context
import android.widget.ArrayAdapter

/** Assignee names. The list is kept by reference, so the caller's later changes show. */
class SpineerAsgineeAdapter(context: Context, resource: Int, list: List<String>) :
    ArrayAdapter<String>(context, resource, list)
