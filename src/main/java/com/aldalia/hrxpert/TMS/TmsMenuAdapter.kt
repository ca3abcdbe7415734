/*
 * Binds a list of LeftMenuModel.Menu entries into rows of a RecyclerView menu, each row showing a
 * label, an icon and a bottom bar. The highlighted index is kept in selectedpos. selectedIndex
 * changes it, and onBindViewHolder reads it on every bind to choose between gray and color_tms
 * styling. Taps on a row are sent to the hosting TmsMainActivity, which reads the row position
 * from a view tag.
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.LeftMenuModel
import com.aldalia.hrxpert.R

/**
 * The context has to be a TmsMainActivity, because onBindViewHolder casts it to use as the row
 * click listener; any other context type throws ClassCastException at bind time.
 */
class TmsMenuAdapter(var context: Context, var menuData: ArrayList<LeftMenuModel.Menu>) : androidx.recyclerview.widget.RecyclerView.Adapter<TmsMenuAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first row is highlighted before any tap. A null value means no row is
     * highlighted, since every check below treats null as not selected.
     */
    var selectedpos: Int? = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.inflate_tms_menu, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return menuData.size
    }

    /**
     * Only stores the index and does not notify the adapter. Rows restyle on their next bind, so
     * the caller has to trigger a rebind before the new highlight appears.
     */
    fun selectedIndex(position: Int) {
        selectedpos = position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = menuData[position]

        // The bottom bar compares against the row's own position. With selectedpos 2, only row 2
        // gets color_tms and every other row gets gray.
        if (selectedpos == null || selectedpos != position) {
            holder.view_buttom.setBackgroundColor(context.resources.getColor(R.color.gray))
        } else {
            holder.view_buttom.setBackgroundColor(context.resources.getColor(R.color.color_tms))
        }

        // The label and icon blocks are keyed by tktsmstid, not by position. Type 1 counts as
        // selected when selectedpos is 0, type 2 when it is 1, and so on up to type 6 with 5. For
        // example, an entry with tktsmstid 3 at position 0 with selectedpos 0 gets a color_tms bar
        // but a gray plane icon. Rows whose tktsmstid is null or outside 1..6 get no label or icon
        // set here.
        if (selectedpos == null || selectedpos != 0) {
            if (model.tktsmstid != null && model.tktsmstid == 1) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.gray))
                holder.iv_menu.setImageResource(R.drawable.ticket_icon)
            }
        } else {
            if (model.tktsmstid != null && model.tktsmstid == 1) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.color_tms))
                holder.iv_menu.setImageResource(R.drawable.ticket_sel_icon)
            }
        }

        if (selectedpos == null || selectedpos != 1) {
            if (model.tktsmstid != null && model.tktsmstid == 2) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.gray))
                holder.iv_menu.setImageResource(R.drawable.inbox_icon)
            }
        } else {
            if (model.tktsmstid != null && model.tktsmstid == 2) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.color_tms))
                holder.iv_menu.setImageResource(R.drawable.inbox_sel_icon)
            }
        }

        if (selectedpos == null || selectedpos != 2) {
            if (model.tktsmstid != null && model.tktsmstid == 3) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.gray))
                holder.iv_menu.setImageResource(R.drawable.plane_icon)
            }
        } else {
            if (model.tktsmstid != null && model.tktsmstid == 3) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.color_tms))
                holder.iv_menu.setImageResource(R.drawable.plane_sel_icon)
            }
        }

        if (selectedpos == null || selectedpos != 3) {
            if (model.tktsmstid != null && model.tktsmstid == 4) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.gray))
                holder.iv_menu.setImageResource(R.drawable.metting_icon)
            }
        } else {
            if (model.tktsmstid != null && model.tktsmstid == 4) {
                holder.tv_menu_name.text = model.tktsname
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.color_tms))
                holder.iv_menu.setImageResource(R.drawable.metting_sel_icon)
            }
        }

        // Types 5 and 6 show fixed labels instead of the model's tktsname.
        if (selectedpos == null || selectedpos != 4) {
            if (model.tktsmstid != null && model.tktsmstid == 5) {
                holder.tv_menu_name.text = "Shared"
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.gray))
                holder.iv_menu.setImageResource(R.drawable.shared_icon)
            }
        } else {
            if (model.tktsmstid != null && model.tktsmstid == 5) {
                holder.tv_menu_name.text = "Shared"
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.color_tms))
                holder.iv_menu.setImageResource(R.drawable.shared_sel_icon)
            }
        }

        if (selectedpos == null || selectedpos != 5) {
            if (model.tktsmstid != null && model.tktsmstid == 6) {
                holder.tv_menu_name.text = "My Team Task"
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.gray))
                holder.iv_menu.setImageResource(R.drawable.my_team_icon)
            }
        } else {
            if (model.tktsmstid != null && model.tktsmstid == 6) {
                holder.tv_menu_name.text = "My Team Task"
                holder.tv_menu_name.setTextColor(context.resources.getColor(R.color.color_tms))
                holder.iv_menu.setImageResource(R.drawable.my_team_sel_icon)
            }
        }

        holder.ll_tms_view.setOnClickListener(context as TmsMainActivity)
        // The click handler finds the tapped row from the position stored under R.string.key. It
        // is rewritten on every bind because recycled holders move between positions.
        holder.ll_tms_view.setTag(R.string.key, position)

    }

    /**
     * Looks up the row's child views once per inflated layout, so repeated binds do not call
     * findViewById again.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var tv_menu_name = view.findViewById<TextView>(R.id.tv_menu_name)
        var iv_menu = view.findViewById<ImageView>(R.id.iv_menu)
        var view_buttom = view.findViewById<View>(R.id.view_buttom)
        var ll_tms_view = view.findViewById<LinearLayout>(R.id.ll_tms_view)
        var tv_count = view.findViewById<TextView>(R.id.tv_count)
    }
}
