/*
 * Shows a list of FileModel entries as RecyclerView rows inflated from item_video, each with the
 * file name, creation time, and size joined to video length. Tapping a row's card stores that
 * entry in PlayActivity's companion property and then starts PlayActivity with no transition
 * animation. Every bind and count reads arrayList directly, so the rows show changes to that list
 * only after the adapter is notified of them.
 */
package com.u3c.vesticam.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.u3c.vesticam.R
import com.u3c.vesticam.activity.PlayActivity
import com.u3c.vesticam.models.FileModel
import me.grantland.widget.AutofitTextView

class VideoAdapter(var context: Context, var arrayList: ArrayList<FileModel>) : RecyclerView.Adapter<VideoAdapter.MyViewHolder>() {

    override fun getItemId(position: Int): Long {
        setHasStableIds(true)
        return super.getItemId(position)
    }

    /**
     * Looks up the four views once per inflated row, so binding a recycled row only sets text and
     * a listener.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {    //继承ViewHolder中的item类
        var name = itemView.findViewById<AutofitTextView>(R.id.autofitTextView_fileName)
        var frontLayout = itemView.findViewById<CardView>(R.id.front_layout)   //item的布局
        var dateTimeViewer = itemView.findViewById<AutofitTextView>(R.id.dateTimeViewer)
        var sizeLengthViewer = itemView.findViewById<AutofitTextView>(R.id.sizeLengthViewer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {        //绑定视图并返回内部类中
        // The parent is passed so item_video's layout params apply, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {        //处理数据
        val itemData = arrayList.get(position)
        holder.name.text = itemData.file.name
        holder.dateTimeViewer.text = itemData.getCreatedTime()
        // Size and length share one text view, separated by ":".
        holder.sizeLengthViewer.text = itemData.getSize() +":" + itemData.getVideoLength(context)

        // The listener is set again on each bind, so a recycled card opens the entry bound to it
        // now and not an earlier one.
        holder.frontLayout.setOnClickListener {
            // The item is handed to PlayActivity through its companion property rather than the
            // intent, so it is set before the activity starts.
            PlayActivity.fileModel = itemData
            val intent = Intent(context, PlayActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {        //视图的item个数
        // The row count follows arrayList's size at the moment of the call.
        return arrayList.size
    }
}
