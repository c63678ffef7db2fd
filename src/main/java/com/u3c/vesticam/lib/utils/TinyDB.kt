package com.u3c.vesticam.lib.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson

/**
 * Objects kept in SharedPreferences as Gson JSON.
 */
@Suppress("DEPRECATION")
class TinyDB(context: Context) {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun putObject(key: String, obj: Any) {
        preferences.edit().putString(key, Gson().toJson(obj)).apply()
    }

    /**
     * Null when nothing is stored under key.
     */
    fun <T> getObject(key: String, classOfT: Class<T>): T? {
        return Gson().fromJson(preferences.getString(key, null), classOfT)
    }
}
