/*
 * Robolectric test of the map screen opened from the main screen's title. Location permission is
 * first refused and then granted. The markers are checked at two zoom levels, along with their
 * icons. The test then checks the info window's change-project button and the map after the
 * fragment's view is rebuilt. Each step drives the main looper through waitUntil, and the server
 * started by ServerTest supplies the projects.
 */
package com.calranix

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.calranix.storage.Preference
import com.calranix.ui.MainActivity
import com.calranix.ui.gis.GISActivity
import com.calranix.ui.gis.GISFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GISTest : ServerTest() {

    @Test
    fun mapShowsProjectsAndChangingProjectMovesHome() {
        loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Refused: the permission dialog, and no map.
        main.findViewById<TextView>(R.id.title).performClick()
        // This holds the request that the title click made; its code and permissions are passed
        // back below as denied.
        val request = shadowOf(main).lastRequestedPermission
        // Takes any start off the list, so the null check after the denial sees only what the
        // denial started.
        shadowOf(main).nextStartedActivity
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(main.getString(R.string.permission_never_ask),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(shadowOf(main).nextStartedActivity)
        // With the permission already granted, the second click goes straight to the map screen.
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.findViewById<TextView>(R.id.title).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GISActivity::class.java.name, intent.component!!.className)

        val gis = Robolectric.buildActivity(GISActivity::class.java, intent).setup().get()
        // The fragment is found by this tag, so GISActivity must add it under the same string.
        val fragment = gis.supportFragmentManager.findFragmentByTag("GISFragment") as GISFragment
        val map = fragment.requireView().findViewById<MapView>(R.id.map_view).map
        // Markers arrive from the server asynchronously, so the test polls for them.
        waitUntil { map.mapScreenMarkers.isNotEmpty() }
        // Centred on the current project; zoomed out, every project with a marker entry (not 4).
        assertEquals(listOf("Riverside Homes"), map.mapScreenMarkers.map { it.title })
        // At zoom 3 the camera covers an area wide enough to show every marked project.
        map.moveCamera(CameraUpdateFactory.zoomTo(3f))
        assertEquals(listOf("Riverside Homes", "North Bridge", "East Factory"), map.mapScreenMarkers.map { it.title })
        // Icon by building type and status (1 building, else done).
        assertEquals(listOf(R.drawable.ic_gis_live_building, R.drawable.ic_gis_public_done, R.drawable.ic_gis_factory_building),
            map.mapScreenMarkers.map { shadowOf(it.icons[0].bitmap).createdFromResId })
        // Index 1 is in screen-marker order, so this is the second project's marker.
        val bridge = map.mapScreenMarkers[1]

        // Called directly, as the map would call it for a tapped marker; it returns the inflated
        // window view.
        val window = fragment.getInfoContents(bridge)
        assertEquals("North Bridge", window.findViewById<TextView>(R.id.text_name).text)
        // The view made again while the fragment stays: its new map gets the markers.
        gis.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        gis.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val newMap = fragment.requireView().findViewById<MapView>(R.id.map_view).map
        waitUntil { newMap.mapScreenMarkers.map { it.title } == listOf("Riverside Homes") }
        // The window built from the old view is tapped; the change still reaches Preference and
        // the main screen.
        window.findViewById<TextView>(R.id.text_change_project).performClick()
        // The project ID and city code switch to the tapped project's values.
        assertEquals(2, Preference.projectID)
        assertEquals("110100", Preference.projectCityCode)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Weather reloads for the new city code, so the main screen's weather text changes.
        waitUntil { main.findViewById<TextView>(R.id.text_weather).text.startsWith("Cloudy") }
        assertEquals("North Bridge", main.supportActionBar!!.title)
        // Moves the main looper's clock forward five seconds so delayed work runs; after that the
        // map screen has finished.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertTrue(gis.isFinishing)
    }
}
