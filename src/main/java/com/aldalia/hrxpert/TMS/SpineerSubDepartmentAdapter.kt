package com.aldalia.hrxpert.TMS

import android.content.Context
import android.widget.ArrayAdapter

/** Sub-departments, shown by their toString() (the sub-department name). */
class SpineerSubDepartmentAdapter(context: Context, resource: Int, list: List<GetDepartmentWiseMastersResponse.SubDepartment>) :
    ArrayAdapter<GetDepartmentWiseMastersResponse.SubDepartment>(context, resource, list)
