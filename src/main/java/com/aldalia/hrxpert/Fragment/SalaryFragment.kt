/*
 * Loads the user's list of salary slips, then shows the slip for the month chosen in the spinner.
 * onCreateViewPost wires the spinner and posts getSalarySlip. update receives the SalaryModel
 * reply from serviceModel, which getModel returns, fills arSlips and sets the spinner adapter. A
 * selection calls showSlip with that entry's fileAddress. showSlip downloads on an IO thread,
 * decodes the bytes as an image or else renders them as a PDF, and applies the result on the main
 * thread only while the fragment is still added.
 */
package com.aldalia.hrxpert.Fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.CustomUtilActivity.TouchImageView
import com.aldalia.hrxpert.Models.SalaryModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.Utils.toast
import io.reactivex.Observable as RxObservable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.Observable

/**
 * The user's salary slips: the months come from getSalarySlip, and the chosen month's slip (a file
 * the server serves, a PDF or a picture) is fetched and shown zoomable, PDFs as their first page.
 */
class SalaryFragment : BaseFragment() {
    var serviceModel: ServiceModel = ServiceModel()
    var spinnerMonth: Spinner? = null
    var ivSalary: TouchImageView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    /**
     * Spinner positions index this list directly, so it must hold the same entries, in the same
     * order, as the adapter's labels.
     */
    var arSlips = ArrayList<SalaryModel.Data.EmpSalarySlip>()

    override fun getModel(): Observable = serviceModel

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater!!.inflate(R.layout.fragment_salary, container, false)
        spinnerMonth = root.findViewById(R.id.spinnerMonth)
        ivSalary = root.findViewById(R.id.ivSalary)
        pBar = root.findViewById(R.id.pBar)
        ivNoData = root.findViewById(R.id.ivNoData)
        // Once update sets the adapter, the spinner reports its first item as selected, so that
        // month's slip loads without a tap.
        spinnerMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showSlip(arSlips[position].fileAddress.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        callToLoadSalarySlips()
        return root
    }

    private fun callToLoadSalarySlips() {
        // With no connection, only a toast appears. The progress bar stays hidden and no list is
        // requested.
        if (Utility.haveInternet(activity!!)) {
            pBar!!.visibility = View.VISIBLE
            val params = HashMap<String, String>()
            params["UserId"] = MainApp.getPreference("UserId", "", activity!!)
            params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
            // The reply comes back through update as a SalaryModel.
            serviceModel.doPostRequest(params, "getSalarySlip")
        } else {
            activity!!.toast(resources.getString(R.string.no_internet_connection))
        }
    }

    /** Fetches the slip off the main thread and shows it; a slip that can't be read gives a toast. */
    private fun showSlip(fileAddress: String) {
        pBar!!.visibility = View.VISIBLE
        // cacheDir is read here, on the main thread, so the background callable never touches
        // activity.
        val cacheDir = activity!!.cacheDir
        RxObservable.fromCallable {
            // This is a blocking call, run on the IO scheduler below. Each slip builds its own
            // OkHttpClient. A null body or a network error ends in the error callback.
            val bytes = OkHttpClient().newCall(Request.Builder().url(fileAddress).build()).execute().body()!!.bytes()
            // decodeByteArray returns null for bytes that are not an image. Those bytes are then
            // written to salary_slip.pdf in the cache, replacing any earlier slip, and rendered.
            // Bytes that are not a readable PDF either make PdfRenderer throw, which gives the
            // toast.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: firstPdfPage(File(cacheDir, "salary_slip.pdf").apply { writeBytes(bytes) })
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bitmap ->
            if (isAdded) {
                // The isAdded check above keeps a result that arrives after the fragment is
                // detached from touching its views.
                pBar!!.visibility = View.GONE
                ivSalary!!.setImageBitmap(bitmap)
            }
        }, { e ->
            e.printStackTrace()
            if (isAdded) {
                pBar!!.visibility = View.GONE
                activity!!.toast("The salary slip could not be opened")
            }
        })
    }

    private fun firstPdfPage(file: File): Bitmap {
        // use closes the page and the renderer even on the early return, and the renderer closing
        // also releases the descriptor.
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { pdf ->
            pdf.openPage(0).use { page ->
                val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                // Page areas with no content stay transparent, so the bitmap is first filled
                // white.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                return bitmap
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Replies of other types are ignored here.
        if (arg is SalaryModel) {
            pBar!!.visibility = View.GONE
            if (arg.status == "Success") {
                // Both a null data block and an empty slip list lead to the no-data image.
                if (!arg.data?.empSalarySlip.isNullOrEmpty()) {
                    ivNoData!!.visibility = View.GONE
                    // The list is cleared before refilling, so positions match the new adapter and
                    // repeated replies do not duplicate months.
                    arSlips.clear()
                    arSlips.addAll(arg.data!!.empSalarySlip!!)
                    val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, arSlips.map { it.months.toString() })
                    adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                    spinnerMonth!!.adapter = adapter
                } else {
                    ivNoData!!.visibility = View.VISIBLE
                    activity!!.toast("No Data Found")
                }
            } else {
                ivNoData!!.visibility = View.VISIBLE
                activity!!.toast(arg.message.toString())
            }
        }
    }
}
