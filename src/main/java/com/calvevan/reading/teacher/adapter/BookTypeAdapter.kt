/*
 * Shows BookTypeEntity titles as tags in a RecyclerView, drawing each as selected or normal from
 * its isChecked flag. The adapter never changes isChecked itself: a tap only reports the row's
 * position and the adapter's type to onItemClickListener, and the caller must update the data and
 * refresh the adapter for the look to change.
 */
package com.calvevan.reading.teacher.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.BookTypeEntity

/**
 * type is never used while binding. It is only passed back with each click, so one listener shared
 * by adapters built with different type values can tell which list was tapped.
 */
class BookTypeAdapter(var data: MutableList<BookTypeEntity>, var context: Context, var type: Int) : RecyclerView.Adapter<BookTypeAdapter.TypeViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookTypeAdapter.TypeViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.teacher_item_book_type, parent, false)
        return TypeViewHolder(view)

    }

    override fun getItemCount() = data.size

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: BookTypeAdapter.TypeViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = data[position].title
        // Text color and background both follow isChecked, so a checked entry gets the app color
        // on the selected shape and any other entry gets the grey color on the normal shape.
        holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, if (data[position].isChecked) R.color.teacher_color_app else R.color.teacher_color_656565))
        holder.itemView.findViewById<TextView>(R.id.tv_title).background = ContextCompat.getDrawable(context, if (data[position].isChecked) R.drawable.teacher_shape_book_type_selected else R.drawable.teacher_shape_book_type_normal)
        holder.itemView.setOnClickListener {
            // A tap with no listener set does nothing.
            if (onItemClickListener != null)
                onItemClickListener!!.onClick(position, type)
        }
    }

    interface OnItemClickListener {
        fun onClick(position: Int, type: Int)
    }
}
