/*
 * Builds every server call through one private request method. The path is appended to the stored
 * server address, the stored token goes in a token header, an optional JSON body is attached, and
 * the text answer is wrapped as Json. Public methods only choose the method, path and query
 * parameters. The singleton comes from getInstance with double-checked locking.
 */
package com.calranix.network

import android.os.Handler
import android.os.Looper
import com.calranix.storage.Preference
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.result.map
import org.json.JSONObject

/**
 * Requests to the app server at Preference.serverUrl. Each answer reaches its listener on the
 * main thread.
 */
class NetworkData private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    private fun request(method: Method, path: String, listener: ResultListener,
                        parameters: List<Pair<String, Any?>>? = null, body: String? = null) {
        // Plain concatenation, so serverUrl must end where a path can follow directly; the token
        // is read on each call, so a new login token applies to the next request.
        val request = Fuel.request(method, Preference.serverUrl + path, parameters)
            .header("token", Preference.token)
        // Only the calls that pass a body, login and submitPaper, get a JSON body.
        body?.let { request.jsonBody(it) }
        // Success text becomes Json and a failure keeps its FuelError; the callback itself only
        // posts the listener call to the main handler.
        request.responseString { _, _, result ->
            handler.post { listener.onResult(result.map { Json(it) }) }
        }
    }

    /**
     * Credentials go as a JSON object with userName and password.
     */
    fun login(userName: String, password: String, listener: ResultListener) =
        request(Method.POST, "login", listener,
            body = JSONObject().put("userName", userName).put("password", password).toString())

    fun getNewestVersion(listener: ResultListener) = request(Method.GET, "version", listener)

    fun getProjects(listener: ResultListener) = request(Method.GET, "projects", listener)

    fun getRealTimeWeather(cityCode: String, listener: ResultListener) =
        request(Method.GET, "weather", listener, listOf("cityCode" to cityCode))

    fun getHealthCheck(listener: ResultListener) = request(Method.GET, "health/me", listener)

    fun getHealthCheckList(listener: ResultListener) = request(Method.GET, "health", listener)

    fun getAttendanceAnalysis(listener: ResultListener) = request(Method.GET, "attendance/summary", listener)

    fun getAttendanceList(listener: ResultListener) = request(Method.GET, "attendance", listener)

    /**
     * Both statistics share one endpoint and differ only in the type query value.
     */
    fun getSafetyInspectStatistic(listener: ResultListener) =
        request(Method.GET, "inspection/summary", listener, listOf("type" to TYPE_SAFETY))

    fun getQualityInspectStatistic(listener: ResultListener) =
        request(Method.GET, "inspection/summary", listener, listOf("type" to TYPE_QUALITY))

    fun getInspectionList(type: String, listener: ResultListener) =
        request(Method.GET, "inspection", listener, listOf("type" to type))

    fun getInspectionDetail(id: Int, listener: ResultListener) =
        request(Method.GET, "inspection/detail", listener, listOf("id" to id))

    fun getDicts(listener: ResultListener) = request(Method.GET, "dict", listener)

    /**
     * A null lastId sends no parameters at all.
     */
    fun getNotice(lastId: Int?, listener: ResultListener) =
        request(Method.GET, "notice", listener, lastId?.let { listOf("lastId" to it) })

    fun getMessages(listener: ResultListener) = request(Method.GET, "message", listener)

    fun getPaperList(listener: ResultListener) = request(Method.GET, "paper", listener)

    fun getPaper(id: Int, listener: ResultListener) = request(Method.GET, "paper/detail", listener, listOf("id" to id))

    /**
     * id goes in the parameters and the answers string is sent as the JSON body.
     */
    fun submitPaper(id: Int, answers: String, listener: ResultListener) =
        request(Method.POST, "paper/submit", listener, listOf("id" to id), answers)

    companion object {
        const val TYPE_SAFETY = "safety"
        const val TYPE_QUALITY = "quality"

        // Volatile, so a thread sees the fully built instance after the unlocked first check.
        @Volatile
        private var instance: NetworkData? = null

        fun getInstance(): NetworkData {
            return instance ?: synchronized(this) {
                instance ?: NetworkData().also { instance = it }
            }
        }
    }
}
