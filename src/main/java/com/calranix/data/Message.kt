package com.calranix.data

/**
 * primaryValue is the id of what the message is about: an inspection, a paper or a notice.
 */
data class Message(var id: Int, var messageType: Int, var messageLevel: Int?, var primaryValue: Int?,
                   var content: String?, var createTime: Long?)
