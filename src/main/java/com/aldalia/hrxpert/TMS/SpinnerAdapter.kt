package com.aldalia.hrxpert.TMS

import android.content.Context
import com.aldalia.hrxpert.Models.GetDepartmentsResponse

/** Ticket priorities by name. */
class SpinnerAdapter(context: Context, list: ArrayList<GetDepartmentsResponse.Priority>) :
    LabelSpinnerAdapter<GetDepartmentsResponse.Priority>(context, list, { it.tktpname })
