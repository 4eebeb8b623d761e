/*
 * The go methods start a screen from the given context, while the getMessage methods only build
 * intents for the caller to start. Module screens get their action extra through intent(). Message
 * intents also carry the target's id and the message id, plus the type for inspections.
 */
package com.calranix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calranix.data.Notice
import com.calranix.network.NetworkData
import com.calranix.ui.MainActivity
import com.calranix.ui.daily.DailyReportActivity
import com.calranix.ui.gis.GISActivity
import com.calranix.ui.health.HealthActivity
import com.calranix.ui.inspection.InspectionActivity
import com.calranix.ui.me.MeSubActivity
import com.calranix.ui.message.MessageActivity
import com.calranix.ui.notice.NoticeActivity
import com.calranix.ui.study.StudyActivity

/**
 * Starts the app's screens. Module screens read their action from the "key_action" extra.
 */
object ActivityHelper {
    const val KEY_ACTION = "key_action"
    const val KEY_TYPE = "key_type"
    /**
     * Id of the record that a module screen opens, such as a paper or an inspection.
     */
    const val KEY_ID = "key_id"
    /**
     * Id of the message that led to the screen.
     */
    const val KEY_MESSAGE_ID = "key_message_id"

    /**
     * Builds an explicit intent to cls with the action string under KEY_ACTION.
     */
    private fun intent(context: Context, cls: Class<*>, action: String) =
        Intent(context, cls).putExtra(KEY_ACTION, action)

    fun openUrl(context: Context, url: String) {
        // If no app can view the URI, startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun goMessage(context: Context) {
        context.startActivity(Intent(context, MessageActivity::class.java))
    }

    /**
     * action must be one that MeSubActivity handles, or it closes at once.
     */
    fun goMeSub(context: Context, action: String) {
        context.startActivity(intent(context, MeSubActivity::class.java, action))
    }

    fun goMyHealth(context: Context) {
        context.startActivity(Intent(context, HealthActivity::class.java))
    }

    /**
     * The action is passed through and the type extra sets safety; goQualityInspection differs
     * only in that type.
     */
    fun goSafetyInspection(context: Context, action: String) {
        context.startActivity(intent(context, InspectionActivity::class.java, action).putExtra(KEY_TYPE, NetworkData.TYPE_SAFETY))
    }

    fun goQualityInspection(context: Context, action: String) {
        context.startActivity(intent(context, InspectionActivity::class.java, action).putExtra(KEY_TYPE, NetworkData.TYPE_QUALITY))
    }

    fun goProgramGIS(context: Context) {
        context.startActivity(Intent(context, GISActivity::class.java))
    }

    fun goNoticeDetail(context: Context, notice: Notice) {
        // The notice travels as a Parcelable extra under "notice".
        context.startActivity(intent(context, NoticeActivity::class.java, "INTENT_ACTION_DETAIL").putExtra("notice", notice))
    }

    fun goStudy(context: Context) {
        context.startActivity(intent(context, StudyActivity::class.java, "INTENT_ACTION_VIEW"))
    }

    fun goDailyReportFilter(context: Context) {
        context.startActivity(intent(context, DailyReportActivity::class.java, "INTENT_ACTION_FILTER"))
    }

    /**
     * Adds both ids to the action intent.
     */
    private fun messageIntent(context: Context, cls: Class<*>, action: String, id: Int, messageId: Int) =
        intent(context, cls, action).putExtra(KEY_ID, id).putExtra(KEY_MESSAGE_ID, messageId)

    fun getMessageSafetyIntent(context: Context, id: Int, messageId: Int): Intent =
        messageIntent(context, InspectionActivity::class.java, "INTENT_ACTION_DETAIL", id, messageId).putExtra(KEY_TYPE, NetworkData.TYPE_SAFETY)

    fun getMessageQualityIntent(context: Context, id: Int, messageId: Int): Intent =
        messageIntent(context, InspectionActivity::class.java, "INTENT_ACTION_DETAIL", id, messageId).putExtra(KEY_TYPE, NetworkData.TYPE_QUALITY)

    /**
     * StudyActivity opens PaperFragment for this id under INTENT_ACTION_DETAIL.
     */
    fun getMessagePaperIntent(context: Context, id: Int, messageId: Int): Intent =
        messageIntent(context, StudyActivity::class.java, "INTENT_ACTION_DETAIL", id, messageId)

    /** The notice board, where the notice stands among the newest. */
    fun getMessageNoticeIntent(context: Context, id: Int, messageId: Int): Intent =
        messageIntent(context, NoticeActivity::class.java, "INTENT_ACTION_VIEW", id, messageId)

    /**
     * Carries only the message id, with no action or target id.
     */
    fun getMessageMainIntent(context: Context, messageId: Int): Intent =
        Intent(context, MainActivity::class.java).putExtra(KEY_MESSAGE_ID, messageId)
}
