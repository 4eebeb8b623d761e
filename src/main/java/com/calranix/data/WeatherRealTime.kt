/*
 * Current weather text fields, and the wrapper that carries them together with resultCode and
 * resultMsg.
 */
package com.calranix.data

data class WeatherRealTime(var weather: String?, var temperature: String?, var winddirection: String?, var windpower: String?)

data class WeatherRealTimeResponseData(var data: WeatherRealTime?, var resultCode: Int, var resultMsg: String?)
