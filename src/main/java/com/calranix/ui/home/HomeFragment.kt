/*
 * Builds the home dashboard: a calendar strip, a weather line and health, attendance, safety and
 * quality cards, plus toolbar actions for messages and QR scanning. onViewCreated wires the view
 * model and draws each card from whatever is already cached, then getData starts four independent
 * background requests. Each successful response with resultCode 1 is stored in a nullable field
 * and the matching populate method redraws that card. Weather is fetched on demand by
 * populateWeather when the cache is empty or stale, and again on every ProjectChangeEvent. Camera
 * and location features go through the permission dispatcher generated from the annotated methods.
 */
package com.calranix.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import com.calranix.R
import com.calranix.base.AppExecutors
import com.calranix.base.BaseFragment
import com.calranix.base.EventBus
import com.calranix.data.HealthCheckResponseData
import com.calranix.data.InspectionStatistic
import com.calranix.data.InspectionSummaryResponseData
import com.calranix.data.MeHealthCheck
import com.calranix.data.Project
import com.calranix.data.TotalAttendanceAnalysis
import com.calranix.data.TotalAttendanceAnalysisResponseData
import com.calranix.data.WeatherRealTime
import com.calranix.data.WeatherRealTimeResponseData
import com.calranix.event.ProjectChangeEvent
import com.calranix.network.NetworkData
import com.calranix.network.ResultListener
import com.calranix.storage.Preference
import com.calranix.ui.home.viewmodel.HomeViewModel
import com.calranix.utils.ActivityHelper
import com.calranix.utils.CLog
import com.calranix.utils.CPermissionUtils
import com.calranix.utils.ComUtil
import com.calranix.utils.InjectorUtils
import com.calranix.view.ArcSeekBar
import com.zbar.lib.CaptureActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * The annotation makes PermissionsDispatcher generate HomeFragmentPermissionsDispatcher, whose
 * scanWithPermissionCheck and goGISWithPermissionCheck run scan and goGIS only after the
 * permission is granted.
 */
@RuntimePermissions
class HomeFragment : BaseFragment() {

    init {
        // Runs at construction, so the layout id is already set before any lifecycle callback of
        // the fragment.
        setLayoutId(R.layout.fragment_home)
    }

    private lateinit var viewModel: HomeViewModel

    private var realTimeWeather: WeatherRealTime? = null
    /**
     * Epoch milliseconds of the last successful weather response; 0 means no valid cache, which
     * makes populateWeather request fresh data.
     */
    private var weatherUpdateTime: Long = 0

    /**
     * The card data below starts as null and is filled only by a response with resultCode 1; while
     * a field is null its populate method attaches the click listener and stops before writing
     * values.
     */
    private var meHealthCheck: MeHealthCheck? = null
    private var totalAttendanceAnalysis: TotalAttendanceAnalysis? = null
    private var safetyInspectionStatistic: InspectionStatistic? = null
    private var qualityInspectionStatistic: InspectionStatistic? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.toolbar_home, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_message -> {
                ActivityHelper.goMessage(activity!!)
                return true
            }
            R.id.action_scan -> {
                // The generated dispatcher asks for the camera permission first; scan starts the
                // capture screen only once it is granted.
                HomeFragmentPermissionsDispatcher.scanWithPermissionCheck(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1003 is the request code passed by scan; other request codes and cancelled scans are
        // ignored.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // Missing data yields an empty string, which the isNullOrEmpty check below treats like
            // no result, so no URL is opened.
            val result: String? = if (data != null) data.getStringExtra(CaptureActivity.SCAN_RESULT) else ""
            CLog.d("scan result -->" + result)
            if (!result.isNullOrEmpty()) {
                ActivityHelper.openUrl(activity!!, result)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory = InjectorUtils.provideHomeModelFactory()
        // The view model comes from the factory supplied by InjectorUtils; projects is observed
        // with viewLifecycleOwner, so the observer goes away with the view and not with the
        // fragment.
        viewModel = ViewModelProviders.of(this, factory).get(HomeViewModel::class.java)
        viewModel.projects.observe(viewLifecycleOwner, Observer { projects ->
            populateActionBar(projects)
        })

        actionBar?.setDisplayHomeAsUpEnabled(false)

        actionBar?.title = Preference.projectName

        view.findViewById<TextView>(R.id.title).setOnClickListener{
            CLog.d("title click")

            HomeFragmentPermissionsDispatcher.goGISWithPermissionCheck(this)
        }

        // These populate calls run before getData, so on first creation they mostly attach
        // listeners; when only the view is recreated, the cached fields redraw the cards at once.
        initCalendarUI()

        // With no cached weather this starts the weather request instead of drawing.
        populateWeather()

        populateHealthCheck()

        populateAttendance()

        populateSafety()

        populateQuality()

        getData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribed in onCreate rather than onViewCreated, so there is one subscription per
        // fragment instance however often the view is rebuilt; observeOn puts onProjectChange on
        // the main thread because it changes the action bar.
        eventDisposables.add(EventBus.observe(ProjectChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    CLog.d("eventDisposables ProjectChangeEvent")

                    onProjectChange()

                }
        )
    }

    /**
     * The four requests are queued independently on the network executor, so they may finish in
     * any order and each card updates on its own.
     */
    private fun getData() {
        getHealthCheck()
        getAttendanceAnalysis()
        getSafetyAnalysis()
        getQualityAnalysis()
    }

    private fun getHealthCheck(){
        // A failed request or a resultCode other than 1 leaves the previous cached value and the
        // card unchanged.
        AppExecutors.getInstance().networkIO().execute {
            NetworkData.getInstance().getHealthCheck(object : ResultListener{
                override fun onResult(result: Result<Json, FuelError>) {
                    super.onResult(result)
                    if (result is Result.Success) {
                        CLog.d("getHealthCheck result --> " + result.value.obj())

                        // The JSON object is turned back into a string so gson can map it onto the
                        // response class.
                        val healthCheck = gson.fromJson(result.value.obj().toString(),HealthCheckResponseData::class.java)
                        if (healthCheck.resultCode == 1) {
                            meHealthCheck = healthCheck.data
                            populateHealthCheck()
                        }
                    }

                }
            })
        }
    }

    private fun getAttendanceAnalysis(){
        AppExecutors.getInstance().networkIO().execute {
            NetworkData.getInstance().getAttendanceAnalysis(object : ResultListener{
                override fun onResult(result: Result<Json, FuelError>) {
                    super.onResult(result)
                    if (result is Result.Success) {
                        CLog.d("getAttendanceAnalysis result --> " + result.value.obj())

                        val totalAnalysisResponseData = gson.fromJson(result.value.obj().toString(),TotalAttendanceAnalysisResponseData::class.java)
                        if (totalAnalysisResponseData.resultCode == 1) {
                            totalAttendanceAnalysis = totalAnalysisResponseData.data
                            populateAttendance()
                        }
                    }
                }
            })
        }
    }

    private fun getQualityAnalysis(){
        AppExecutors.getInstance().networkIO().execute {
            NetworkData.getInstance().getQualityInspectStatistic(object : ResultListener {
                override fun onResult(result: Result<Json, FuelError>) {
                    super.onResult(result)
                    if (result is Result.Success) {
                        CLog.d("getQualityAnalysis result --> " + result.value.obj())

                        val listResponse = gson.fromJson<InspectionSummaryResponseData>(result.value.obj().toString(), InspectionSummaryResponseData::class.java)

                        if (listResponse.resultCode == 1) {
                            // A response without data sets the field to null, so populateQuality
                            // then only attaches its listener and leaves the card's previous
                            // values on screen.
                            qualityInspectionStatistic = listResponse.data?.summary
                            populateQuality()
                        }
                    }
                }
            })
        }
    }

    private fun getSafetyAnalysis(){
        AppExecutors.getInstance().networkIO().execute {
            NetworkData.getInstance().getSafetyInspectStatistic(object : ResultListener {
                override fun onResult(result: Result<Json, FuelError>) {
                    super.onResult(result)
                    if (result is Result.Success) {
                        CLog.d("getSafetyInspectStatistic result --> " + result.value.obj())

                        val listResponse = gson.fromJson<InspectionSummaryResponseData>(result.value.obj().toString(), InspectionSummaryResponseData::class.java)

                        if (listResponse.resultCode == 1) {
                            // As with quality, a missing data object clears the cached safety
                            // summary.
                            safetyInspectionStatistic = listResponse.data?.summary
                            populateSafety()
                        }
                    }
                }
            })
        }
    }

    private fun initCalendarUI() {
        // Uses view!!, so this must only be called after the view exists, as onViewCreated does.
        view!!.findViewById<TextView>(R.id.text_week).text = ComUtil.weekString
        view!!.findViewById<TextView>(R.id.text_lunar).text = ComUtil.lunarString
        view!!.findViewById<TextView>(R.id.text_day).text = ComUtil.today

        view!!.findViewById<Button>(R.id.btn_clock_in).setOnClickListener{
            // Opens the same attendance screen as the attendance card, using the same action
            // string.
            ActivityHelper.goMeSub(requireContext(), "INTENT_ACTION_ATTENDANCE")
        }
    }

    fun populateHealthCheck() {
        // Returns early when the view is gone or the inflated layout has no health card.
        if (view?.findViewById<RelativeLayout>(R.id.layout_health) == null){
            return
        }

        // Attached before the data check so the card can be tapped before any health data arrives.
        view!!.findViewById<RelativeLayout>(R.id.layout_health).setOnClickListener{
            ActivityHelper.goMyHealth(requireContext())
        }

        if (meHealthCheck == null) return

        val healthLevel = meHealthCheck?.healthLevel
        // A level other than A, B or C leaves the icon as it was.
        when (healthLevel) {
            MeHealthCheck.HEALTH_LEVEL_A -> view!!.findViewById<ImageView>(R.id.img_health_state).setImageResource(R.drawable.ic_health_a)
            MeHealthCheck.HEALTH_LEVEL_B -> view!!.findViewById<ImageView>(R.id.img_health_state).setImageResource(R.drawable.ic_health_b)
            MeHealthCheck.HEALTH_LEVEL_C -> view!!.findViewById<ImageView>(R.id.img_health_state).setImageResource(R.drawable.ic_health_c)
        }

        if (meHealthCheck?.lastCheckDate == null){
            view!!.findViewById<TextView>(R.id.text_last_check_time).text = getString(R.string.no_last_check_record)
        } else {
            view!!.findViewById<TextView>(R.id.text_last_check_time).text = ComUtil.convertLongToTime(meHealthCheck?.lastCheckDate, "yyyy/MM/dd")
        }

        // The random-check text appears only when both plan times are null; otherwise the range is
        // shown as start in yyyy/MM/dd, a tilde, and end in MM/dd.
        if (meHealthCheck?.nextPlanStartTime == null  && meHealthCheck?.nextPlanEndTime == null) {
            view!!.findViewById<TextView>(R.id.text_next_check_time).text = getString(R.string.check_random)
        } else {
            view!!.findViewById<TextView>(R.id.text_next_check_time).text = ComUtil.convertLongToTime(meHealthCheck?.nextPlanStartTime, "yyyy/MM/dd") + "~" +
                    ComUtil.convertLongToTime(meHealthCheck?.nextPlanEndTime, "MM/dd")
        }
    }

    fun populateAttendance(){
        if (view?.findViewById<RelativeLayout>(R.id.layout_attendance) == null){
            return
        }

        view!!.findViewById<RelativeLayout>(R.id.layout_attendance).setOnClickListener {
            ActivityHelper.goMeSub(requireContext(), "INTENT_ACTION_ATTENDANCE")
        }

        if (totalAttendanceAnalysis == null) return

        with(totalAttendanceAnalysis!!) {
            view!!.findViewById<TextView>(R.id.text_attendance_total).text = this.totalNum.toString()
            view!!.findViewById<TextView>(R.id.text_normal_days).text = this.normalNum.toString()
            view!!.findViewById<TextView>(R.id.text_absence_days).text = this.absenceNum.toString()
            view!!.findViewById<TextView>(R.id.text_abnormal_days).text = this.abnormalNum.toString()

            // Integer percentage rounded down: 7 normal days of 9 gives 700 / 9 = 77; a null count
            // or a total of 0 gives 0, so there is no division by zero.
            val rate  =  if (this.normalNum!= null && this.totalNum!= null && this.totalNum!! > 0) {
                            (this.normalNum!! * 100 / this.totalNum!!)
                        } else 0
            view!!.findViewById<TextView>(R.id.text_attendance_progress).text = "$rate%"

            // The same truncated rate drives both the percentage text and the arc.
            view!!.findViewById<ArcSeekBar>(R.id.progress_attendance).setProgress(rate)
        }
    }

    fun populateSafety(){
        if (view?.findViewById<RelativeLayout>(R.id.layout_safety) == null){
            return
        }

        view!!.findViewById<RelativeLayout>(R.id.layout_safety).setOnClickListener{
            ActivityHelper.goSafetyInspection(requireContext(), "INTENT_ACTION_VIEW")
        }

        if (safetyInspectionStatistic == null) return

        with(safetyInspectionStatistic!!) {
            view!!.findViewById<TextView>(R.id.text_safety_total).text = this.totalNum.toString()
            view!!.findViewById<TextView>(R.id.text_safety_finish).text = this.closedTroubleNum.toString()
            view!!.findViewById<TextView>(R.id.text_safety_overdue).text = this.overdueTroubleNum.toString()

            // Closure percentage rounded down: 3 closed of 8 gives 300 / 8 = 37; a null count or
            // zero total gives 0.
            val rate  =  if (this.totalNum!= null && this.closedTroubleNum!= null) {
                if (this.totalNum!! > 0)
                    (this.closedTroubleNum!! * 100 / this.totalNum!!)
                else 0
            } else  0

            // Open items are total minus closed, so 8 total and 3 closed shows 5; a null count
            // shows 0.
            val openNum = if (this.totalNum != null && this.closedTroubleNum != null) this.totalNum!! - this.closedTroubleNum!! else 0

            view!!.findViewById<TextView>(R.id.text_safety_in).text = openNum.toString()
            view!!.findViewById<TextView>(R.id.text_safety_progress).text = "$rate%"

            view!!.findViewById<ArcSeekBar>(R.id.progress_safety).setProgress(rate)
        }
    }

    fun populateQuality(){
        if (view?.findViewById<RelativeLayout>(R.id.layout_quality) == null){
            return
        }

        view!!.findViewById<RelativeLayout>(R.id.layout_quality).setOnClickListener{
            ActivityHelper.goQualityInspection(requireContext(), "INTENT_ACTION_VIEW")
        }

        if (qualityInspectionStatistic == null) return

        with(qualityInspectionStatistic!!) {
            view!!.findViewById<TextView>(R.id.text_quality_total).text = this.totalNum.toString()
            view!!.findViewById<TextView>(R.id.text_quality_finish).text = this.closedTroubleNum.toString()
            view!!.findViewById<TextView>(R.id.text_quality_overdue).text = this.overdueTroubleNum.toString()

            // Same formula as safety: closed times 100 divided by total, 0 when either count is
            // null or the total is 0.
            val rate  =  if (this.totalNum!= null && this.closedTroubleNum!= null) {
                if (this.totalNum!! > 0)
                    (this.closedTroubleNum!! * 100 / this.totalNum!!)
                else 0
            } else  0

            // Open items are total minus closed, or 0 when either count is null.
            val openNum = if (this.totalNum != null && this.closedTroubleNum != null) this.totalNum!! - this.closedTroubleNum!! else 0

            view!!.findViewById<TextView>(R.id.text_quality_in).text = openNum.toString()
            view!!.findViewById<TextView>(R.id.text_quality_progress).text = "$rate%"

            view!!.findViewById<ArcSeekBar>(R.id.progress_quality).setProgress(rate)
        }
    }
    private fun onProjectChange() {
        // The title is read again because the change event is expected to have updated
        // Preference.projectName.
        actionBar?.title = Preference.projectName

        // Resetting the timestamp marks the cached weather stale, so a populateWeather call before
        // the new response arrives will also request fresh data; the other four cards are not
        // refreshed here.
        weatherUpdateTime = 0

        getRealTimeWeather()
    }

    private fun getRealTimeWeather() {
        // Without a city code no request is made and the weather text stays as it is.
        if (Preference.projectCityCode.isEmpty()) return

        AppExecutors.getInstance().networkIO().execute {
            NetworkData.getInstance().getRealTimeWeather(Preference.projectCityCode, object : ResultListener {
                override fun onResult(result: Result<Json, FuelError>) {
                    super.onResult(result)
                    if (result is Result.Success) {
                        val weatherResponse = gson.fromJson(result.value.obj().toString(), WeatherRealTimeResponseData::class.java)
                        if (weatherResponse.resultCode == 1) {
                            realTimeWeather = weatherResponse.data
                            // The timestamp is stored only on success, so a failure keeps the old
                            // age and the next populateWeather call retries.
                            weatherUpdateTime = System.currentTimeMillis()
                            // With fresh data and a new timestamp, populateWeather now passes its
                            // staleness check and draws instead of fetching again.
                            populateWeather()
                        }
                    }
                }
            })
        }
    }

    private fun populateActionBar(projects: List<Project>) {
        // Sets the title only when it is still empty and Preference holds a project id other than
        // 0, so a title that is already shown is never replaced here.
        if ((actionBar?.title.isNullOrEmpty()) && (Preference.projectID != 0)) {
            actionBar?.title = Preference.projectName
        }
    }

    fun populateWeather(){
        // cached weather is reused for up to two hours
        if ((realTimeWeather == null) || (System.currentTimeMillis() - weatherUpdateTime > 2 * 3600 * 1000L)) {
            getRealTimeWeather()
            return
        }

        // Skips drawing when the view is gone or has no weather text view.
        if (view?.findViewById<TextView>(R.id.text_weather) == null) return

        // The format string takes four arguments in order: weather, temperature, wind direction
        // and wind power.
        view!!.findViewById<TextView>(R.id.text_weather).text = String.format(getString(R.string.real_time_weather),
                realTimeWeather?.weather,
                realTimeWeather?.temperature,
                realTimeWeather?.winddirection,
                realTimeWeather?.windpower)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun scan() {
        // The result comes back to onActivityResult under request code 1003.
        startActivityForResult(CaptureActivity.newIntent(activity!!), 1003)
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    fun showRationaleForScan(request: PermissionRequest) {
        CLog.d("scan OnShowRationale")
        // No explanation is shown; proceeding at once lets the system permission prompt appear
        // again.
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onScanDenied() {
        CLog.d("scan OnPermissionDenied")
        // Denial and never-ask-again both go to CPermissionUtils.onNeverAskAgain, so they are
        // handled the same way.
        CPermissionUtils.onNeverAskAgain(activity!!)
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onScanNeverAskAgain() {
        CLog.d("scan OnNeverAskAgain")
        CPermissionUtils.onNeverAskAgain(activity!!)
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun goGIS() {
        // Reached only through goGISWithPermissionCheck once fine location is granted.
        ActivityHelper.goProgramGIS(activity!!)
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    fun showRationaleForGIS(request: PermissionRequest) {
        CLog.d("GIS OnShowRationale")
        // As with the camera, the request proceeds without showing any rationale.
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onGISDenied() {
        CLog.d("GIS OnPermissionDenied")
        // A location denial is handled in the same way as never-ask-again.
        CPermissionUtils.onNeverAskAgain(activity!!)
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onGISNeverAskAgain() {
        CLog.d("GIS OnNeverAskAgain")
        CPermissionUtils.onNeverAskAgain(activity!!)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The generated dispatcher needs these results to call goGIS, scan or their denial
        // handlers; without this forwarding a granted permission would never start the action.
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }
}
