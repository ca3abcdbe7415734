package com.aldalia.hrxpert.TMS

import android.content.Context
import android.widget.ArrayAdapter
import com.aldalia.hrxpert.Models.GetDepartmentsResponse

/** Departments, shown by their toString() (the department name). */
class SpineerDepartmentAdapter(context: Context, resource: Int, list: List<GetDepartmentsResponse.Departments>) :
    ArrayAdapter<GetDepartmentsResponse.Departments>(context, resource, list)
