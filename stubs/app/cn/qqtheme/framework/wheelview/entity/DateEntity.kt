// Stand-in for the AndroidPicker library's DateEntity (not served): a calendar day, month 1 to 12.
package cn.qqtheme.framework.wheelview.entity

import java.util.Calendar

class DateEntity(val year: Int, val month: Int, val day: Int) {

    fun toMillis(): Long = Calendar.getInstance().apply { set(year, month - 1, day, 0, 0, 0) }.timeInMillis

    companion object {
        private fun of(calendar: Calendar) = DateEntity(calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

        fun today() = of(Calendar.getInstance())

        fun oneYearBefore() = of(Calendar.getInstance().apply { add(Calendar.YEAR, -1) })
    }
}
