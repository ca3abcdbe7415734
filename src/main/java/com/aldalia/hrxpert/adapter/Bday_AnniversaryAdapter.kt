package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.DashBoardDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Colleagues with a birthday or a work anniversary coming up: photo, name, department and
 * designation, and the date of each occasion they have. The rows look the same whatever type the
 * caller passes ("" on the dashboard, "All" on the full list).
 */
class Bday_AnniversaryAdapter(
    var context: Context,
    var type: String,
    var arrData: ArrayList<DashBoardDetailsModel.Data.BirthdayAniversary>
) : RecyclerView.Adapter<Bday_AnniversaryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_bday_anniversary, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrData[position]
        holder.tvName.text = item.Name
        holder.tvDepartment.text = listOf(item.Department, item.Designation).filter { !it.isNullOrEmpty() }.joinToString(", ")
        holder.tvBirthday.visibility = if (item.DateOfBirth.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvBirthday.text = "Birthday : " + item.DateOfBirth
        holder.tvAnniversary.visibility = if (item.Aniversary.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvAnniversary.text = "Anniversary : " + item.Aniversary
        // The photo name is appended to the company's photo address, as for the user's own photo.
        if (item.Photo.isNullOrEmpty()) {
            holder.ivPhoto.setImageResource(R.drawable.placeholder_user)
        } else {
            Picasso.get().load(MainApp.getPreference("PhotoDomain", "", context) + item.Photo)
                .resize(60, 60).centerCrop().placeholder(R.drawable.placeholder_user).into(holder.ivPhoto)
        }
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPhoto = view.findViewById(R.id.ivPhoto) as CircleImageView
        val tvName = view.findViewById(R.id.tvName) as TextView
        val tvDepartment = view.findViewById(R.id.tvDepartment) as TextView
        val tvBirthday = view.findViewById(R.id.tvBirthday) as TextView
        val tvAnniversary = view.findViewById(R.id.tvAnniversary) as TextView
    }
}
