/*
 * Shows a list of remarks in a RecyclerView, drawing each row in one of two layouts depending on
 * who wrote the remark. The `type` string given at construction decides which model class every
 * item is cast to. `onBindViewHolder` first copies the name, remark, date, user type and photo of
 * that model into local strings. It then shows either the `llTWO` group (for "Applicant") or the
 * `llONE` group, fills that group's text views and loads the photo with Picasso. Each of the two
 * stages has its own try/catch, so a bad item leaves blank fields instead of stopping the list.
 */
package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.AdvanceExpTrackerModel
import com.aldalia.hrxpert.Models.AdvanceExpenseRequestmodel
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.Models.LoanAndAdvanceModel
import com.aldalia.hrxpert.Models.LoanAndAdvanceTrackerModel
import com.aldalia.hrxpert.Models.MissPunchTrackerModel
import com.aldalia.hrxpert.Models.OutDutyRequestModel
import com.aldalia.hrxpert.R
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

/**
 * `items` must hold only instances of the class that `type` selects in `onBindViewHolder`. An item
 * of any other class fails the cast, and its row is drawn with empty text.
 */
class RemarkAdapterCommon(
    val context: Context,
    var items: ArrayList<Any>,
    var type: String

) :
    RecyclerView.Adapter<RemarkAdapterCommon.ViewHolder>() {
    /**
     * One row per element, so an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every row inflates the same layout, which holds both row variants. Picking the variant
     * happens only at bind time, so `viewType` is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inflate_remark_info, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binds one row in two steps: it extracts strings from the typed model, then shows one layout
     * variant and fills it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The locals start empty so a failure partway through extraction leaves the later fields
        // blank. For example, a null `date` has already let `name` and `remarks` be set, but
        // `date`, `userType` and `photo` stay "". The row then falls to the non-applicant branch.
        var remarks = ""
        var name = ""
        var date = ""
        var userType = ""
        var photo = ""

        try {
            // A `type` that matches no branch sets nothing, so the row shows `llONE` with blank
            // text. The branch strings must match exactly as written, including "outDudyRequest"
            // and "leaveTracker1".
            when (type) {

                "loanAndAdvance" -> {
                    run {
                        items[position].let {
                            // A cast to the wrong model throws here, before any field is assigned,
                            // so the whole row stays blank.
                            it as LoanAndAdvanceModel.Data.LoanAdvanceRequestInfo
                            name = it.name!!
                            remarks = it.remark!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            // These two values are only null-checked. Every displayed field is
                            // already set by this point, so a null here just prints a stack trace.
                            it.userId!!
                            it.id!!
                        }
                    }

                }
                "leaveTracker" -> {
                    run {
                        items.get(position).let {
                            it as LeaveRequestModel.Data.LeaveRequestInfo
                            name = it.name!!
                            remarks = it.remarks!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            it.userId!!
                            it.leaveID!!
                        }
                    }

                }
                "missPunch" -> {
                    run {
                        items.get(position).let {
                            it as MissPunchTrackerModel.Data.RemarkInfo
                            name = it.name!!
                            remarks = it.remark!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            it.userId!!
                            it.missedPunchId!!
                        }
                    }

                }
                "leaveTracker1" -> {
                    run {
                        items.get(position).let {
                            it as LeaveDetailsModel.Data.LeaveRequestInfo
                            name = it.name!!
                            remarks = it.remarks!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            it.userId!!
                            it.leaveID!!
                        }
                    }

                }
                "outDudyRequest" -> {
                    run {
                        items.get(position).let {
                            it as OutDutyRequestModel.Data.RemarkInfo
                            name = it.name!!
                            remarks = it.remark!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            it.userId!!
                            it.id!!
                        }
                    }
                }
                "travelRequest" -> {
                    run {
                        items.get(position).let {
                            it as AdvanceExpenseRequestmodel.Data.AdvanceExpRequestInfo
                            name = it.name!!
                            remarks = it.remark!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            it.userId!!
                            it.id!!
                        }
                    }
                }

                "loanAndAdvanceTracker" -> {
                    run {
                        items.get(position).let {
                            it as LoanAndAdvanceTrackerModel.Data.RemarkInfo
                            name = it.name!!
                            remarks = it.remark!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            it.userId!!
                            it.id!!
                        }
                    }

                }
                "travelAdvanceTracker" -> {
                    run {
                        items.get(position).let {
                            it as AdvanceExpTrackerModel.Data.RemarkInfo
                            name = it.name!!
                            remarks = it.remark!!
                            date = it.date!!
                            userType = it.userType!!
                            photo = it.photo!!
                            it.userId!!
                            it.id!!
                        }
                    }
                }
            }


        }catch (e: Exception){
            // Failures from casts or `!!` end up here and are only logged. Binding goes on with
            // whatever values were set before the throw.
            e.printStackTrace()
        }
        try {
            // The comparison is exact and case-sensitive, so only "Applicant" picks the second
            // layout. Any other value, including "", picks the first.
            if (userType.equals("Applicant")) {
                // Both visibilities are set on every bind because holders are recycled. Without
                // this, a reused row could show both groups or keep the previous row's group.
                holder.llTWO.visibility = View.VISIBLE
                holder.llONE.visibility = View.GONE
                holder.tvUserName1?.text = name
                holder.tvRemark1?.text = remarks
                holder.tvDT1?.text = date
                // The photo value is appended to a fixed base path. The image is scaled to 50×50
                // and center-cropped, and the placeholder shows until loading finishes.
                Picasso.get().load("https://hr-portal.example/CompanyLogo/EmpImage/" + photo)
                    .resize(50, 50)
                    .centerCrop()
                    .placeholder(context.resources.getDrawable(R.drawable.placeholder_user))
                    .into(holder.imgProfile2)
            } else {
                // Mirror of the applicant branch, using the unsuffixed views and `imgProfile1`.
                holder.llONE.visibility = View.VISIBLE
                holder.llTWO.visibility = View.GONE
                holder.tvUserName?.text = name
                holder.tvRemark?.text = remarks
                holder.tvDT?.text = date
                Picasso.get().load("https://hr-portal.example/CompanyLogo/EmpImage/" + photo)
                    .resize(50, 50)
                    .centerCrop()
                    .placeholder(context.resources.getDrawable(R.drawable.placeholder_user))
                    .into(holder.imgProfile1)
            }
        }catch (e: Exception){
            // Catches failures while filling views or starting the image request, so one row
            // cannot crash the binding of the list.
            e.printStackTrace()
        }



    }

    /**
     * Looks up every view once per holder. Each `as` cast throws while the holder is being created
     * if an id is missing from the layout or has a different view type. Views with suffix 1 and
     * `imgProfile2` belong to the applicant branch. The unsuffixed views and `imgProfile1` belong
     * to the other branch.
     */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llONE = view.findViewById(R.id.llONE) as LinearLayout
        val llTWO = view.findViewById(R.id.llTWO) as LinearLayout
        val tvUserName = view.findViewById(R.id.tvUserName) as TextView
        val tvRemark = view.findViewById(R.id.tvRemark) as TextView
        val tvDT = view.findViewById(R.id.tvDT) as TextView
        open val imgProfile1 = view.findViewById(R.id.imgProfile1) as CircleImageView
        val tvUserName1 = view.findViewById(R.id.tvUserName1) as TextView
        val tvRemark1 = view.findViewById(R.id.tvRemark1) as TextView
        val tvDT1 = view.findViewById(R.id.tvDT1) as TextView
        open val imgProfile2 = view.findViewById(R.id.imgProfile2) as CircleImageView
    }
}
