package com.aldalia.hrxpert.TMS

import android.content.Context
import com.aldalia.hrxpert.Models.GetDepartmentsResponse

/** Ticket statuses by name, for the change-status dialogs. */
class SpinnerTicketStatus(context: Context, list: ArrayList<GetDepartmentsResponse.TicketStatus>) :
    LabelSpinnerAdapter<GetDepartmentsResponse.TicketStatus>(context, list, { it.tktsname })
