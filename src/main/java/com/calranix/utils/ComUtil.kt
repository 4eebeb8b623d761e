/*
 * Formats dates for display in the device's default locale and time zone, and converts dp to
 * pixels.
 */
package com.calranix.utils

import android.icu.text.DateFormat
import android.icu.util.ChineseCalendar
import android.icu.util.ULocale
import com.calranix.base.SZApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ComUtil {
    /**
     * Today's full weekday name, such as "Monday" in an English locale.
     */
    val weekString: String
        get() = SimpleDateFormat("EEEE", Locale.getDefault()).format(Date())

    /** Today in the Chinese lunar calendar, e.g. 2026丙午年十一月初九. */
    val lunarString: String
        get() = DateFormat.getDateInstance(ChineseCalendar(), DateFormat.LONG, ULocale("zh@calendar=chinese")).format(Date())

    val today: String
        get() = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())

    /** A null time gives an empty string. */
    fun convertLongToTime(time: Long?, format: String): String {
        // time is in epoch milliseconds.
        return if (time == null) "" else SimpleDateFormat(format, Locale.getDefault()).format(Date(time))
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to
     * 26.
     */
    fun dpToPx(dp: Int): Int = (dp * SZApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()
}
