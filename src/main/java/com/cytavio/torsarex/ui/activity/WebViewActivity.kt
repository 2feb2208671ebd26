/*
 * Shows a web page whose toolbar title and address come from the web_title and web_url extras; the
 * back arrow closes the screen.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cytavio.torsarex.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * 内置网页：显示传入的标题和地址（用户协议、隐私政策等）。
 */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = intent.getStringExtra("web_title")
        toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }
        val webView = findViewById<WebView>(R.id.webView)
        // Links open inside this page rather than in a browser.
        webView.webViewClient = WebViewClient()
        // A missing web_url becomes an empty string, which is passed to loadUrl as is.
        webView.loadUrl(intent.getStringExtra("web_url").orEmpty())
    }

    companion object {
        @JvmStatic
        fun onNavigationClick(activity: WebViewActivity, view: View) {
            activity.finish()
        }
    }
}
