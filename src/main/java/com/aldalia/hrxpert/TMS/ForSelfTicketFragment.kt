/*
 * Builds and drives a ticket form that an employee fills in for themselves: subject, CC list,
 * expected date, priority, description, an optional meeting date and time, and uploaded image
 * attachments. Every server call goes through serviceModel.doPostRequest with a string key and a
 * map of string parameters, and update() sorts replies by their response class to fill lists, show
 * toasts or finish the activity. The same form serves a new ticket and an existing one: selfStatus
 * starts as "New" and TicketModule switches it. After that switch, Continue sends ReplyTicket
 * instead of opening the repeat dialog that leads to CreateTicket, and priority changes send
 * EditTicket. Three date pickers share one Calendar, so each opens on the last date picked in any
 * of them.
 */
package com.aldalia.hrxpert.TMS

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.Models.GetShareToResponse
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.Models.SubmitTicketResponse
import com.aldalia.hrxpert.Models.TicketStatusResponse
import com.aldalia.hrxpert.Models.TmsFileUploadResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.TimeZone

/**
 * The overrides onChecked, sendEmployee, onSubjectChecked and TicketModule are the entry points
 * that adapters built with `this` and the host activity use to push changes back into the form
 * state below.
 */
class ForSelfTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule,
    IFilterInterface, ISubjectInterface {
    /**
     * Returns serviceModel, the same object every request in this class is posted through.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    var serviceModel = ServiceModel()

    var tv_attachFile: TextView? = null
    var iv_subject: ImageView? = null
    var edt_Subject: EditText? = null
    var edtCC: EditText? = null
    var ll_cc: LinearLayout? = null
    var edtDescription: EditText? = null
    var spn_priority: Spinner? = null
    var iv_attachIcon: ImageView? = null
    var tvToDate: TextView? = null
    var btnContinue: Button? = null
    var rd_ismeeting: RadioButton? = null
    var radioGroup: RadioGroup? = null
    var ll_meeting: LinearLayout? = null
    var tv_meetingTime: TextView? = null
    var tv_forSelf_date: TextView? = null
    var createTicketActivity: CreateTicketActivity? = null
    var tv_meetingDate: TextView? = null
    var recyclerView_cc: RecyclerView? = null
    /**
     * Server file names from successful uploads, kept in upload order. Indexes 0 to 5 become
     * pFile1 to pFile6 in ReplyTicket and SubmmitTicket, and the attach label shows all of them
     * joined by a comma and a line break.
     */
    var image_list: ArrayList<String>? = ArrayList<String>()

    /**
     * Parallel lists of chosen CC staff: entry i of ShareIdList is the id for entry i of
     * SharedNameList. sendEmployee adds or removes by value, and onSubjectChecked removes by
     * position from both lists.
     */
    var ShareIdList: ArrayList<String>? = ArrayList<String>()
    var SharedNameList: ArrayList<String>? = ArrayList<String>()

    var adapter_image: ImageShowAdapter? = null
    var adapter_subject: SubjectShowAdapter? = null

    var adapter: SpinnerAdapter? = null
    var adapter_metting: MettingUserAdapter? = null
    var ll_accept: LinearLayout? = null
    var ll_reject: LinearLayout? = null
    var iv_accept_cross: ImageView? = null
    var iv_accept_approved: ImageView? = null
    var iv_closed: ImageView? = null
    var iv_basic_info_icon: ImageView? = null

    /**
     * Latest staff search result. sendEmployee reads positions against this list, so a new search
     * changes which person a given position refers to.
     */
    var empList = java.util.ArrayList<GetShareToResponse.Staff>()

    /**
     * Server priorities with a "Select Priority" placeholder inserted at index 0 whose id is "00".
     * Spinner positions index straight into this list.
     */
    var proityList = java.util.ArrayList<GetDepartmentsResponse.Priority>()
    var meetingListUser = java.util.ArrayList<GetTicketResposne.MeetingUser>()

    /**
     * Comma-joined CC names and ids. empId is the value sent as pShareTo, or an empty string if no
     * one was picked.
     */
    var empName: String? = ""
    var empId: String? = ""
    var imagename: String? = ""
    /**
     * 1 while the meeting option is on, otherwise 0. It is sent as pIsMeeting and turns on the
     * meeting date and time check in Continue.
     */
    var meetingStatus: Int? = 0
    /**
     * Meeting date as dd/MM/yyyy and time as HH:mm:00. Both stay empty until picked in the pickers
     * or loaded by TicketModule.
     */
    var mattingDate: String? = ""
    var mettingTime: String? = ""
    /**
     * pIsRepeat is empty when no repeat option is chosen, "0" for Skip and "1" for Repeat.
     * pRepeatType is D, W, B or M, set from the repeat spinner.
     */
    var pIsRepeat: String? = ""
    var pRepeatType: String? = ""
    /**
     * Starts empty and then holds the tktpmstid of the selected priority, where "00" means the
     * placeholder is selected.
     */
    var pPriorityID: String? = ""
    /**
     * Repeat end date as dd/MM/yyyy, set only by the date picker in the continue dialog.
     */
    var pSelfDate: String? = ""
    /**
     * Target file for the camera intent, kept as a field so onActivityResult can read its path
     * after the camera returns.
     */
    var file: File? = null
    /**
     * Shared by the expected-date, meeting-date and repeat-date pickers and by the meeting time
     * picker's initial hour and minute, so each picker starts from whatever was set last.
     */
    var cal = Calendar.getInstance()
    var myProgressDialog: Dialog? = null
    /**
     * "New" routes Continue to the repeat dialog and CreateTicket. TicketModule sets it to
     * "already", which routes Continue to ReplyTicket and priority changes to EditTicket.
     */
    var selfStatus = "New"

    var sharedname: String? = ""

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflates the form, binds every view to its field, and wires each listener before the
        // department request goes out.
        var view: View =
            inflater!!.inflate(R.layout.fragment_ticket_forself, container, false)
        edt_Subject = view.findViewById<View>(R.id.edt_Subjec) as EditText
        iv_subject = view.findViewById<View>(R.id.iv_subject) as ImageView
        edtCC = view.findViewById<View>(R.id.edtCC) as EditText
        ll_cc = view.findViewById<View>(R.id.ll_cc) as LinearLayout
        edtDescription = view.findViewById<View>(R.id.edtDescription) as EditText
        spn_priority = view.findViewById<View>(R.id.spn_priority) as Spinner
        iv_attachIcon = view.findViewById<View>(R.id.iv_attachIcon) as ImageView
        tvToDate = view.findViewById<View>(R.id.tvToDate) as TextView
        tv_attachFile = view.findViewById<View>(R.id.tv_attachFile) as TextView
        btnContinue = view.findViewById<View>(R.id.btnContinue) as Button

        rd_ismeeting = view.findViewById<View>(R.id.rd_meeting) as RadioButton
        radioGroup = view.findViewById<View>(R.id.radioGroup) as RadioGroup
        ll_meeting = view.findViewById<View>(R.id.ll_meeting) as LinearLayout
        tv_meetingTime = view.findViewById<View>(R.id.tv_meetingTime) as TextView
        tv_meetingDate = view.findViewById<View>(R.id.tv_meetingDate) as TextView
        ll_accept = view.findViewById<View>(R.id.ll_accept) as LinearLayout
        ll_reject = view.findViewById<View>(R.id.ll_reject) as LinearLayout
        iv_accept_cross = view.findViewById<View>(R.id.iv_accept_cross) as ImageView
        iv_accept_approved = view.findViewById<View>(R.id.iv_accept_approved) as ImageView
        iv_closed = view.findViewById<View>(R.id.iv_closed) as ImageView
        iv_basic_info_icon = view.findViewById<View>(R.id.iv_basic_info_icon) as ImageView

        // A single progress dialog is built per view creation; requests show it and some update()
        // branches and TicketModule dismiss it.
        myProgressDialog = MyProgressDialog().progressDialog(activity!!)


        // Today's date in dd/MM/yyyy is the default expected date and the baseline for the repeat
        // day count in conitnue_dialog.
        currentDate = sdf.format(cal.getTime())
        tvToDate!!.setText(currentDate)

        iv_subject!!.setOnClickListener {
            showDialog()
        }
        edtCC!!.setOnClickListener {
            Subject_Dialog()
        }
        iv_attachIcon!!.setOnClickListener {
            cameraDialog()
        }
        tvToDate!!.setOnClickListener {
            loadCalendar()
        }
        iv_basic_info_icon!!.setOnClickListener {
            MettingUser_Dialog()
        }

        // The approve icon passes "1" and the cross icon passes "0" as pAccReject, each for the
        // currently loaded pTicket.
        iv_accept_approved!!.setOnClickListener {

            statusDialog("1", pTicket)


        }
        iv_accept_cross!!.setOnClickListener {

            statusDialog("0", pTicket)

        }
        iv_closed!!.setOnClickListener {


            // Sends CloseMeeting for the loaded ticket with the stored TmsUserId; pTicket is an
            // empty string unless TicketModule has run.
            var pUserID = MainApp.getPreference("TmsUserId", "", activity!!);
            var map = HashMap<String, String>()
            map.put("pUserID", pUserID)
            map.put("pTktid", pTicket)
            serviceModel.doPostRequest(map, "CloseMeeting")
            myProgressDialog!!.show()


        }
        // The checks run in order and the first failure shows a toast and returns, so only one
        // message appears per tap.
        btnContinue!!.setOnClickListener {

            if (edt_Subject!!.text.toString().length == 0) {
                Toast.makeText(activity!!, "Please enter Subject", Toast.LENGTH_LONG).show()

                return@setOnClickListener
            }

            if (tvToDate!!.text.toString().length == 0) {
                Toast.makeText(activity!!, "Please enter Expected Date", Toast.LENGTH_LONG).show()

                return@setOnClickListener
            }
            // "00" is the id of the placeholder row, so this blocks submission while "Select
            // Priority" is chosen.
            if (pPriorityID.toString().equals("00")) {
                Toast.makeText(activity!!, "Please select Priority", Toast.LENGTH_LONG).show()

                return@setOnClickListener
            }
            if (edtDescription!!.text.toString().length == 0) {
                Toast.makeText(activity!!, "Please enter Description", Toast.LENGTH_LONG).show()

                return@setOnClickListener
            }
            // The meeting date and time are required only when the meeting option is on.
            if (meetingStatus == 1 && (mattingDate!!.length == 0 || mettingTime!!.length == 0)) {
                Toast.makeText(activity!!, "Please select Metting Date and Time", Toast.LENGTH_LONG)
                    .show()

                return@setOnClickListener

            }
            // A new ticket goes through the repeat dialog, which calls SubmmitTicket. A loaded
            // ticket is sent straight away as a reply.
            if (selfStatus.equals("New")) {
                conitnue_dialog()
            } else {
                ReplyTicket()

            }


        }


        // Compares the checked button's label text: exactly "Is Meeting" shows the meeting row,
        // and any other label hides it and sets meetingStatus to 0.
        radioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            var checkId = activity!!.findViewById<View>(checkedId) as RadioButton

            if (checkId.text.equals("Is Meeting")) {
                meetingStatus = 1
                ll_meeting!!.visibility = View.VISIBLE
            } else {
                meetingStatus = 0
                ll_meeting!!.visibility = View.GONE
            }

        }
        tv_meetingTime!!.setOnClickListener {
            TimePickerDialog(activity, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                mettingTime = String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute)
                tv_meetingTime!!.setText(mettingTime)
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show()
        }
        tv_meetingDate!!.setOnClickListener {

            monthCalendar()
        }
        tv_attachFile!!.setOnClickListener {

            ImageShow_Dialog()
        }


        // Fetches departments with an empty "p" parameter. The GetDepartmentsResponse branch of
        // update() fills proityList and the spinner from the reply.
        var map = HashMap<String, String>()
        map.put("p", "")
        serviceModel.doPostRequest(map, "GetDepartments")


        spn_priority!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>?,
                arg1: View?, position: Int, id: Long
            ) {

                // Positions match proityList because the spinner adapter is built from that list
                // with the placeholder at 0.
                pPriorityID = proityList.get(position).tktpmstid


                // Skips exactly one selection callback, the first one after the adapter is set, so
                // no EditTicket is sent for it. Every later change on a loaded ticket sends
                // EditTicket with the new id.
                if (priority_status) {
                    priority_status = false


                } else {
                    if (!selfStatus.equals("New")) {
                        EdiTicket()


                    }


                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {


            }

        })










        return view
    }

    /**
     * Starts true and is turned off by the first priority selection callback.
     */
    var priority_status = true

    /**
     * Dispatches on the runtime class of arg. Each branch checks details.status (or status for
     * uploads) against "Success" before acting, and the branches are independent ifs.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is GetShareToResponse) {
            var responseSharedTo = arg
            if (responseSharedTo.details!!.status.equals("Success")) {
                empList = responseSharedTo.details!!.staff!!
                // recyclerView_cc is assigned only when showDialog runs, and results replace
                // empList so that sendEmployee positions refer to the list shown.
                recyclerView_cc!!.adapter =

                    GetShareToAdapter(
                        context!!,
                        responseSharedTo.details!!.staff!!,
                        this@ForSelfTicketFragment
                    )


            }

        }


        if (arg is GetDepartmentsResponse) {
            var response = arg
            if (response.details!!.status.equals("Success")) {
                proityList = response.details!!.priority!!
                // Inserting the placeholder at 0 shifts every server priority up by one, so
                // setSelection(2) picks the second server priority.
                var priority1 = GetDepartmentsResponse.Priority()
                priority1.tktpname = "Select Priority"
                priority1.tktpmstid = "00"

                proityList.add(0, priority1)
                adapter = SpinnerAdapter(context!!, proityList)
                spn_priority!!.setAdapter(adapter)

                spn_priority!!.setSelection(2)
                // The host is cast to CreateTicketActivity and this fragment is registered only
                // after proityList is filled, so getIndex searches the full list.
                createTicketActivity = activity as CreateTicketActivity

                createTicketActivity!!.setTicketListner(this@ForSelfTicketFragment)


            }

        }
        if (arg is TmsFileUploadResponse) {
            // Dismisses the dialog shown by onActivityResult. On success, the returned name is
            // appended and the label is rebuilt: ["a.jpg", "b.jpg"] shows "a.jpg,\nb.jpg".
            myProgressDialog!!.dismiss()
            var response = arg
            if (response.status.equals("Success")) {
                image_list!!.add(response.fileName!!)
                for (i in 0 until (image_list!!.size)) {
                    if (i == 0) {
                        imagename = image_list!!.get(i)
                    } else {
                        imagename = imagename + ",\n" + image_list!!.get(i)


                    }
                }
                tv_attachFile!!.setText(imagename)


            }

        }
        // On success the message is shown and the host activity finishes. On failure the progress
        // dialog is dismissed but nothing else is shown.
        if (arg is SubmitTicketResponse) {
            myProgressDialog!!.dismiss()
            var response = arg

            if (response.details!!.status.equals("Success")) {

                Toast.makeText(activity!!, response.details!!.message, Toast.LENGTH_LONG).show()

                activity!!.finish()
            }

        }
        // Finishes the activity on success. Otherwise it only shows the server message so the user
        // can stay on the form.
        if (arg is TicketStatusResponse) {
            var response = arg

            if (response.details!!.status.equals("Success")) {

                Toast.makeText(activity, response.details!!.message, Toast.LENGTH_LONG).show()

                activity!!.finish()
            } else {
                Toast.makeText(activity, response.details!!.message, Toast.LENGTH_LONG).show()



            }

        }
    }

    /**
     * Lists current attachments in a bottom sheet. The adapter shares image_list itself, so
     * removals in onChecked are reflected after notifyDataSetChanged.
     */
    fun ImageShow_Dialog() {
        var view = layoutInflater.inflate(R.layout.dilaog_image_show, null)
        var dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(view)

        dialog.show()
        var iv_user_cross = dialog.findViewById<ImageView>(R.id.iv_user_cross)
        var recyclerView =
            dialog.findViewById<RecyclerView>(R.id.recyclerView_image)!!
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
        )
        adapter_image =
            ImageShowAdapter(activity!!, "ForSelf", image_list!!, this)
        recyclerView.adapter = adapter_image
        iv_user_cross!!.setOnClickListener { dialog.dismiss() }


    }

    /**
     * Removes attachment pos from image_list and rebuilds the ",\n"-joined label. An empty list
     * leaves an empty label.
     */
    override fun onChecked(pos: Int, check_status: Boolean, from: String) {

        image_list!!.removeAt(pos)

        imagename = ""
        for (i in 0 until (image_list!!.size)) {
            if (i == 0) {
                imagename = image_list!!.get(i)
            } else {
                imagename = imagename + ",\n" + image_list!!.get(i)


            }
        }
        tv_attachFile!!.setText(imagename)

        adapter_image!!.notifyDataSetChanged()
    }

    /**
     * Shows meetingListUser in a bottom sheet; the list stays empty until TicketModule loads
     * meeting users.
     */
    fun MettingUser_Dialog() {
        var view = layoutInflater.inflate(R.layout.dialog_mettinguser, null)
        var dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(view)

        dialog.show()
        var iv_user_cross = dialog.findViewById<ImageView>(R.id.iv_user_cross)
        var recyclerView =
            dialog.findViewById<RecyclerView>(R.id.recyclerView_user)!!
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
        )
        adapter_metting =
            MettingUserAdapter(activity!!, meetingListUser)
        recyclerView.adapter = adapter_metting
        iv_user_cross!!.setOnClickListener { dialog.dismiss() }

    }

    /**
     * Collects the repeat settings before a new ticket is created. Submit passes only when
     * pIsRepeat is set and, for "1", when both a repeat type and a repeat date are present and the
     * date is far enough ahead.
     */
    fun conitnue_dialog() {
        var view = layoutInflater.inflate(R.layout.dialog_forself_continue, null)
        var dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(view)

        dialog.show()
        var iv_forSelf_cross = dialog.findViewById<ImageView>(R.id.iv_forSelf_cross)
        var radio_repeat = dialog.findViewById<RadioGroup>(R.id.radio_repeat)
        var spn_forSelf_repeat = dialog.findViewById<Spinner>(R.id.spn_forSelf_repeat)!!
        tv_forSelf_date = dialog.findViewById<TextView>(R.id.tv_forSelf_date)
        var btn_forself_Submit = dialog.findViewById<Button>(R.id.btn_forself_Submit)
        // The repeat labels come from R.array.repeat, and the spinner maps them by exact text
        // ("Daily", "Weckly", "Bi-Monthly", "Monthly") to D, W, B and M. Any other label leaves
        // pRepeatType as it was.
        val arSpinner = resources.getStringArray(R.array.repeat)!!
        val adapter = ArrayAdapter(
            activity!!, android.R.layout.simple_spinner_item, arSpinner
        )
        spn_forSelf_repeat.setAdapter(adapter)
        spn_forSelf_repeat.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>?,
                arg1: View?, position: Int, id: Long
            ) {
                if (arSpinner[position].equals("Daily")) {
                    pRepeatType = "D"

                } else if (arSpinner[position].equals("Weckly")) {
                    pRepeatType = "W"

                } else if (arSpinner[position].equals("Bi-Monthly")) {
                    pRepeatType = "B"

                } else if (arSpinner[position].equals("Monthly")) {
                    pRepeatType = "M"

                }

            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }

        })
        // Clearing pIsRepeat makes the next opening of the dialog require a choice again.
        iv_forSelf_cross!!.setOnClickListener {
            dialog.dismiss()

            pIsRepeat = ""


        }
        // Skip sets pIsRepeat to "0", clears the type and resets the spinner. Repeat sets "1" with
        // type D and moves the spinner to position 1. The BCC label leaves both values unchanged.
        radio_repeat!!.setOnCheckedChangeListener { group, checkedId ->
            var checkId = dialog.findViewById<View>(checkedId)!!

            var radiochecked = checkId as RadioButton
            if (radiochecked.text.equals("Skip")) {
                pIsRepeat = "0"
                spn_forSelf_repeat.setSelection(0)
                pRepeatType = ""
            } else
                if (radiochecked.text.equals("Visible to Hierarchy(BCC)")) {


                } else {
                    if (radiochecked.text.equals("Repeat this Activity")) {
                        pIsRepeat = "1"
                        pRepeatType = "D"

                        spn_forSelf_repeat.setSelection(1)
                    }
                }

        }
        tv_forSelf_date!!.setOnClickListener {

            SelfCalendar()
        }

        btn_forself_Submit!!.setOnClickListener {


            // An empty pIsRepeat means no option was picked. "0" submits at once, and "1" goes
            // through the date checks.
            if (pIsRepeat!!.length > 0) {

                if (pIsRepeat.equals("1")) {

                    if (pRepeatType!!.length > 0 && pSelfDate!!.length > 0) {

                        // Day count between currentDate and pSelfDate, both dd/MM/yyyy, as
                        // returned by Utility.calculateDayBwnTwoDays1 and converted with toInt.
                        var days = Utility.calculateDayBwnTwoDays1(
                            currentDate!!, pSelfDate!!
                        )
                        // Minimum counts are more than 0 for D and at least 7, 15 and 30 for W, B
                        // and M. A weekly repeat with a count of 6 shows a toast, while 7
                        // dismisses the dialog and submits.
                        if (pRepeatType.equals("D")) {


                            if (days!!.toInt() > 0) {
                                dialog.dismiss()
                                SubmmitTicket()
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Please select day after current date",
                                    Toast.LENGTH_LONG
                                )
                                    .show()

                            }


                        } else if (pRepeatType.equals("W")) {
                            if (days!!.toInt() >= 7) {
                                dialog.dismiss()
                                SubmmitTicket()
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Please select day after 7 day of current date",
                                    Toast.LENGTH_LONG
                                )
                                    .show()

                            }


                        } else if (pRepeatType.equals("B")) {
                            if (days!!.toInt() >= 15) {
                                dialog.dismiss()
                                SubmmitTicket()
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Please select day after 15 day of current date",
                                    Toast.LENGTH_LONG
                                )
                                    .show()

                            }


                        } else if (pRepeatType.equals("M")) {
                            if (days!!.toInt() >= 30) {
                                dialog.dismiss()
                                SubmmitTicket()
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Please select day after 30 day of current date",
                                    Toast.LENGTH_LONG
                                )
                                    .show()

                            }

                        }


                    } else {
                        Toast.makeText(activity, "Please select Date", Toast.LENGTH_LONG).show()
                    }
                } else {
                    dialog.dismiss()
                    SubmmitTicket()

                }

            } else {
                Toast.makeText(activity, "Please select atleast one option", Toast.LENGTH_LONG)
                    .show()

            }


        }


    }

    /**
     * Shows the chosen CC names in a bottom sheet. SubjectShowAdapter gets SharedNameList itself,
     * and removals come back through onSubjectChecked.
     */
    fun Subject_Dialog() {
        var view = layoutInflater.inflate(R.layout.dialog_show_subject, null)
        var dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(view)

        dialog.show()
        var tv_Done = dialog.findViewById<TextView>(R.id.tv_Done)
        var iv_subject_cross = dialog.findViewById<ImageView>(R.id.iv_subject_cross)
        var recyclerView =
            dialog.findViewById<RecyclerView>(R.id.recyclerView_image)!!
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
        )
        adapter_subject =
            SubjectShowAdapter(
                activity!!,
                "ForSelf",
                SharedNameList!!,
                this
            )
        recyclerView.adapter = adapter_subject
        iv_subject_cross!!.setOnClickListener { dialog.dismiss() }
        tv_Done!!.setOnClickListener { dialog.dismiss() }


    }

    /**
     * Opens the staff search dialog. Its RecyclerView becomes recyclerView_cc, which update()
     * fills with GetShareToResponse results.
     */
    fun showDialog() {
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_subject_cc, null)


        val builder = AlertDialog.Builder(activity)

        val alertDialog = builder.create()

        // set the dialog background to be transparent.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Not cancelable, so only Done or the cross icon closes it.
        alertDialog.setCancelable(false)
        recyclerView_cc = dialogView!!.findViewById(R.id.recyclerView_CC) as RecyclerView
        recyclerView_cc!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        var search_name = dialogView.findViewById<SearchView>(R.id.search_name)
        var tv_Done = dialogView.findViewById<TextView>(R.id.tv_Done)
        var iv_subject_cross = dialogView.findViewById<ImageView>(R.id.iv_subject_cross)
        // Done rebuilds empName and empId from the two parallel lists, both joined with ",", and
        // shows the CC row even when the lists are empty.
        tv_Done!!.setOnClickListener {
            empName = ""
            empId = ""
            for (i in 0 until (SharedNameList!!.size)) {
                if (i == 0) {


                    empName = SharedNameList!!.get(i)
                    empId = ShareIdList!!.get(i)
                } else {
                    empName = empName + "," + SharedNameList!!.get(i)
                    empId = empId + "," + ShareIdList!!.get(i)


                }
            }
            ll_cc!!.visibility = View.VISIBLE
            edtCC!!.setText(empName)

            alertDialog.dismiss()

        }
        iv_subject_cross!!.setOnClickListener { alertDialog.dismiss() }
        search_name!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                // Searches run only from 3 characters and run on both submit and text change.
                // Returning false leaves SearchView's default handling in place.
                if (query.length >= 3) {
                    var map = HashMap<String, String>()
                    map.put("pEmpname", query)
                    serviceModel.doPostRequest(map, "pEmpname")

                }

                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                if (newText.length >= 3) {
                    var map = HashMap<String, String>()
                    map.put("pEmpname", newText)
                    serviceModel.doPostRequest(map, "pEmpname")

                }
                return false
            }

        })
        alertDialog.setView(dialogView)

        alertDialog.show()



    }


    /**
     * status true adds the person at pos in empList to both lists, and false removes the first
     * equal name and the first equal id.
     */
    override fun sendEmployee(pos: Int, status: Boolean) {
        if (status) {
            SharedNameList!!.add(empList.get(pos).tktempname!!)
            ShareIdList!!.add(empList.get(pos).tktstaffid!!)

        } else {

            SharedNameList!!.remove(empList.get(pos).tktempname!!)
            ShareIdList!!.remove(empList.get(pos).tktstaffid!!)


        }
    }

    /**
     * Removes entry pos from both parallel lists. Names are rebuilt joined by ",\n" for edtCC and
     * ids joined by "," into empId.
     */
    override fun onSubjectChecked(pos: Int, check_status: Boolean, from: String) {
        ShareIdList!!.removeAt(pos)

        SharedNameList!!.removeAt(pos)

        sharedname = ""
        empId = ""
        for (i in 0 until (SharedNameList!!.size)) {
            if (i == 0) {
                sharedname = SharedNameList!!.get(i)
                empId = ShareIdList!!.get(i)
            } else {
                sharedname = sharedname + ",\n" + SharedNameList!!.get(i)
                empId = empId + "," + ShareIdList!!.get(i)


            }
        }
        edtCC!!.setText(sharedname)
        adapter_subject!!.notifyDataSetChanged()


    }

    /**
     * Offers camera, gallery or cancel. alertDialog is lateinit because the button lambdas
     * reference it before create() assigns it, and they can only run after show().
     */
    fun cameraDialog() {
        val builder = AlertDialog.Builder(activity)

        builder.setTitle("Add Photo!")

        builder.setMessage("Please select option")
        lateinit var alertDialog: AlertDialog

        builder.setPositiveButton("Take Photo") { dialogInterface: DialogInterface, which: Int ->
            alertDialog.dismiss()
            takeImageFromCamera()
        }


        builder.setNeutralButton("Cancel") { dialogInterface: DialogInterface, which: Int ->
            alertDialog.dismiss()
        }

        builder.setNegativeButton("Choose from Gallery") { dialog, which ->
            pickPicFromGallery()
            alertDialog.dismiss()
        }

        alertDialog = builder.create()
        alertDialog.setCancelable(false)

        alertDialog.show()


    }

    /**
     * A file is created first so the camera writes its full image there. If creation throws, file
     * is null and no intent is started.
     */
    private fun takeImageFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            file = createImageFile()
        } catch (e: IOException) {
            // Error occurred while creating the File
            file = null
        }

        if (file != null) {
            // Below API 24 a plain file Uri is passed. From 24 on, a content Uri from FileProvider
            // with authority packageName + ".provider" is used instead.
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file)
            } else {


                uri = FileProvider.getUriForFile(
                    context!!,
                    context!!.getPackageName() + ".provider",
                    file!!
                );
            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(cameraIntent, AppConstants.CAMERA_REQUEST)
        }
    }

    var uri: Uri? = null
    var CheckInPicpath: String? = null

    /**
     * Creates a uniquely named "Tms…jpg" file in the app's external Pictures directory; the throws
     * annotation lets takeImageFromCamera catch IOException.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {

        val image = File.createTempFile(
            "Tms",  //prefix
            ".jpg",  //suffix
            context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            //directory
        )

        return image
    }

    private fun pickPicFromGallery() {
        val pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.INTERNAL_CONTENT_URI
        )
        pickIntent.setType("image/*")
        startActivityForResult(
            Intent.createChooser(pickIntent, "Select Picture"),
            AppConstants.GALLERY_REQUEST
        )


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Camera and gallery both post TMSFileUpload with the local path, CompanyId and the stored
        // TmsUserId as UserCode, then show progress until the TmsFileUploadResponse branch
        // dismisses it.
        if ((requestCode == AppConstants.CAMERA_REQUEST) && (resultCode == Activity.RESULT_OK)) {
            CheckInPicpath = file!!.getPath()
            var map = HashMap<String, String>()
            map.put("Photo", CheckInPicpath!!)
            map.put("CompanyId", MainApp.getPreference("CompanyId", "", activity!!))
            var userid = MainApp.getPreference("TmsUserId", "", activity!!)!!
            map.put("UserCode", userid)
            serviceModel.doPostRequest(map, "TMSFileUpload")
            myProgressDialog!!.show()


        } else if (requestCode == AppConstants.GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {

            var dataUri = data?.getData()
            if (dataUri != null) {


                // If no file path can be resolved for the picked Uri, the upload is skipped
                // silently.
                CheckInPicpath = getPathFromUri(dataUri)
                if (CheckInPicpath == null) return
                var map = HashMap<String, String>()
                map.put("Photo", CheckInPicpath!!)
                map.put("CompanyId", MainApp.getPreference("CompanyId", "", activity!!))
                var userid = MainApp.getPreference("TmsUserId", "", activity!!)!!
                map.put("UserCode", userid)
                serviceModel.doPostRequest(map, "TMSFileUpload")
                myProgressDialog!!.show()

            }

        }
    }

    /**
     * Reads MediaStore's DATA column for the Uri and returns null when there is no resolver, no
     * cursor, no rows or no such column. use() closes the cursor in every case.
     */
    private fun getPathFromUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? =
            context?.getContentResolver()?.query(uri, projection, null, null, null)
        val picturePath: String? = cursor?.use {
            val columnIndex = it.getColumnIndex(projection[0])
            if (it.moveToFirst() && columnIndex >= 0) it.getString(columnIndex) else null
        }
        return picturePath
    }



    /**
     * dd/MM/yyyy is the shared text form for every date this form shows or sends.
     */
    val myFormat = "dd/MM/yyyy" // mention the format you need
    val sdf = SimpleDateFormat(myFormat, Locale.US)

    var currentDate: String? = null
    private fun loadCalendar() {
        dialog = DatePickerDialog(
            activity!!, dateSetListener, cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        // A minimum of one second before now blocks days before today in the expected-date picker.
        // The meeting and repeat pickers set no minimum.
        dialog!!.datePicker.minDate = System.currentTimeMillis() - 1000
        dialog!!.show()
    }

    private var dialog: DatePickerDialog? = null
    /**
     * Writes the picked day into the shared cal, so the other pickers and the meeting time picker
     * start from it afterwards.
     */
    val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DATE, dayOfMonth)
        updateDateInView()
    }

    /**
     * Writes the formatted cal date to the expected-date field, which Continue, ReplyTicket and
     * SubmmitTicket read back as pDueDate.
     */
    fun updateDateInView() {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        tvToDate!!.setText(sdf.format(cal.getTime()))
    }

    private fun monthCalendar() {
        DatePickerDialog(
            activity!!, dateSetListener1, cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    val dateSetListener1 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DATE, dayOfMonth)
        updateDateView()
    }

    /**
     * Stores the picked meeting date in mattingDate as well as showing it, since validation and
     * requests read the field, not the view.
     */
    fun updateDateView() {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        mattingDate = sdf.format(cal.getTime())
        tv_meetingDate!!.setText(sdf.format(cal.getTime()))
    }

    private fun SelfCalendar() {
        DatePickerDialog(
            activity!!, dateSetListener2, cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    val dateSetListener2 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DATE, dayOfMonth)
        updateDate()
    }

    /**
     * Sets pSelfDate, which conitnue_dialog compares with currentDate and SubmmitTicket sends as
     * pRepeatDate.
     */
    fun updateDate() {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        pSelfDate = sdf.format(cal.getTime())
        tv_forSelf_date!!.setText(sdf.format(cal.getTime()))
    }


    /**
     * Sends only the new priority for the loaded ticket as EditTicket, with pType "1" and an empty
     * assignee.
     */
    fun EdiTicket() {
        var map = HashMap<String, String>()
        map.put("pType", "1")
        map.put("pAssignedtoID", "")
        map.put("pPriorityID", pPriorityID!!)

        map.put("pTktID", pTicket)
        map.put("pUID", MainApp.getPreference("TmsUserId", "", activity!!))
        serviceModel.doPostRequest(map, "EditTicket")
        myProgressDialog!!.show()


    }

    /**
     * Sends the whole form as a reply to the loaded ticket, with empty department, person and
     * assignee ids.
     */
    fun ReplyTicket() {
        var map = HashMap<String, String>()
        map.put("pTktID", pTicket)
        map.put("pType", "1")
        map.put("pDepartmentID", "")
        map.put("pSpecificPerson", "")
        map.put("pAssignedtoID", "")
        map.put("pPriorityID", pPriorityID!!)
        map.put("pDueDate", tvToDate!!.text.toString())
        map.put("pIsMeeting", meetingStatus.toString())
        map.put("pMeetingDate", mattingDate!!)
        map.put("pMeetingTime", mettingTime!!)
        map.put("pSubject", edt_Subject!!.text.toString())
        map.put("pShareTo", empId!!)
        var reply = edtDescription!!.text.toString()
        // Line breaks become HTML breaks, so "a\nb" is sent as "a<br/>b".
        if (reply.contains("\n")) {
            reply = reply.replace("\n", "<br/>", true)

        }
        map.put("pReply", reply)
        // Six fixed file slots are filled from the first six uploads, and each missing one is sent
        // as an empty string. Entries past the sixth are not placed in the map.
        if (image_list!!.size > 0) {
            map.put("pFile1", image_list!!.get(0))
        } else {

            map.put("pFile1", "")
        }
        if (image_list!!.size > 1) {
            map.put("pFile2", image_list!!.get(1))

        } else {

            map.put("pFile2", "")
        }
        if (image_list!!.size > 2) {
            map.put("pFile3", image_list!!.get(2))

        } else {

            map.put("pFile3", "")
        }
        if (image_list!!.size > 3) {
            map.put("pFile4", image_list!!.get(3))

        } else {

            map.put("pFile4", "")
        }
        if (image_list!!.size > 4) {
            map.put("pFile5", image_list!!.get(4))

        } else {

            map.put("pFile5", "")
        }
        if (image_list!!.size > 5) {
            map.put("pFile6", image_list!!.get(5))

        } else {

            map.put("pFile6", "")
        }
        map.put("pUID", MainApp.getPreference("TmsUserId", "", activity!!))
        serviceModel.doPostRequest(map, "ReplyTicket")
        myProgressDialog!!.show()


    }


    /**
     * Creates a new ticket. The request matches ReplyTicket's fields, but with "0" for department,
     * person and assignee, plus the repeat settings and a fixed sub-department of "0".
     */
    fun SubmmitTicket() {
        var map = HashMap<String, String>()
        map.put("pType", "1")
        map.put("pDepartmentID", "0")
        map.put("pSpecificPerson", "0")
        map.put("pAssignedtoID", "0")
        map.put("pPriorityID", pPriorityID!!)
        map.put("pDueDate", tvToDate!!.text.toString())
        map.put("pIsMeeting", meetingStatus.toString())
        map.put("pMeetingDate", mattingDate!!)
        map.put("pMeetingTime", mettingTime!!)
        map.put("pSubject", edt_Subject!!.text.toString())
        map.put("pShareTo", empId!!)
        var reply = edtDescription!!.text.toString()
        if (reply.contains("\n")) {
            reply = reply.replace("\n", "<br/>", true)

        }
        map.put("pReply", reply)
        if (image_list!!.size > 0) {
            map.put("pFile1", image_list!!.get(0))
        } else {

            map.put("pFile1", "")
        }
        if (image_list!!.size > 1) {
            map.put("pFile2", image_list!!.get(1))

        } else {

            map.put("pFile2", "")
        }
        if (image_list!!.size > 2) {
            map.put("pFile3", image_list!!.get(2))

        } else {

            map.put("pFile3", "")
        }
        if (image_list!!.size > 3) {
            map.put("pFile4", image_list!!.get(3))

        } else {

            map.put("pFile4", "")
        }
        if (image_list!!.size > 4) {
            map.put("pFile5", image_list!!.get(4))

        } else {

            map.put("pFile5", "")
        }
        if (image_list!!.size > 5) {
            map.put("pFile6", image_list!!.get(5))

        } else {

            map.put("pFile6", "")
        }
        map.put("pUID", MainApp.getPreference("TmsUserId", "", activity!!))
        // pIsRepeat, pRepeatType and pSelfDate are all non-null here, since conitnue_dialog calls
        // this only after its checks pass.
        map.put("pIsRepeat", pIsRepeat!!)
        map.put("pRepeatType", pRepeatType!!)
        map.put("pRepeatDate", pSelfDate!!)
        map.put("pVisibleH", "")
        map.put("pSubDepartmentID", "0")

        serviceModel.doPostRequest(map, "CreateTicket")
        myProgressDialog!!.show()


    }

    /**
     * Id of the loaded ticket, set by TicketModule and used by EditTicket, ReplyTicket,
     * CloseMeeting and statusDialog.
     */
    var pTicket: String = ""
    /**
     * Loads an existing ticket into the form from the first entry of tickets. Status id "4"
     * disables editing and Continue, and every path sets selfStatus to "already".
     */
    override fun TicketModule(
        from: String,
        ticketResposne: GetTicketResposne.Details,
        pTicketID: String
    ) {

        println("ab" + ticketResposne)

        myProgressDialog!!.show()
        pTicket = pTicketID
        if (ticketResposne.tickets!!.get(0).tktstatusid.toString().equals("4")) {
            edt_Subject!!.isEnabled = false
            edtCC!!.isEnabled = false
            edtDescription!!.isEnabled = false
            tvToDate!!.isClickable = false
            tv_attachFile!!.isClickable = false
            iv_attachIcon!!.isClickable = false
            btnContinue!!.isClickable = false
            btnContinue!!.isEnabled = false
            btnContinue!!.setBackgroundColor(getResources().getColor(R.color.gray));
            btnContinue!!.setText("Ticket Closed")
            tv_meetingTime!!.isClickable = false
            tv_meetingDate!!.isClickable = false
            iv_accept_cross!!.isClickable = false
            iv_accept_approved!!.isClickable = false
            spn_priority!!.isClickable = false
            spn_priority!!.isEnabled = false

        }
        selfStatus = "already"
        if (ticketResposne.tickets!!.get(0).tktsubject != null) {
            edt_Subject!!.setText(ticketResposne.tickets!!.get(0).tktsubject)
        }
        // Subscriber names are joined with "," for display, while empId is overwritten with the
        // subscriber ids so a later reply keeps them as pShareTo.
        var tktempnamelist = ""
        // Subscriber names go to the CC field. Their tktsubscriberid values are joined into empId in
        // the same order.
        if (ticketResposne.subscribers != null && ticketResposne.subscribers!!.size > 0) {
            for (i in 0 until (ticketResposne.subscribers!!.size)) {
                if (i == 0) {
                    tktempnamelist = ticketResposne.subscribers!!.get(i).tktempname!!
                    empId = ticketResposne.subscribers!!.get(i).tktsubscriberid!!
                } else {
                    tktempnamelist =
                        tktempnamelist + "," + ticketResposne.subscribers!!.get(i).tktempname!!
                    empId = empId + "," + ticketResposne.subscribers!!.get(i).tktsubscriberid!!


                }

            }
            if (tktempnamelist.length > 0) {
                ll_cc!!.visibility = View.VISIBLE
                edtCC!!.setText(tktempnamelist)

            }
        }
        // The due date string is parsed by getDate, printed with Date.toString, parsed again with
        // that pattern and formatted as "dd/MM/yyyy = HH:mm:ss". Splitting on "=" leaves the date
        // part for the field. Any failure, including a null from getDate, is caught and leaves the
        // field as it was.
        try {
            if (ticketResposne.tickets!!.get(0).tktduedate != null) {
                val dateString: String = ticketResposne.tickets!!.get(0).tktduedate!!
                val date: Date = getDate(dateString)!!
                val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
                val date1 = sdf.parse(date.toString())
                val s = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss", Locale.US).format(date1)
                val items = s.split("=").map { it.trim() }
                tvToDate!!.setText(items.get(0))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        myProgressDialog!!.dismiss()
        // A non-empty meetingUser list turns the meeting option on and shows its row before the
        // meeting date is read.
        if (ticketResposne.meetingUser != null && ticketResposne.meetingUser!!.size > 0) {
            meetingListUser = ticketResposne.meetingUser!!
            meetingStatus = 1
            ll_meeting!!.visibility = View.VISIBLE
            rd_ismeeting!!.isChecked = true


            try {
                if (ticketResposne.tickets!!.get(0).tktmeetingdate != null) {
                    val dateString: String = ticketResposne.tickets!!.get(0).tktmeetingdate!!
                    val date: Date = getDate(dateString)!!
                    val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
                    val date1 = sdf.parse(date.toString())
                    val s = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss", Locale.US).format(date1)
                    val items = s.split("=").map { it.trim() }
                    tv_meetingDate!!.setText(items.get(0))
                    // The time part after "=" is already HH:mm:ss, the same shape the time picker
                    // writes, so mettingTime can be sent unchanged.
                    tv_meetingTime!!.setText(items.get(1))

                    mattingDate = items.get(0)
                    mettingTime = items.get(1)

                    var sharedid = MainApp.getPreference("TmsUserId", "", activity!!);
                    // Walks the users in order. Each earlier user with tktacceptreject "-1" shows
                    // the reject row. At the stored user's own entry, the accept row replaces it
                    // if that entry is "-1", and the loop stops, so the last write decides which
                    // row shows.
                    for (i in 0 until (ticketResposne.meetingUser!!.size)) {
                        if (ticketResposne.meetingUser!!.get(i).tktstaffid.equals(sharedid)) {
                            if (ticketResposne.meetingUser!!.get(i).tktacceptreject.equals("-1")) {
                                ll_reject!!.visibility = View.GONE
                                ll_accept!!.visibility = View.VISIBLE

                            }
                            break

                        } else if (ticketResposne.meetingUser!!.get(i).tktacceptreject.equals("-1")) {
                            ll_reject!!.visibility = View.VISIBLE
                            ll_accept!!.visibility = View.GONE
                        }
                    }


                } else {
                    // With meeting users but no meeting date, the meeting radio group is hidden.
                    radioGroup!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
        myProgressDialog!!.dismiss()


        // Selects the priority by display name through getIndex, so a name not in proityList
        // selects the placeholder at 0.
        if (ticketResposne.tickets!!.get(0).tktpname != null) {
            spn_priority!!.setSelection(getIndex(ticketResposne.tickets!!.get(0).tktpname!!))

        }
        // pPriorityID is then set from tktpriority as text.
        if (ticketResposne.tickets!!.get(0).tktpriority != null) {
            pPriorityID = ticketResposne.tickets!!.get(0).tktpriority.toString()

        }


    }

    fun getDate(dateText: String): Date? { // parses "yyyy-MM-dd HH:mm:ss" in the default time zone
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault()
        )
        dateFormat.timeZone = TimeZone.getDefault()
        try {
            // Returns null on a ParseException instead of throwing.
            return dateFormat.parse(dateText)
        } catch (e: ParseException) {
        }
        return null
    }

    /**
     * Linear search by exact name; 0, the placeholder row, is returned when nothing matches.
     */
    fun getIndex(myString: String): Int {
        for (i in 0 until proityList.size) {
            if (proityList.get(i).tktpname.equals(myString)) {
                return i
            }
        }
        return 0
    }

    /**
     * Collects remarks and sends AcceptRejectMeeting with pAccReject, the remarks, the stored
     * TmsUserId and the ticket id. No progress dialog is shown for this request.
     */
    fun statusDialog(pAccReject: String, pTicketID: String) {

        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.ticket_accept_dialog, null)


        val builder = AlertDialog.Builder(activity)

        val alertDialog = builder.create()

        // set the dialog background to be transparent.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setCancelable(false)
        var ed_accept_reply =
            dialogView!!.findViewById<EditText>(R.id.ed_accept_reply)
        var iv_status_cross = dialogView.findViewById<ImageView>(R.id.iv_status_cross)
        var btn_accept_ticket = dialogView.findViewById<Button>(R.id.btn_accept_ticket)
        iv_status_cross!!.setOnClickListener { alertDialog.dismiss() }
        btn_accept_ticket!!.setOnClickListener {
            // The dialog is closed before the request is posted, so a second tap cannot send it
            // twice from the same dialog.
            alertDialog.cancel()
            var userID = MainApp.getPreference("TmsUserId", "", activity!!);
            var map = HashMap<String, String>()
            map.put("pAccReject", pAccReject)
            map.put("pRemarks", ed_accept_reply!!.text.toString())
            map.put("pUserID", userID)
            map.put("pTktid", pTicketID)
            serviceModel.doPostRequest(map, "AcceptRejectMeeting")

        }


        alertDialog.setView(dialogView)


        alertDialog.show()

    }


}
