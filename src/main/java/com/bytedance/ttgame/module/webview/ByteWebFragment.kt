package com.bytedance.ttgame.module.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import gsdk.impl.webview.DEFAULT.ListeningWebViewClient

/**
 * The web page of the web activity: a WebView with JavaScript on, loading the extras' url, whose
 * client hands bridge calls to the bridge and load errors to the error callback.
 */
class ByteWebFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = ListeningWebViewClient()
        arguments?.getString(WebViewService.KEY_URL)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        @JvmStatic
        fun newInstance(extras: Bundle?): ByteWebFragment {
            val fragment = ByteWebFragment()
            fragment.arguments = extras
            return fragment
        }
    }
}
