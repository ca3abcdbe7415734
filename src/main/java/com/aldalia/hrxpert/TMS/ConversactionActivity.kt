/*
 * Shows the conversation of one ticket and lets the user view its image attachments. onCreate
 * posts a GetTicket request through serviceModel, which getModel hands to the base activity as the
 * Observable whose results arrive in update. A successful ticket fills the list with its replies,
 * and image clicks from that list open a bottom sheet whose image list is kept in image_listData.
 * Choosing an entry there requests the file with DownloadAttachment, and the reply is decoded and
 * shown full size in its own dialog.
 */
package com.aldalia.hrxpert.TMS

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.aldalia.hrxpert.Activity.BaseActivity
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.R

import java.util.Observable

class ConversactionActivity : BaseActivity(),IImageClickListner, IFilterInterface {

    var ivBack_conversaction:ImageView?=null
    var adapter:ConversactionAdapter?=null
    var serviceModel = ServiceModel()
    /**
     * Set from the launching intent; onCreate throws if the "pTicketID" extra is absent, because
     * the value is forced non-null.
     */
    var pTicketID:String=""
    var recyclerview_conversaction:RecyclerView?=null
    /**
     * Holds the image list of the bottom sheet opened last, so onChecked can map a position back
     * to a file name; it starts empty.
     */
    var image_listData:ArrayList<String> ?= ArrayList()
    var adapter_image:ImageShowAdapter?=null
    var progressDialog:ProgressDialog?=null
    /**
     * Holds the Base64 text of the last downloaded attachment, set in update and read by
     * ImageShow.
     */
    var fileName:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversaction)

        ivBack_conversaction = findViewById(R.id.ivBack_conversaction)


        pTicketID = intent.getStringExtra("pTicketID")!!
        val body = HashMap<String, Any>()
        body["pTicketID"] =pTicketID

        serviceModel.doPostRequest(body,"GetTicket")


        ivBack_conversaction!!.setOnClickListener {
          finish()
        }


        recyclerview_conversaction = findViewById(R.id.recyclerview_conversaction)
        recyclerview_conversaction!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    }

    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Responses are told apart by type, so the GetTicket and DownloadAttachment results share this
     * one callback.
     */
    override fun update(o: Observable?, arg: Any?) {

        if (arg is GetTicketResposne) {

            // Replies are shown only on an exact "Success" status; any other status leaves the
            // list as it was.
            if (arg!!.details!!.status.equals("Success")) {
                adapter = ConversactionAdapter(this, arg!!.details!!.replies!!, this)
                recyclerview_conversaction!!.adapter = adapter


            }

        }
        if (arg is DownloadAttachmentResponse) {
            // The progress dialog opened in onChecked is closed before the status check, so it
            // also closes when the download fails.
            progressDialog?.cancel()
            // The attachment is only handled when the status is exactly "Success"
            // (case-sensitive).
            if (arg!!.status.equals("Success")) {

                if (arg!!.fileName!= null) {
                    fileName = arg.fileName!!
                    ImageShow()
                }
            }
        }

    }

     override fun onImageClick(pos: Int, image_list: ArrayList<String>) {
        ImageShow_Dialog(image_list)
    }

    /**
     * Each call builds a new dialog for the current fileName, and its cross icon dismisses it.
     */
    fun ImageShow()
    {

        val mDialogView = layoutInflater.inflate(R.layout.dilalog_image_show, null)
        val mBuilder = Dialog(this)
        mBuilder!!.setContentView(mDialogView)
        mBuilder!!.show()

        val iv_show = mBuilder!!.findViewById(R.id.iv_show) as ImageView?
        val iv_user_cross = mBuilder!!.findViewById(R.id.iv_user_cross) as ImageView?

        // fileName carries the downloaded attachment as Base64 data
        var decodedString = Base64.decode(fileName, Base64.DEFAULT)

        Glide.with(this@ConversactionActivity).load(decodedString)
            .crossFade()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv_show)

        iv_user_cross!!.setOnClickListener{

            mBuilder!!.dismiss()
        }

    }

    fun ImageShow_Dialog(image_list: ArrayList<String>)
    {

        var mDialogView = layoutInflater.inflate(R.layout.dilaog_image_show, null)
        var mBuilder = BottomSheetDialog(this@ConversactionActivity)
        mBuilder!!.setContentView(mDialogView)
        mBuilder!!.show()
        image_listData = image_list

        val iv_user_cross = mBuilder!!.findViewById<ImageView>(R.id.iv_user_cross)
        val recyclerView_image = mBuilder!!.findViewById<RecyclerView>(R.id.recyclerView_image)

        recyclerView_image!!.layoutManager = LinearLayoutManager(this@ConversactionActivity, LinearLayoutManager.VERTICAL, false)

        // Passes this activity as the adapter's listener, so selections in the sheet come back
        // through onChecked.
        adapter_image = ImageShowAdapter(this@ConversactionActivity,"conversaction",image_list,this)
        recyclerView_image!!.adapter = adapter_image


        iv_user_cross!!.setOnClickListener {
            mBuilder!!.dismiss()
        }
    }

    /**
     * pos indexes image_listData, so it must come from the sheet built by ImageShow_Dialog; the
     * progress dialog stays up until update gets a DownloadAttachmentResponse.
     */
    override fun onChecked(pos: Int, check_status: Boolean, from: String) {

        val body = HashMap<String, Any>()
        body["FileName"] = image_listData!![pos]
        serviceModel!!.doPostRequest(body, "DownloadAttachment")


        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait..")
        progressDialog!!.show()


    }


}
