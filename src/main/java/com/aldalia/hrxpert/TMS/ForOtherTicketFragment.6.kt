package com.aldalia.hrxpert.TMS

import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import android.widget.TextView
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule,
    IFilterInterface, ISubjectInterface {

    private var serviceModel = ServiceModel()
    private var dialog: DatePickerDialog? = null
    /**
     * Holds the last picked date, so the picker reopens on it.
     */
    private var cal = Calendar.getInstance()
    private var pAssignedtoID = ""
    private var mattingDate = ""
    private var mettingTime = ""
    private var image_list = ArrayList<String>()
    private var pTicket = ""
    private var empId = ""

    private var file: File? = null

    private var CheckInPicpath: String? = null

    private var edtRemark: EditText? = null
    private var edt_Subject: EditText? = null
    private var tv_meetingDate: TextView? = null
    private var tv_otherDate: TextView? = null

    private var pDepartmentID = ""
    private var pSubDepartmentID = ""
    private var pPriorityID = ""
    private var meetingStatus = 0
    private var pSpecificPerson = ""
    private var pRepeatType = ""
    private var pIsRepeat = ""

    private var pSelfDate = ""




    private var myProgressDialog: Dialog? = null

    /**
     * createTempFile adds generated characters to the prefix, so each call makes a new file. If
     * the app-specific pictures directory is null, the default temp directory is used.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val imageFileName = "CheckInSelfie"
        val storageDir: File? = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)

        // Return the created File object
        return image
    }

    private fun pickPicFromGallery() {

        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(
            Intent.createChooser(photoPickerIntent, "Select Picture"),
            AppConstants.GALLERY_REQUEST
        );
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The camera and gallery branches send the same upload request and differ only in how the
        // photo path is found.
        if (requestCode == AppConstants.CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The file must already be set to the capture target before the camera is launched, or
            // this throws.
            CheckInPicpath = file!!.path
            val params: HashMap<String, String?> = HashMap()
            params["Photo"] = CheckInPicpath!!
            params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
            params["UserCode"] = MainApp.getPreference("TmsUserId", "", activity!!)!!
            serviceModel.doPostRequest(params, "TMSFileUpload")
            // The progress dialog must already exist here. It is shown after the request is
            // started.
            myProgressDialog!!.show()

        } else if (requestCode == AppConstants.GALLERY_REQUEST && resultCode == RESULT_OK) {
            val returnUri: Uri? = data?.data
            if (returnUri != null) {
                // Convert the Uri to a file path
                CheckInPicpath = getPathFromUri(returnUri!!)
                val params: HashMap<String, String?> = HashMap()
                params["Photo"] = CheckInPicpath!!
                params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
                params["UserCode"] = MainApp.getPreference("TmsUserId", "", activity!!)!!
                serviceModel.doPostRequest(params, "TMSFileUpload")
                myProgressDialog!!.show()


            }
        }
    }

    /**
     * Returns null when there is no context or resolver. Only the first row of the query is read.
     */
    private fun getPathFromUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val context: Context? = this.context
        val cursor = if (context != null && context.contentResolver != null) {
            context.contentResolver.query(uri, projection, null, null, null)
        } else {
            // Handle the case where the context or content resolver is null
            null
        }

        cursor?.moveToFirst()
        val columnIndex = cursor?.getColumnIndex(projection[0])
        val path = columnIndex?.let { cursor?.getString(it) }
        cursor?.close()
        return path
    }

    private fun monthCalendar() {
        dialog = DatePickerDialog(
            activity!!,
            dateSetListener1,
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        )
        val date = dialog!!.datePicker
        // The earliest pickable moment is one second before now, so past days are disabled while
        // today stays selectable.
        date.minDate = System.currentTimeMillis() - 1000

        dialog!!.show()
    }


    val dateSetListener1: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            cal[Calendar.YEAR] = year
            // The month is zero-based in both DatePicker and Calendar, so it is stored unchanged.
            cal[Calendar.MONTH] = month
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateDateView()
        }

    fun updateDateView() {
        val myFormat = "dd/MM/yyyy"
        // Locale.US keeps the digits ASCII whatever the device locale is, giving two-digit day and
        // month and a four-digit year.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        // The stored meeting date and the shown text are the same formatted string.
        mattingDate = sdf.format(cal.time)
        tv_meetingDate!!.text = sdf.format(cal.time)
    }

    /**
     * Edit sends only the assignee, priority, ticket id and user. The other ticket fields are not
     * included.
     */
    fun EdiTicket() {

        val params: HashMap<String, String?> = HashMap()
        // pType is "2" in the edit, reply and create requests.
        params["pType"] = "2"
        params["pAssignedtoID"] = pAssignedtoID
        params["pPriorityID"] = pPriorityID
        params["pTktID"] = pTicket
        params["pUID"] = MainApp.getPreference("TmsUserId", "", activity!!)



        serviceModel.doPostRequest(params, "EditTicket")
        myProgressDialog!!.show()

    }

    /**
     * A reply carries the ticket id but no repeat fields.
     */
    fun ReplyTicket() {

        val params: HashMap<String, String?> = HashMap()

        params["pTktID"] = pTicket
        params["pType"] = "2"
        params["pDepartmentID"] = pDepartmentID
        params["pSpecificPerson"] = pSpecificPerson
        params["pAssignedtoID"] = pAssignedtoID
        params["pPriorityID"] = pPriorityID
        // The due date is sent as whatever text the view currently shows.
        params["pDueDate"] = tv_otherDate!!.text.toString()
        params["pIsMeeting"] = meetingStatus.toString()
        params["pMeetingDate"] = mattingDate
        params["pMeetingTime"] = mettingTime
        params["pSubject"] = edt_Subject!!.text.toString()
        params["pShareTo"] = empId
        var msg: String = edtRemark!!.text.toString()
        // Line breaks are sent as HTML breaks, so "a\nb" goes out as "a<br/>b".
        if (msg.contains("\n")) {
            msg = msg.replace("\n", "<br/>", true)
        }
        params["pReply"] = msg
        // All six file keys are always sent: a slot with no image gets an empty string, and images
        // past the sixth are not sent. For example, two images fill pFile1 and pFile2 and leave
        // pFile3 to pFile6 empty.
        if (image_list.size > 0) params["pFile1"] = image_list.get(0)!!
        else params["pFile1"] = ""
        if (image_list.size > 1) params["pFile2"] = image_list.get(1)!!
        else params["pFile2"] = ""
        if (image_list.size > 2) params["pFile3"] = image_list.get(2)!!
        else params["pFile3"] = ""
        if (image_list.size > 3) params["pFile4"] = image_list.get(3)!!
        else params["pFile4"] = ""
        if (image_list.size > 4) params["pFile5"] = image_list.get(4)!!
        else params["pFile5"] = ""
        if (image_list.size > 5) params["pFile6"] = image_list.get(5)!!
        else params["pFile6"] = ""

        params["pUID"] = MainApp.getPreference("TmsUserId", "", activity!!)
        params["pSubDepartmentID"] = pSubDepartmentID


        serviceModel.doPostRequest(params, "ReplyTicket")
        myProgressDialog!!.show()


    }

    /**
     * Create has no ticket id. It adds the repeat settings and an empty pVisibleH.
     */
    fun SubmmitTicket() {

        val params: HashMap<String, String?> = HashMap()
        params["pType"] = "2"
        params["pDepartmentID"] = pDepartmentID
        params["pSpecificPerson"] = pSpecificPerson
        params["pAssignedtoID"] = pAssignedtoID
        params["pPriorityID"] = pPriorityID
        params["pDueDate"] = tv_otherDate!!.text.toString()
        params["pIsMeeting"] = meetingStatus.toString()
        params["pMeetingDate"] = mattingDate
        params["pMeetingTime"] = mettingTime
        params["pSubject"] = edt_Subject!!.text.toString()
        params["pShareTo"] = empId
        var msg: String = edtRemark!!.text.toString()
        if (msg.contains("\n")) {
            msg = msg.replace("\n", "<br/>", true)
        }
        params["pReply"] = msg
        if (image_list.size > 0) params["pFile1"] = image_list.get(0)!!
        else params["pFile1"] = ""
        if (image_list.size > 1) params["pFile2"] = image_list.get(1)!!
        else params["pFile2"] = ""
        if (image_list.size > 2) params["pFile3"] = image_list.get(2)!!
        else params["pFile3"] = ""
        if (image_list.size > 3) params["pFile4"] = image_list.get(3)!!
        else params["pFile4"] = ""
        if (image_list.size > 4) params["pFile5"] = image_list.get(4)!!
        else params["pFile5"] = ""
        if (image_list.size > 5) params["pFile6"] = image_list.get(5)!!
        else params["pFile6"] = ""

        params["pUID"] = MainApp.getPreference("TmsUserId", "", activity!!)
        params["pIsRepeat"] = pIsRepeat
        params["pRepeatType"] = pRepeatType
        params["pRepeatDate"] = pSelfDate
        params["pVisibleH"] = ""
        params["pSubDepartmentID"] = pSubDepartmentID


        serviceModel.doPostRequest(params, "CreateTicket")
        myProgressDialog!!.show()


    }

}
