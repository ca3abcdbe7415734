/*
 * Runs a feedback form screen. The user picks Suggestion or Error in a spinner, types a
 * description of up to 500 characters and, for Error, attaches a gallery image once storage
 * permission is granted. Submitting sends a string map through serviceModel.doPostRequest, and the
 * reply comes back through the Observable callback update(). The bitmap and path fields are filled
 * by onActivityResult, checked by callToSendFeedBack and partly reset in update. onCreateViewPost
 * must call initV before initClick, because initClick dereferences the views that initV looks up.
 */
package com.aldalia.hrxpert.Fragment

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Activity.MainActivity
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.FeedbackTypeModel
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.Utils.showDialog2
import com.aldalia.hrxpert.adapter.FeedbackTypeAdapter

import java.util.Observable

/**
 * The fragment is itself the click and text listener, so initClick passes this to each view.
 */
class FeedbackFragment : BaseFragment(),View.OnClickListener,TextWatcher{

    private var firebaseAnalytics: FirebaseAnalytics? = null

    var btnView: Button? = null
    var btnSubmit: Button? = null
    var spnFeedbackType: Spinner? = null
    var edtDesc:EditText? = null
    var feedbackTypeModel: FeedbackTypeModel? = null
    var progressDialog:ProgressDialog? = null
    var iv_attach: ImageView? = null
    var iv_pic_to_send: ImageView? = null
    /**
     * Holds the permissions asked for by the last attach click; onRequestPermissionsResult reads
     * it with !!, so a request must have come from onClick first.
     */
    private var permissions: ArrayList<String>? = null
    private var permissionsRejected: ArrayList<String>? = null

    /**
     * Returned by getModel; replies to its posts arrive in update as BaseModels.
     */
    var serviceModel: ServiceModel = ServiceModel()
    val maxLength = 500
    val maxLines = 5
    /**
     * Full-size image picked from the gallery; null until a pick succeeds and cleared again after
     * a successful send.
     */
    var bitmap: Bitmap? = null
    /**
     * File path of the picked image from getPathFromUri; null if the provider gave no path.
     */
    var path: String? = null
    var relativeLayout: RelativeLayout? = null
    var fragment: Fragment? = null

    /**
     * Insertion order fixes the spinner positions (0 is Suggestion, 1 is Error), and the
     * visibility toggle, the photo check and the Type value all rely on them.
     */
    var arFeedbackType: ArrayList<FeedbackTypeModel> = ArrayList()

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater!!.inflate(R.layout.fragment_feedback, container, false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(rootView)
        initClick()
        return rootView
    }

    private fun initClick() {
        btnView!!.setOnClickListener(this)
        btnSubmit!!.setOnClickListener(this)
        edtDesc!!.addTextChangedListener(this)
        iv_attach!!.setOnClickListener(this)


        spnFeedbackType!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only Error can carry a picture, so both the attach button and the preview are
                // hidden for Suggestion.
                if(position==0){
                    iv_attach!!.visibility=View.GONE
                    iv_pic_to_send!!.visibility=View.GONE
                }else{
                    iv_attach!!.visibility=View.VISIBLE
                    iv_pic_to_send!!.visibility=View.VISIBLE
                }
            }

        })

        // The listener runs on every layout pass and detects the soft keyboard from how much of
        // the root view the visible frame leaves uncovered.
        relativeLayout!!.viewTreeObserver.addOnGlobalLayoutListener {
            if (activity is MainActivity) {
                // heightDiff is the root height minus the bottom of the visible window area; for
                // example, a root of 2000 px with a visible bottom at 1200 px gives 800 px.
                val heightDiff = relativeLayout!!.rootView.height - Rect().apply {
                    relativeLayout!!.getWindowVisibleDisplayFrame(this)
                }.bottom

                // The limit is 15% of the root height, so 800 > 300 hides the bars, while a bottom
                // at 1950 px gives 50 and shows them.
                if (heightDiff > relativeLayout!!.rootView.height * 0.15) {
                    (activity as MainActivity).bottonView!!.visibility = View.GONE
                    (activity as MainActivity).bottonNavView!!.visibility = View.GONE
                    // Keyboard is shown: hide the bottom bar
                } else {
                    (activity as MainActivity).bottonView!!.visibility = View.VISIBLE
                    (activity as MainActivity).bottonNavView!!.visibility = View.VISIBLE
                    // Keyboard is hidden: show the bottom bar
                }
            }
        }
    }

    private fun initV(rootView: View) {
        spnFeedbackType = rootView.findViewById(R.id.spnFeedbackType)
        edtDesc=rootView.findViewById(R.id.edtDesc)
        btnView=rootView.findViewById(R.id.btnView)
        btnSubmit=rootView.findViewById(R.id.btnSubmit)
        iv_attach = rootView.findViewById(R.id.iv_attach)
        iv_pic_to_send = rootView.findViewById(R.id.iv_pic_to_send)
        relativeLayout = rootView.findViewById(R.id.root_view)
        // LengthFilter cuts off typed or pasted text beyond maxLength.
        edtDesc!!.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))

        // The list is a field that outlives the view, so clearing it stops the two types being
        // added twice when the view is recreated.
        arFeedbackType.clear()
        feedbackTypeModel = FeedbackTypeModel()
        feedbackTypeModel!!.type = "Suggestion"
        feedbackTypeModel!!.icon = R.drawable.sug_col_icn
        arFeedbackType.add(feedbackTypeModel!!)
        feedbackTypeModel = FeedbackTypeModel()
        feedbackTypeModel!!.type = "Error"
        feedbackTypeModel!!.icon = R.drawable.erro_col_icn
        arFeedbackType.add(feedbackTypeModel!!)
        // The adapter gets the shared list, so the spinner shows Suggestion first and selects it
        // by default.
        val adapter = FeedbackTypeAdapter(activity!!, R.layout.inflate_type, arFeedbackType)
        spnFeedbackType!!.setAdapter(adapter)
        iv_attach!!.visibility=View.GONE
    }

    override fun onClick(view: View?) {
        if (view==btnView)
        {
            callToLoadFeedBackReport()
        }
        else if (view==btnSubmit)
        {
            callToSendFeedBack()
        }
        else if (view==iv_attach)
        {
            // Below API 23 storage access is granted at install time, so the gallery opens
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                permissions = ArrayList()
                permissions!!.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                // permissionsToRequest returns the entries that are still missing; a non-empty
                // result starts a request whose answer arrives in onRequestPermissionsResult.
                if (Utility.permissionsToRequest(activity!!, permissions!!).size > 0) {
                    requestPermissions(Utility.permissionsToRequest(activity!!, permissions!!).toTypedArray(), AppConstants.ALL_PERMISSIONS_RESULT)
                } else {
                    pickPicFromGallery()
                }
            } else {
                pickPicFromGallery()
            }
        }
    }



    private fun callToLoadFeedBackReport()
    {
        // Shows a wait dialog when Utility reports a connection, otherwise a no-internet toast.
        if (Utility.haveInternet(activity!!)) {
            progressDialog = ProgressDialog(activity!!)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()
        } else {
            Utility.showToast(
                activity!!,
                resources.getString(R.string.no_internet_connection),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun callToSendFeedBack()
    {
        if (Utility.haveInternet(activity!!)) {
            val strDesc=edtDesc!!.text.toString()
            // A description of only whitespace is rejected, and the trimmed text is what gets
            // sent.
            if (strDesc.trim().isNotEmpty()) {
                // Only Error requires a picture, and one whose file path could not be read counts
                // as none.
                if (spnFeedbackType!!.selectedItemPosition == 1 && (bitmap == null || path == null)) {
                    Toast.makeText(activity!!, "Please pick a picture", Toast.LENGTH_LONG)
                        .show()
                    return
                }
                // The dialog is kept in a field so that update can cancel it when the reply
                // arrives.
                progressDialog = ProgressDialog(activity!!)
                progressDialog!!.setMessage("Please wait..")
                progressDialog!!.show()

                var map = HashMap<String, String>()
                map["UserId"] = MainApp.getPreference("UserId", "", activity!!)
                map["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
                // The position is shifted to a 1-based code: Suggestion sends "1" and Error sends
                // "2".
                map["Type"] = (spnFeedbackType!!.selectedItemPosition + 1).toString()
                map["Description"] = strDesc.trim()
                // For Error the check above guarantees a non-null path, so path!! cannot fail
                // here.
                map["Photo"] = if (spnFeedbackType!!.selectedItemPosition == 0) "" else path!!

                serviceModel.doPostRequest(map, "UploadFile")
            }else{
                Toast.makeText(activity!!, "Please type some Description", Toast.LENGTH_LONG)
                    .show()
                return
            }
        } else {
            Utility.showToast(
                activity!! ,
                resources.getString(R.string.no_internet_connection),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun pickPicFromGallery() {
        val galleryIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
        )
        // Restricting the type to images keeps the chooser to image content; the result comes back
        // under GALLERY_REQUEST.
        galleryIntent.type = "image/*"
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), AppConstants.GALLERY_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            val selectedImage: Uri? = data?.data
            if (selectedImage != null) {
                // The whole image is decoded at full size, and that bitmap is what the send check
                // tests.
                bitmap = MediaStore.Images.Media.getBitmap(context?.contentResolver, selectedImage)
                // The preview is forced to 300x300 regardless of the image's aspect ratio.
                iv_pic_to_send!!.setImageBitmap(Bitmap.createScaledBitmap(bitmap!!, 300, 300, false))
                // A null path here makes callToSendFeedBack reject an Error submission even though
                // a preview is shown.
                path = getPathFromUri(selectedImage)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permssions: Array<out String>, grantResults: IntArray) {
        if (requestCode == AppConstants.ALL_PERMISSIONS_RESULT) {
            permissionsRejected = ArrayList()
            // grantResults is ignored; the missing permissions are worked out again from the
            // permissions field.
            for (perms in Utility.permissionsToRequest(activity!!, permissions!!)) {
                permissionsRejected!!.add(perms)
            }
            if (permissionsRejected!!.size > 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // If the system would still show a rationale, a dialog explains why and asks
                    // again; otherwise the user is sent to Settings, because a new request would
                    // not appear.
                    if (shouldShowRequestPermissionRationale(permissionsRejected!![0])) {
                        context?.let { it.showDialog("These permissions are mandatory to submit feedback. You need to allow them.", false) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(permissionsRejected!!.toTypedArray(),
                                    AppConstants.ALL_PERMISSIONS_RESULT
                                )
                            }
                        } }
                    } else {
                        context?.let { it.showDialog2("Alert!", "Please go to Settings/Apps/HRXpert/Permissions. And enable the 'Storage' permission", false) {
                        } }
                    }
                    return
                }
                return
            }
            // Reached only when nothing is missing, so a granted request opens the gallery
            // straight away.
            pickPicFromGallery()
        }
    }


    override fun update(o: Observable?, arg: Any?) {
        if(arg is BaseModels)
        {
            // Any BaseModels reply ends the wait, whether or not it succeeded.
            progressDialog?.cancel()

            var obj = arg
            // Only the exact status "Success" resets the form; any other status shows the server's
            // message and keeps the input.
            if(obj.status.equals("Success"))
            {
                edtDesc!!.setText("")
                edtDesc!!.clearFocus()
                bitmap = null
                iv_pic_to_send!!.setImageBitmap(null)
                // Selecting position 0 triggers the spinner listener when the selection changes,
                // which hides the attach views.
                spnFeedbackType!!.setSelection(0)
                Toast.makeText(context, "Feedback sent successfully", Toast.LENGTH_LONG)
                    .show()
            }
            else
                Toast.makeText(context,obj.message,Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Reads the legacy DATA column for the URI and returns null if there is no context, no cursor,
     * no row or no such column.
     */
    private fun getPathFromUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = context?.contentResolver?.query(uri, projection, null, null, null)
        val hasRow = cursor?.moveToFirst() == true
        val index = cursor?.getColumnIndex(projection[0]) ?: -1
        val picturePath = if (hasRow && index >= 0) cursor?.getString(index) else null
        // The cursor is closed on every path after the value has been read.
        cursor?.close()
        return picturePath
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
