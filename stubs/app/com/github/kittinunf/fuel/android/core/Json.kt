// Stand-in for fuel-android's Json (not served for Fuel 2): a response text read as a JSON object.
package com.github.kittinunf.fuel.android.core

import org.json.JSONObject

class Json(val content: String) {
    fun obj(): JSONObject = JSONObject(content)
}
