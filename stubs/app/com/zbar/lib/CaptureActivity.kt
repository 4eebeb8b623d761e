// Stand-in for the ZBar scanner screen (the camera is a device): the user types the code, OK
// returns it as SCAN_RESULT, back returns cancelled.
package com.zbar.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class CaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = EditText(this)
        val ok = Button(this).apply { text = getString(android.R.string.ok) }
        ok.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra(SCAN_RESULT, code.text.toString()))
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(code)
            addView(ok)
        })
    }

    companion object {
        const val SCAN_RESULT = "SCAN_RESULT"

        fun newIntent(context: Context) = Intent(context, CaptureActivity::class.java)
    }
}
