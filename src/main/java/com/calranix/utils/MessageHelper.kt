/*
 * Maps a Message's messageType, and for types 31 to 37 also its messageLevel, to the drawable,
 * title string and launch Intent used to show it. The three functions are independent lookups on
 * the same Message, each with its own default for unlisted types, so a type listed in one can fall
 * to the default in another, as type 14 does for the title and the intent.
 */
package com.calranix.utils

import android.content.Context
import android.content.Intent
import com.calranix.R
import com.calranix.data.Message

/**
 * 返回消息的icon
 */
object MessageHelper {
    /**
     * Level 1 picks the red variant for types 31 to 37; any other level, including 0 or an
     * unexpected value, picks the yellow one, so type 33 at level 2 gives
     * ic_msg_environment_yellow. Some icons are shared: type 12 and type 35 at level 1 both give
     * ic_msg_safety_red.
     */
    fun getMessageIcon(message: Message): Int {
        return when (message.messageType) {
            11 -> R.drawable.ic_msg_progress
            12 -> R.drawable.ic_msg_safety_red
            13 -> R.drawable.ic_msg_quality_red
            14 -> R.drawable.ic_msg_breakpoint
            21 -> R.drawable.ic_msg_study
            1 -> R.drawable.ic_msg_notice
            // 31 - 37 预警
            31 -> {
                if (message.messageLevel == 1) {
                    R.drawable.ic_msg_tower_red
                } else {
                    R.drawable.ic_msg_tower_yellow
                }
            }
            32 -> {
                if (message.messageLevel == 1) {
                    R.drawable.ic_msg_elevator_red
                } else {
                    R.drawable.ic_msg_elevator_yellow
                }
            }
            33 -> {
                if (message.messageLevel == 1) {
                    R.drawable.ic_msg_environment_red
                } else {
                    R.drawable.ic_msg_environment_yellow
                }
            }
            34 -> {
                if (message.messageLevel == 1) {
                    R.drawable.ic_msg_health_red
                } else {
                    R.drawable.ic_msg_health_yellow
                }
            }
            35 -> {
                if (message.messageLevel == 1) {
                    R.drawable.ic_msg_safety_red
                } else {
                    R.drawable.ic_msg_safety_yellow
                }
            }
            36 -> {
                if (message.messageLevel == 1) {
                    R.drawable.ic_msg_quality_red
                } else {
                    R.drawable.ic_msg_quality_yellow
                }
            }
            // The non-red case for type 37 reuses the same ic_msg_progress icon as type 11.
            37 -> {
                if (message.messageLevel == 1) {
                    R.drawable.ic_msg_progress_red
                } else {
                    R.drawable.ic_msg_progress
                }
            }
            else -> R.drawable.ic_msg_warning
        }
    }

    fun getMessageTitleRes(message: Message): Int {
        return when (message.messageType) {
            11 -> R.string.message_progress_update
            12 -> R.string.safety_inspection
            13 -> R.string.quality_inspection
            21 -> R.string.task_study
            1 -> R.string.notice
            // 31 - 37 预警
            31, 32, 33, 34, 35, 36, 37 -> R.string.quick_entry_warning
            else -> R.string.notify
        }
    }


    /**
     * Types 12, 13, 21 and 1 need primaryValue to be non-null, since the !! throws a
     * NullPointerException otherwise. Every other type gets the main screen intent with the
     * message id, unless fromNotify is false, in which case the function returns null.
     */
    fun getMessageIntent(context: Context, message: Message, fromNotify: Boolean = true): Intent? {
        return when (message.messageType) {
            12 -> ActivityHelper.getMessageSafetyIntent(context, message.primaryValue!!, message.id)
            13 -> ActivityHelper.getMessageQualityIntent(context, message.primaryValue!!, message.id)
            21 -> ActivityHelper.getMessagePaperIntent(context, message.primaryValue!!, message.id)
            1 -> ActivityHelper.getMessageNoticeIntent(context, message.primaryValue!!, message.id)
            else -> {
                if (!fromNotify) {
                    return null
                }
                ActivityHelper.getMessageMainIntent(context, message.id)
            }
        }
    }
}
