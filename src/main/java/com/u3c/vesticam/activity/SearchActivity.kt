/*
 * Sets the search layout as the content view and does nothing else: no views or listeners are
 * wired up.
 */
package com.u3c.vesticam.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.u3c.vesticam.R

class SearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_acticity)


    }
}
