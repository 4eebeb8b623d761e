/*
 * Shows the app's main screen, where a bottom navigation bar is wired to a navigation host so that
 * tapping a tab switches the destination shown in the host. On creation it also makes the status
 * bar transparent with dark styling, logs the screen's display metrics, and asks the application
 * singleton to check the version.
 */
package com.calranix.ui

import android.os.Bundle
import android.util.DisplayMetrics
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.base.SZApplication
import com.calranix.utils.CLog
import com.calranix.utils.StatusBarUtil

class MainActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_main)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController = findNavController(R.id.nav_host_fragment)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setupWithNavController(navController)

        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)

        printDeviceInfo()

        SZApplication.getInstance().checkVersion()
    }

    private fun printDeviceInfo() {
        // Reads the default display's density, dpi and pixel size into a fresh DisplayMetrics and
        // only logs them; nothing else uses the values.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        CLog.d(
            "dm.density -> ${dm.density} \n " +
                    "dm.densityDpi -> ${dm.densityDpi} \n " +
                    "dm.widthPixels -> ${dm.widthPixels} \n " +
                    "dm.heightPixels -> ${dm.heightPixels}"
        )
    }
}
