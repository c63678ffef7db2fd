package com.u3c.vesticam.activity

import androidx.recyclerview.widget.RecyclerView
import com.u3c.vesticam.R
import com.u3c.vesticam.adapter.VideoAdapter
import com.u3c.vesticam.base.BaseActivity
import com.u3c.vesticam.lib.utils.FileUtils

class GalleryActivity : BaseActivity() {

    override fun getResID(): Int {
        return R.layout.activity_gallery
    }

    override fun onResume() {
        super.onResume()
        // The list is read again on every resume, so a rename or delete made in the player shows.
        findViewById<RecyclerView>(R.id.videoList).adapter = VideoAdapter(this, FileUtils.getFileList())
    }
}
