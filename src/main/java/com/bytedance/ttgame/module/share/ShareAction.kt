package com.bytedance.ttgame.module.share

import android.app.Activity
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.share.api.IShareService
import com.bytedance.ttgame.module.share.api.entity.TTShareModel

/**
 * The silent share of the toutiao channel: the model goes straight to its channel, with no panel.
 * The anchor (needAnchor) is the douyin module's, which isn't in this build.
 */
class ShareAction {

    fun shareContentBehind(activity: Activity?, params: TTShareModel, needAnchor: Boolean) {
        ModuleManager.getService(IShareService::class.java)?.share(activity, params)
    }

    companion object {
        private val instance = ShareAction()

        @JvmStatic
        fun getInstance(): ShareAction = instance
    }
}
