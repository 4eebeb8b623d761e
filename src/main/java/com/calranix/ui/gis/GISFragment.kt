/*
 * Shows the user's projects as markers on an AMap 2D map and lets the user switch the current
 * project from a marker's info window. Project data arrives through a GISViewModel LiveData, and
 * each emission redraws all markers; the marker of the stored current project also centres the
 * camera. The fragment is its own location source: activate starts a location client, and the
 * first successful fix goes to the map and then stops location again. The aMap field is the shared
 * handle that setup and marker drawing depend on.
 */
package com.calranix.ui.gis

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.UiSettings
import com.amap.api.maps2d.model.BitmapDescriptor
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.bumptech.glide.Glide
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.base.EventBus
import com.calranix.base.SZApplication
import com.calranix.data.Project
import com.calranix.event.ProjectChangeEvent
import com.calranix.storage.Preference
import com.calranix.ui.gis.viewmodel.GISViewModel
import com.calranix.utils.CLog
import com.calranix.utils.InjectorUtils

class GISFragment : BaseFragment(), LocationSource, AMapLocationListener,
    AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    init {
        setLayoutId(R.layout.fragment_gis)
    }

    /**
     * Latest list from the view model, kept as a field so addMarkersToMap can redraw from it
     * without a new emission.
     */
    private var projectList: List<Project>? = null
    private var aMap: AMap? = null
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * Marker whose info window may be open; it is set on a marker click and cleared on a map
     * click.
     */
    var currentMarker: Marker? = null
    private var mListener: LocationSource.OnLocationChangedListener? = null
    private lateinit var viewModel: GISViewModel
    private var mUiSettings: UiSettings? = null //UiSettings类用于定义一个设置地图上控件属性的接口

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView receives onCreate with the saved state before its map is read below.
        view.findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)

        // Map setup runs only while aMap is unset, so listeners are registered once per view.
        if (aMap == null) {
            aMap = view.findViewById<MapView>(R.id.map_view).map
            mUiSettings = aMap?.getUiSettings()
            aMap?.setLocationSource(this)
            //设置比例尺的显示
            mUiSettings?.setScaleControlsEnabled(false)
            //显示定位按钮
            aMap?.setMyLocationEnabled(true)
            //地图加载InfoWindow的适配器
            aMap?.setInfoWindowAdapter(this)
            //地图上的空白处点击事件
            aMap?.setOnMapClickListener(this)
            //Marker点击后执行的监听
            aMap?.setOnMarkerClickListener(this)
        }

        viewModel = ViewModelProviders.of(this, InjectorUtils.provideGISModelFactory())
            .get(GISViewModel::class.java)
        viewModel.projectList.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer<List<Project>> { projectList ->
                this.projectList = projectList
                addMarkersToMap()
            })
        // Draws at once from any list already held in projectList; addMarkersToMap returns without
        // drawing while either the list or the map is missing.
        addMarkersToMap()

        setToolBarGradient()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.map_view).onPause()
        // Stops location updates and drops the listener whenever the fragment pauses, so no fixes
        // arrive while it is in the background.
        deactivate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<MapView>(R.id.map_view).onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<MapView>(R.id.map_view)?.onDestroy()
        // Clearing aMap lets the next onViewCreated rerun the one-time map setup against the new
        // view's map.
        aMap = null
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<MapView>(R.id.map_view)?.onDestroy()
    }

    /**
     * Also works when no client exists: the listener is cleared, and any client is stopped and
     * destroyed, so the next activate builds a fresh one.
     */
    override fun deactivate() {
        CLog.d("停止定位")
        mListener = null
        if (mLocationClient != null) {
            mLocationClient?.stopLocation()
            mLocationClient?.onDestroy()
        }
        mLocationClient = null
    }

    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {
        CLog.d("激活定位")
        mListener = onLocationChangedListener
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = AMapLocationClient(activity)
            //初始化定位参数
            mLocationOption = AMapLocationClientOption()
            //设置定位回调监听
            mLocationClient?.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            //设置定位间隔,单位毫秒
            mLocationOption?.setInterval(1000 * 60)
            //设置定位参数
            mLocationClient?.setLocationOption(mLocationOption)
            mLocationClient?.startLocation()//启动定位
        }
    }

    private fun addMarkersToMap() {
        if (projectList == null || projectList!!.isEmpty()) return
        val map = aMap ?: return

        // Removes every earlier marker, so each call redraws the whole set instead of adding
        // duplicates.
        map.clear()

        for (project in projectList!!) {
            // Fills locationInfo from the project's stored string before it is read; projects with
            // no entries add no marker.
            project.fillLocationInfoFromString()
            val fenceInfos = project.locationInfo

            if (fenceInfos.isNullOrEmpty()) continue

            for (fenceInfo in fenceInfos) {
                val position = fenceInfo.position
                // Only entries typed AMap.Marker that have a position and both coordinates become
                // markers, and one project can yield several.
                if (fenceInfo.type != "AMap.Marker" || position == null) continue

                val lat = position.lat
                val lng = position.lng

                if (lat == null || lng == null) continue

                val options = MarkerOptions()
                options.position(LatLng(lat, lng))

                // The building type code picks the icon family, and any unlisted code falls to the
                // other icons. Status 1 picks the building variant and any other status picks the
                // done variant, so type 03 with status 2 gets ic_gis_factory_done.
                val icon = when (project.buildingType) {
                    "01" -> {
                        if (project.status == 1) R.drawable.ic_gis_live_building
                        else R.drawable.ic_gis_live_done
                    }
                    "02" -> {
                        if (project.status == 1) R.drawable.ic_gis_public_building
                        else R.drawable.ic_gis_public_done
                    }
                    "03" -> {
                        if (project.status == 1) R.drawable.ic_gis_factory_building
                        else R.drawable.ic_gis_factory_done
                    }
                    "04" -> {
                        if (project.status == 1) R.drawable.ic_gis_agriculture_building
                        else R.drawable.ic_gis_agriculture_done
                    }
                    else -> {
                        if (project.status == 1) R.drawable.ic_gis_other_building
                        else R.drawable.ic_gis_other_done
                    }
                }

                val bitmap = BitmapFactory.decodeResource(resources, icon)
                val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                options.icon(descriptor)
                options.title(project.projectName)

                val marker = map.addMarker(options)
                // The project is attached to the marker so render can read it back when the info
                // window opens.
                marker?.`object` = project

                // A marker of the stored current project moves the camera there at zoom 12; if
                // that project has several marker entries, the last one processed wins.
                if (Preference.projectID == project.id) {
                    aMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lat, lng),
                            12f
                        )
                    )
                }
            }

            CLog.d("project -> ${project.locationInfo}")
        }
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && amapLocation != null) {
            // Error code 0 is treated as success; failures are only logged, and the client keeps
            // running.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                CLog.d("amapLocation -> $amapLocation")
                mListener?.onLocationChanged(amapLocation)// 显示系统小蓝点
                deactivate()
            } else {
                val errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation
                    .getErrorInfo()
                CLog.d("AMapErr -> $errText")
            }
        }
    }

    /**
     * Returning null makes the map place getInfoContents inside its default window frame, and a
     * new view is inflated and filled for every request.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    override fun getInfoContents(marker: Marker?): View {
        val view = layoutInflater.inflate(R.layout.item_gis, null)
        render(marker, view)
        return view
    }

    private fun render(marker: Marker?, view: View) {
        // Relies on each marker carrying a Project in its object field, as set in addMarkersToMap.
        val project = marker?.`object` as Project

        view.findViewById<ImageView>(R.id.img_corner)
            .setImageResource(R.drawable.ic_corner_building)

        view.findViewById<TextView>(R.id.text_building).text =
            String.format(getString(R.string.status_building), project.constructNum)
        view.findViewById<TextView>(R.id.text_building_number).text =
            String.format(getString(R.string.building_number), project.buildingNum)

        Glide.with(view)
            .load(project.floorPlan)
            .into(view.findViewById<ImageView>(R.id.img_project))
        view.findViewById<TextView>(R.id.text_change_project).setOnClickListener {
            // Choosing another project saves its id, name and city code, notifies the application
            // and the event bus, then shows a loading tip and closes the activity 5000 ms later;
            // choosing the current project closes the activity at once.
            if (Preference.projectID != project.id) {
                Preference.projectID = project.id
                Preference.projectName = project.projectName
                Preference.projectCityCode = project.cityCode
                SZApplication.getInstance().onProjectChange()
                EventBus.post(ProjectChangeEvent())
                reload()

            } else {
                activity?.finish()
            }

        }
        view.findViewById<TextView>(R.id.text_name).text = project.projectName
    }

    private fun reload() {
        showLoading(R.string.change_project_tip)
        handler.postDelayed(reloadRunnable, 5000)
    }

    /**
     * Runs 5000 ms after reload: hides the loading tip and finishes the hosting activity if the
     * fragment is still attached.
     */
    private val reloadRunnable = java.lang.Runnable {
        hideLoading()
        activity?.finish()
    }

    override fun onMapClick(latLng: LatLng?) {
        currentMarker?.hideInfoWindow()
        currentMarker = null
    }

    /**
     * Returning false leaves the map's default marker-click handling in place, which opens the
     * marker's info window.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        currentMarker = marker
        return false
    }
}
