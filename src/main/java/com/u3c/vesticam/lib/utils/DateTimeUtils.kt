/*
 * Formats a Date by a SimpleDateFormat pattern in the default locale and zone, with a new
 * formatter on each call.
 */
package com.u3c.vesticam.lib.utils

import java.text.SimpleDateFormat
import java.util.Date

class DateTimeUtils {

    companion object {

        fun getDateString(date: Date, format: String): String {
            return SimpleDateFormat(format).format(date)
        }
    }
}
