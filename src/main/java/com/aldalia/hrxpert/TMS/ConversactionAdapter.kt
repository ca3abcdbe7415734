/*
 * Shows a ticket's replies as a two-sided chat list in a RecyclerView. Every row holds both an
 * "another" half and an "ourSelf" half, and onBindViewHolder hides one of them depending on
 * whether the reply's responder matches the TmsUserId preference. It then fills that half with the
 * HTML-rendered message, name, department and a date and time, which come from the getDate
 * extension and are split into two labels. When a reply has attachments, a "+n" badge passes the
 * row position and file names to the IImageClickListner given to the constructor.
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * arrData is kept by reference and read again on every bind, so changes to it reach the screen
 * only after the adapter is notified.
 */
class ConversactionAdapter(
    val context: Context,
    var arrData: ArrayList<GetTicketResposne.Replies>,
    var Listner: IImageClickListner
) :
    RecyclerView.Adapter<ConversactionAdapter.ViewHolder>() {
    var image_list: ArrayList<String>? = arrayListOf<String>()
    /**
     * Starts as the constructor's Listner; badge clicks dereference it with !!, so it must be
     * non-null when a badge is tapped.
     */
    var iImageClickListner: IImageClickListner? = Listner

    /**
     * Every row uses the same inflate_conversaction layout, with both halves in it; attachToRoot
     * is false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.inflate_conversaction, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Read on every bind, so a changed preference affects rows bound afterwards.
        val userId = MainApp.getPreference("TmsUserId", "", context)
        // A recycled row may have hidden either side or shown a badge for another reply's
        // attachments, so both sides start shown and both badges hidden.
        holder.llONE_another.visibility = View.VISIBLE
        holder.llTWO_ourSelf.visibility = View.VISIBLE
        holder.iv_another_attachicon.visibility = View.GONE
        holder.tv_imageLength.visibility = View.GONE
        holder.iv_ourSelf_attachIcon.visibility = View.GONE
        holder.tv_imageLength_ourSelf.visibility = View.GONE
        // A reply is drawn as our own when its responder id, as a string, equals the stored
        // TmsUserId preference; the other side's layout is then hidden.
        if (arrData[position].tktresponseby.toString() == userId) {
            holder.llONE_another.visibility = View.GONE
            holder.tvRemark_ourself.text =
                Html.fromHtml(arrData[position].tkttmessage, Html.FROM_HTML_MODE_LEGACY)
            if (arrData[position].tktempname != null) {
                holder.tvUserName_ourself.text = arrData[position].tktempname
            }
            if (arrData[position].tktttcreatedon != null) {
                // getDate yields null for text it cannot parse, and date!! below relies on a
                // parsed value.
                var date = arrData[position].tktttcreatedon!!.getDate()

                // Date.toString() is always English, so it is parsed back with an English locale
                val input = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH).parse(date!!.toString())
                // The pattern puts a literal " = " between day and time in the default locale, so
                // the split below always yields two parts, e.g. "…/2021 = 14:07:09" gives the day
                // and "14:07:09".
                val new = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss").format(input)
                // first part is the date, second the time
                val result = new.split("=").map { it.trim() }
                holder.tvDT_ourself.text = result[0]
                holder.tvTime_ourself.text = result[1]
            }
            if (arrData[position].tktattachmentname != null) {
                // Each row gets its own list, so an image click opens this row's images.
                val image_list: ArrayList<String>? = arrayListOf()
                // tktattachmentname is a comma-separated list: "a.jpg, b.png" becomes ["a.jpg",
                // "b.png"] and the badge reads "+2"; an empty segment between commas still counts.
                val result = arrData[position].tktattachmentname!!.split(",").map { it.trim() }
                image_list!!.addAll(result)
                holder.tv_imageLength_ourSelf.visibility = View.VISIBLE
                holder.iv_ourSelf_attachIcon.visibility = View.VISIBLE
                holder.tv_imageLength_ourSelf.text = "+${image_list!!.size}"
                holder.tv_imageLength_ourSelf.setOnClickListener {
                    // The position and this row's list are captured when the row is bound.
                    iImageClickListner!!.onImageClick(position, image_list!!)
                }
            }
        } else {
            // Any reply whose responder differs from the stored id, including one with a null
            // responder, goes to the other side.
            holder.llTWO_ourSelf.visibility = View.GONE
            holder.tvRemark_another.text =
                Html.fromHtml(arrData[position].tkttmessage, Html.FROM_HTML_MODE_LEGACY)
            if (arrData[position].tktempname != null) {
                holder.tvUserName_another.text = arrData[position].tktempname
            }
            if (arrData[position].tktttcreatedon != null) {
                var date = arrData[position].tktttcreatedon!!.getDate()

                // Date.toString() is always English, so it is parsed back with an English locale
                val input = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH).parse(date!!.toString())
                val new = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss").format(input)
                // first part is the date, second the time
                val result = new.split("=").map { it.trim() }
                holder.tvDT_another.text = result[0]
                holder.tvTime_another.text = result[1]

            }
        }

        // Department is written to both halves; only the visible one is seen.
        if (arrData[position].tktdepartment != null) {
            holder.tvDepartment_another.text = arrData[position].tktdepartment
        }
        if (arrData[position].tktdepartment != null) {
            holder.tvDepartment_ourself.text = arrData[position].tktdepartment
        }
        // Runs for every reply with attachments, whichever side is shown; in own-reply rows this
        // half is GONE, so only the ourSelf badge set above is visible.
        if (arrData[position].tktattachmentname != null) {
            val image_list: ArrayList<String>? = arrayListOf()
            val result = arrData[position].tktattachmentname!!.split(",").map { it.trim() }
            image_list!!.addAll(result)
            holder.iv_another_attachicon.visibility = View.VISIBLE
            holder.tv_imageLength.visibility = View.VISIBLE
            holder.tv_imageLength.text = "+${image_list!!.size}"
            // Gives the listener the row position and the list built for this bind.
            holder.tv_imageLength.setOnClickListener {
                iImageClickListner!!.onImageClick(position, image_list!!)
            }
        }

    }


    /**
     * Looks up every view of both halves once per holder, so binding reuses these references
     * instead of searching the view tree again.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var tvUserName_another = view.findViewById<TextView>(R.id.tvUserName_another)
        var tvUserName_ourself = view.findViewById<TextView>(R.id.tvUserName_ourself)
        var tvRemark_another = view.findViewById<TextView>(R.id.tvRemark_another)
        var tvRemark_ourself = view.findViewById<TextView>(R.id.tvRemark_ourself)
        var tvDT_another = view.findViewById<TextView>(R.id.tvDT_another)
        var tvDT_ourself = view.findViewById<TextView>(R.id.tvDT_ourself)
        var llONE_another = view.findViewById<LinearLayout>(R.id.llONE_another)
        var llTWO_ourSelf = view.findViewById<LinearLayout>(R.id.llTWO_ourSelf)
        var tv_imageLength = view.findViewById<TextView>(R.id.tv_imageLength)
        var tv_imageLength_ourSelf = view.findViewById<TextView>(R.id.tv_imageLength_ourSelf)
        var tvDepartment_another = view.findViewById<TextView>(R.id.tvDepartment_another)
        var tvDepartment_ourself = view.findViewById<TextView>(R.id.tvDepartment_ourself)
        var tvTime_another = view.findViewById<TextView>(R.id.tvTime_another)
        var tvTime_ourself = view.findViewById<TextView>(R.id.tvTime_ourself)
        var iv_another_attachicon = view.findViewById<ImageView>(R.id.iv_another_attachicon)
        var iv_ourSelf_attachIcon = view.findViewById<ImageView>(R.id.iv_ourSelf_attachIcon)
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text, e.g. "… 14:07:09", as a time in the device's default
     * zone; a ParseException is swallowed and null is returned. It is a member extension, so only
     * code inside this adapter can call it.
     */
    fun String.getDate(): Date? {
        var myDate: Date? = null
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        try {
            myDate = sdf.parse(this)
        } catch (ex: ParseException) {
            // unparseable input leaves the result null
        }
        return myDate
    }

}
