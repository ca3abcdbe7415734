package com.aldalia.hrxpert.TMS

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee,
    InterfaceTicketModule, IFilterInterface, ISubjectInterface {

    private var edt_other_CC: EditText? = null
    var myProgressDialog: Dialog? = null

    private var tv_other_file: TextView? = null

    private var departmentList = java.util.ArrayList<GetDepartmentsResponse.Departments>()
    private var PriorityList = java.util.ArrayList<GetDepartmentsResponse.Priority>()
    private var staffList = java.util.ArrayList<GetDepartmentWiseMastersResponse.Staff>()
    private var subDeptList =
        java.util.ArrayList<GetDepartmentWiseMastersResponse.SubDepartment>()

    var ShareIdList = java.util.ArrayList<String>()
    var SharedNameList = java.util.ArrayList<String>()
    private var image_list = java.util.ArrayList<String>()
    private var adapter_subject: SubjectShowAdapter? = null

    private var imagename = ""
    private var sharedname = ""

    private var adapter_image: ImageShowAdapter? = null











    /**
     * Reads the text in the device's default zone and locale using "yyyy-MM-dd HH:mm:ss". Text
     * that does not fit this pattern yields null rather than throwing.
     */
    fun String.getDate(): Date? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getDefault()

        return try {
            simpleDateFormat.parse(this)
        } catch (e: ParseException) {
            null
        }

    }

    /**
     * Names are compared after trimming both sides. A null tktcatname throws. With no match this
     * returns 0, which cannot be told apart from a real match on the first entry.
     */
    fun getdepartmentIndex(myString: String): Int {
        for (i in departmentList.indices) {
            if (departmentList[i].tktcatname!!.trim() == myString.trim()) {
                return i
            }
        }
        return 0
    }

    /**
     * Exact match with no trimming. With no match this falls back to index 0.
     */
    fun getPriorityIndex(myString: String): Int {
        for (i in PriorityList.indices) {
            if (PriorityList[i].tktpname == myString) {
                return i
            }
        }
        return 0
    }

    /**
     * Exact match; a null tktempname throws. With no match this falls back to index 0.
     */
    fun getstaffListIndex(myString: String): Int {
        for (i in staffList.indices) {
            if (staffList[i].tktempname!! == myString) {
                return i
            }
        }
        return 0
    }

    /**
     * Exact match. With no match this falls back to index 0.
     */
    fun getSubDeptListIndex(myString: String): Int {
        for (i in subDeptList.indices) {
            if (subDeptList[i].tktSubcatname == myString) {
                return i
            }
        }
        return 0
    }

    /**
     * Removes one attachment, then rebuilds the display text. For example,
     * ["a.jpg","b.jpg","c.jpg"] with pos 1 gives "a.jpg,\nc.jpg". If the list becomes empty, the
     * text is cleared.
     */
    override fun onChecked(pos: Int, check_status: Boolean, from: String) {
        image_list.removeAt(pos)
        imagename = ""

        for (i in image_list.indices) {
            if (i == 0) {
                imagename = image_list[i]
            } else {
                imagename = imagename + ",\n" + image_list[i]
            }
        }
        tv_other_file!!.text = imagename
        adapter_image!!.notifyDataSetChanged()
    }

    /**
     * Ids and names are parallel lists, so the same position is removed from both to keep each id
     * paired with its name. The unused parameters are ignored.
     */
    override fun onSubjectChecked(pos: Int, check_status: Boolean, from: String) {
        ShareIdList.removeAt(pos)
        SharedNameList.removeAt(pos)
        sharedname = ""

        for (i in SharedNameList.indices) {
            if (i == 0) {
                sharedname = SharedNameList[i]
            } else {
                sharedname = sharedname + ",\n" + SharedNameList[i]
            }
        }
        edt_other_CC!!.setText(sharedname)
        adapter_subject!!.notifyDataSetChanged()
    }

    fun Subject_Dialog() {
        val view = layoutInflater.inflate(R.layout.dialog_show_subject, null)
        val bottomsheetdialog = BottomSheetDialog(activity!!)
        bottomsheetdialog.setContentView(view)
        bottomsheetdialog.show()

        val tv_Done = bottomsheetdialog.findViewById<TextView>(R.id.tv_Done)
        val iv_subject_cross = bottomsheetdialog.findViewById<ImageView>(R.id.iv_subject_cross)
        val recyclerview = bottomsheetdialog.findViewById<RecyclerView>(R.id.recyclerView_image)!!
        recyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter_subject = SubjectShowAdapter(activity!!, "ForSelf", SharedNameList, this)
        recyclerview.adapter = adapter_subject

        iv_subject_cross!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Joins with a plain comma, unlike the ",\n" used in the CC field. Names ["A","B"]
                // with ids ["7","9"] give "A,B" and "7,9". When the list is empty the loop never
                // runs, so empName and empId keep whatever they held before.
                for (i in SharedNameList.indices) {
                    if (i == 0) {
                        empName = SharedNameList[i]
                        empId = ShareIdList[i]
                    } else {
                        empName = empName + "," + SharedNameList[i]
                        empId = empId + "," + ShareIdList[i]
                    }
                }
                bottomsheetdialog.dismiss()

            }

        })

        tv_Done!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Done commits the selection exactly as the close icon does.
                for (i in SharedNameList.indices) {
                    if (i == 0) {
                        empName = SharedNameList[i]
                        empId = ShareIdList[i]
                    } else {
                        empName = empName + "," + SharedNameList[i]
                        empId = empId + "," + ShareIdList[i]
                    }
                }
                bottomsheetdialog.dismiss()
            }

        })
    }

    fun ImageShow_Dialog() {
        val view = layoutInflater.inflate(R.layout.dilaog_image_show, null)
        val bottomsheetdialog = BottomSheetDialog(activity!!)
        bottomsheetdialog.setContentView(view)
        bottomsheetdialog.show()

        val iv_user_cross = bottomsheetdialog.findViewById<ImageView>(R.id.iv_user_cross)
        val recyclerview = bottomsheetdialog.findViewById<RecyclerView>(R.id.recyclerView_image)!!

        recyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter_image = ImageShowAdapter(activity!!, "ForSelf", image_list, this)
        recyclerview.adapter = adapter_image
        iv_user_cross!!.setOnClickListener { bottomsheetdialog.dismiss() }
    }

    fun statusDialog(pAccReject: String, pTicketID: String) {
        var dialog: AlertDialog
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.ticket_accept_dialog, null)

        dialog = AlertDialog.Builder(activity).create()
        // A transparent window lets only the inflated layout's own background show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps are ignored, so only the cross icon or the accept button
        // can close the dialog.
        dialog.setCancelable(false)

        val edAcceptReply: EditText? =
            view.findViewById(R.id.ed_accept_reply)
        val iv_status_cross = view.findViewById<ImageView>(R.id.iv_status_cross)
        val btn_accept_ticket: Button? =
            view.findViewById(R.id.btn_accept_ticket)

        iv_status_cross!!.setOnClickListener { dialog.dismiss() }

        btn_accept_ticket!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is closed before the request goes out. myProgressDialog must already
                // be assigned, or the show call throws.
                dialog.cancel()
                val lDefaultUid: String = MainApp.getPreference("TmsUserId", "", activity!!)
                val hashMap = HashMap<String, String>()
                hashMap["pAccReject"] = pAccReject
                hashMap["pRemarks"] = edAcceptReply!!.text.toString()
                hashMap["pUserID"] = lDefaultUid
                hashMap["pTktid"] = pTicketID
                serviceModel.doPostRequest(hashMap, "AcceptRejectMeeting")
                myProgressDialog!!.show()
            }
        })
        dialog.setView(view)
        dialog.show()
    }
}
