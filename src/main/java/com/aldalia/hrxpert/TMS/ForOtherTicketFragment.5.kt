package com.aldalia.hrxpert.TMS

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule, IFilterInterface, ISubjectInterface {

    /**
     * Writes into the shared cal, so reopening the picker in SelfCalendar starts from the last
     * chosen date, not today.
     */
    val dateSetListener2: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDate()
    }
    private var tv_forSelf_date: TextView? = null
    private var cal = Calendar.getInstance()
    private var dialog: DatePickerDialog? = null
    var pRepeatType: String? = ""
    var pIsRepeat: String? = ""
    var pSelfDate: String? = ""
    var currentDate: String? = null
    private var uri: Uri? = null
    var ll_other_cc: LinearLayout? = null
    var edt_other_CC: EditText? = null
    private var recyclerView_cc: RecyclerView? = null
    private var file: File? = null

    fun conitnue_dialog() {

        val view = layoutInflater.inflate(R.layout.dialog_forself_continue, null)
        val dialog_forSelf_continue = BottomSheetDialog(activity!!)

        dialog_forSelf_continue.setContentView(view)
        dialog_forSelf_continue.show()

        val cross: ImageView? = dialog_forSelf_continue.findViewById(R.id.iv_forSelf_cross)

        val radio_group: RadioGroup? = dialog_forSelf_continue.findViewById(R.id.radio_repeat)

        val cb_visible: RadioButton? = dialog_forSelf_continue.findViewById(R.id.cb_forSelf_visible)

        val cb_repeat: RadioButton? = dialog_forSelf_continue.findViewById(R.id.cb_forself_repeat)

        val spn_repeat: Spinner? = dialog_forSelf_continue.findViewById(R.id.spn_forSelf_repeat)

        tv_forSelf_date = dialog_forSelf_continue.findViewById(R.id.tv_forSelf_date)


        val cb_skip: RadioButton? = dialog_forSelf_continue.findViewById(R.id.cb_forSelf_skip)

        val Submit: Button? = dialog_forSelf_continue.findViewById(R.id.btn_forself_Submit)


        val ar = resources.getStringArray(R.array.repeat)

        val aa = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, ar)

        spn_repeat!!.setAdapter(aa)

        spn_repeat.onItemSelectedListener=object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
               // Matches the exact display strings of R.array.repeat. Any entry that matches none
               // of these leaves pRepeatType unchanged.
               if (ar[position].equals("Daily")){
                   pRepeatType = "D"

               }else if (ar[position].equals("Weckly")){
                   pRepeatType = "W"
               }else if (ar[position].equals("Bi-Monthly")){
                   pRepeatType = "B"
               }else if (ar[position].equals("Monthly")){
                   pRepeatType = "M"
               }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        cross!!.setOnClickListener { dialog_forSelf_continue.dismiss() }

        radio_group!!.setOnCheckedChangeListener { group, i ->

            val cb = dialog_forSelf_continue.findViewById<View>(i)!! as RadioButton

            // Branches on the radio button's visible text, so relabelling a button in the layout
            // changes which branch runs.
            if (cb.text.equals("Skip")) {
                pIsRepeat = "0"
                spn_repeat.setSelection(0)
                pRepeatType = ""
            } else if (cb.text.equals("Visible to Hierarchy(BCC)")) {

            } else if (cb.text.equals("Repeat this Activity")) {
                pIsRepeat = "1"
                pRepeatType = "D"
                // Index 1 must be the Daily entry so the spinner agrees with the "D" set just
                // above.
                spn_repeat.setSelection(1)
            }
        }

        tv_forSelf_date!!.setOnClickListener {
            SelfCalendar()
        }

        Submit!!.setOnClickListener {

            // An empty pIsRepeat means neither Skip nor Repeat was chosen. Only "1" needs a type
            // and a date; any other value submits at once.
            if(pIsRepeat!!.length>0){
                if (pIsRepeat.equals("1")){
                    // An empty repeat type shows the same "select Date" message as a missing date.
                    if (pRepeatType!!.length>0){
                        if (pSelfDate!!.length>0){

                            // Days from today to the chosen date; each repeat type needs a minimum gap
                            val calculateDays =Utility.calculateDayBwnTwoDays1(currentDate!!,pSelfDate!!)



                            if(pRepeatType!!.equals("D")){
                                // calculateDays is a string, and parseInt throws if it is not a
                                // plain integer. Minimum gaps are D > 0, W >= 7, B >= 15, M >= 30;
                                // a 4-day gap passes only Daily.
                                if (Integer.parseInt(calculateDays)>0){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after current date", Toast.LENGTH_LONG).show()
                                }

                            }else if (pRepeatType!!.equals("W")){

                                if (Integer.parseInt(calculateDays)>=7){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after 7 day of current date", Toast.LENGTH_LONG).show()
                                }
                            }else if (pRepeatType!!.equals("B")){
                                if (Integer.parseInt(calculateDays)>=15){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after 15 day of current date", Toast.LENGTH_LONG).show()
                                }
                            }else if (pRepeatType!!.equals("M")){
                                if (Integer.parseInt(calculateDays)>=30){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after 30 day of current date", Toast.LENGTH_LONG).show()
                                }
                            }



                        }else{
                            Toast.makeText(activity, "Please select Date", Toast.LENGTH_LONG).show()
                        }

                    }else{
                        Toast.makeText(activity, "Please select Date", Toast.LENGTH_LONG).show()
                    }

                }else{
                    dialog_forSelf_continue.dismiss()
                    SubmmitTicket()
                }
            }else{
                Toast.makeText(activity, "Please select atleast one option", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun SelfCalendar() {
        dialog = DatePickerDialog(activity!!, dateSetListener2, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        // One second before now keeps today selectable while blocking every earlier day.
        dialog!!.datePicker.minDate = System.currentTimeMillis() - 1000
        dialog!!.show()
    }

    fun updateDate() {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        // Locale.US keeps the digits ASCII whatever the device locale, so the day-gap calculation
        // gets a parsable dd/MM/yyyy string.
        pSelfDate = sdf.format(cal.time)
        tv_forSelf_date!!.text = sdf.format(cal.time)
    }

    fun showDialog() {
        val factory = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = factory.inflate(R.layout.dialog_subject_cc, null)
        val dialog = AlertDialog.Builder(activity).create()
        // Transparent so only the inflated layout's own background shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Not cancelable, so only Done or the cross closes the picker; Done is what copies the
        // selection into the CC field.
        dialog.setCancelable(false)

        recyclerView_cc = view.findViewById(R.id.recyclerView_CC)
        recyclerView_cc!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val search_cc: SearchView? = view.findViewById(R.id.search_name)
        val tvDone: TextView? = view.findViewById(R.id.tv_Done)
        val close: ImageView? = view.findViewById(R.id.iv_subject_cross)

        tvDone!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Names and ids are joined in the same order, so both lists must be equally long
                // and index-aligned. With an empty list the loop does not run and the previous
                // empName/empId stay.
                for (i in 0 until sharedNameList!!.size) {

                    if (i == 0) {
                        empName = sharedNameList!![i]
                        empId = shareIdList!![i]
                    } else {
                        empName += "," + sharedNameList!![i]
                        empId += "," + shareIdList!![i]
                    }
                }
                ll_other_cc!!.visibility = View.VISIBLE
                edt_other_CC!!.setText(empName)
                dialog.dismiss()
            }
        })

        close!!.setOnClickListener { dialog.dismiss() }

        search_cc!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Queries under 3 characters send no request. Returning false leaves the
                // SearchView's default handling in place.
                if (query.length >= 3) {
                    val arrayMap = HashMap<String, String>()
                    arrayMap.put("pEmpname", query)
                    serviceModel.doPostRequest(arrayMap, "pEmpname")
                }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                // Every change of 3 or more characters sends its own request.
                if (newText.length >= 3) {
                    val arrayMap = HashMap<String, String>()
                    arrayMap.put("pEmpname", newText)
                    serviceModel.doPostRequest(arrayMap, "pEmpname")
                }

                return false
            }
        })
        dialog.setView(view)
        dialog.show()
    }

    fun cameraDialog() {
        // Assigned before show() below, so the button lambdas never see null.
        var alertDialog: AlertDialog? = null
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle("Add Photo!")
        alertDialogBuilder.setMessage("Please select option")
        alertDialogBuilder.setPositiveButton("Take Photo") { _, _ ->
            alertDialog!!.dismiss()
            takeImageFromCamera()
        }
        alertDialogBuilder.setNeutralButton("Cancel") { _, _ ->
            alertDialog!!.dismiss()
        }
        alertDialogBuilder.setNegativeButton("Choose from Gallery") { _, _ ->
            pickPicFromGallery()
            alertDialog!!.dismiss()
        }

        alertDialog = alertDialogBuilder.create()
        alertDialog!!.setCancelable(false)
        alertDialog!!.show()
    }

    private fun takeImageFromCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        try {
            // A failed creation is ignored; the null check below then decides whether the camera
            // is launched.
            file = createImageFile()
        } catch (e: IOException) {
        }

        if (file != null) {
            if (Build.VERSION.SDK_INT < 24)
                uri = Uri.fromFile(file)
            else
                uri = FileProvider.getUriForFile(context!!, context!!.packageName + ".provider", file!!)

            // With EXTRA_OUTPUT the camera writes the full image to this file, so the result
            // should be read from file or uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, AppConstants.CAMERA_REQUEST)
        }
    }
}
