package com.aldalia.hrxpert.TMS

import android.content.Context

/** Disposition staff by name. */
class SpineerDispositionAdapter(context: Context, list: ArrayList<GetDepartmentWiseMastersResponse.Disposition>) :
    LabelSpinnerAdapter<GetDepartmentWiseMastersResponse.Disposition>(context, list, { it.tktempname })
