// Stand-in for the AndroidPicker library's DatePicker (not served): hands on to
// android.app.DatePickerDialog, within the range, reporting month 1 to 12.
package cn.qqtheme.framework.wheelpicker

import android.app.Activity
import android.app.DatePickerDialog
import cn.qqtheme.framework.wheelview.entity.DateEntity

class DatePicker(private val activity: Activity, @Suppress("UNUSED_PARAMETER") mode: Int) {

    fun interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    private var start: DateEntity? = null
    private var end: DateEntity? = null
    private var default = DateEntity.today()
    private var listener: OnDateSelectedListener? = null

    fun setRange(start: DateEntity, end: DateEntity) {
        this.start = start
        this.end = end
    }

    fun setDefaultValue(date: DateEntity) {
        default = date
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    fun showAtBottom() {
        val dialog = DatePickerDialog(activity, { _, year, month, day -> listener?.onDateSelected(year, month + 1, day) },
            default.year, default.month - 1, default.day)
        start?.let { dialog.datePicker.minDate = it.toMillis() }
        end?.let { dialog.datePicker.maxDate = it.toMillis() }
        dialog.show()
    }
}
