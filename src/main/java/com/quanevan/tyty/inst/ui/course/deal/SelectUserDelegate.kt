/*
 * Connects a user picker to its caller. SelectUserLauncher.launch starts SelectUsersActivity with
 * a Parameter in the intent extras. The activity reads it back and calls create, which gives it a
 * SelectUserDelegate bound to that activity. When a user is tapped, the delegate asks for
 * confirmation; on confirm it puts the user in the result intent, sets RESULT_OK and finishes. The
 * launcher's callback then reads the user from the result data, or receives null when no data came
 * back.
 */
package com.quanevan.tyty.inst.ui.course.deal

import android.app.Activity
import android.content.Intent
import android.view.View
import callback.Callback
import callback.FinishCallback
import app.dialog.MessageDialog
import resource.ResourceUtils
import util.NameUtils
import com.quanevan.common.UI.activity.ActivityHost as ActivityHolder
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.select.user.iSelectUserListener

/**
 * 选择一个用户
 */
class SelectUserDelegate(private val activityProvider: ActivityHolder?) : iSelectUserListener {

    companion object SelectUserLauncher {
        fun launch(activityForResult: ActivityHolder, callback: Callback<SUser?>) {
            val parameter = Parameter()
            val intent = Intent(activityForResult.currentActivity(), SelectUsersActivity::class.java)
            // This key must match the one read in SelectUsersActivity.onCreate exactly, including
            // its spelling.
            intent.putExtra("kActivityLisstenerCreator", parameter)
            activityForResult.startActivityForResult(intent) { requestCode, resultData ->
                deliverResult(callback, requestCode, resultData)
            }
        }

        /**
         * Neither requestCode nor a result code is checked; only the presence of data decides
         * between null and a decoded user.
         */
        private fun deliverResult(callback: Callback<SUser?>, requestCode: Int, resultData: Intent?) {
            if (resultData == null) {
                callback.onResult(null)
            } else {
                val user = IntentUtils.getObject(resultData, SUser::class.java)
                callback.onResult(user)
            }
        }
    }

    class Parameter : iActivityListenerCreator<iSelectUserListener> {
        override fun create(holder: ActivityHolder): iSelectUserListener {
            return SelectUserDelegate(holder)
        }
    }

    /**
     * A null user is still written and returned. The result is set only when a provider exists,
     * and only the current activity is finished.
     */
    private fun returnUser(user: SUser?) {
        val dataIntent = Intent()
        IntentUtils.putObject(dataIntent, user)
        if (null != activityProvider) {
            activityProvider.currentActivity()?.setResult(Activity.RESULT_OK, dataIntent)
        }
        activityProvider?.currentActivity()?.finish()
    }

    private fun showConfirmDialog(user: SUser?) {
        // This requires a non-null provider whose current activity is a BaseActivity; otherwise it
        // throws.
        val activity = activityProvider!!.currentActivity() as BaseActivity
        val title = ResourceUtils.getString(R.string.title_select_belonger)
        val message = ResourceUtils.getString(R.string.message_alt_select_friend_enq)
        // The message's first placeholder is filled with the same belonger title, and the second
        // with the user's display name.
        val format = String.format(message, ResourceUtils.getString(R.string.title_select_belonger), NameUtils.getDisplayName(user))
        // Only the confirm button returns the user; cancelling leaves the picker open for another
        // choice.
        MessageDialog.showWithCustomButton(activity, title, format,
                ResourceUtils.getString(R.string.button_q_xiao),
                ResourceUtils.getString(R.string.button_q_ding), MessageDialog.ClickListener { returnUser(user) })
    }

    /**
     * The finish callback is ignored. Returning true reports the click as handled, while the
     * result is sent only after confirmation.
     */
    override fun onSelectUser(user: SUser?, callback: FinishCallback?): Boolean {
        showConfirmDialog(user)
        return true
    }
}
