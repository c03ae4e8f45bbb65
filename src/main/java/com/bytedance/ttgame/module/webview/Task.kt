/*
 * Boot task whose init fetches the registered IWebViewService, casts it to WebViewService and
 * initializes its bridge.
 */
package com.bytedance.ttgame.module.webview

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.webview.api.IWebViewService

class Task(context: SubModuleContext) : BootTask(context) {

    override fun init() {
        // A null or differently typed service makes this cast throw, so init fails.
        var webViewService: WebViewService = ModuleManager.getService(IWebViewService::class.java) as WebViewService
        webViewService.initBridge()
    }
}
