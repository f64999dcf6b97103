/*
 * Lets page script close the hosting activity, read the token, the app id and the user id as
 * strings, and log a message. Each method carries @JavascriptInterface, which makes it callable
 * from script.
 */
package app.mine.bridge

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.webview.X5WebView

// Methods exposed to JavaScript running in the web view
class WebJsBridge(private val context: Context, var webView: X5WebView)
{

    /**
     * Requires the context to be an Activity. The cast throws otherwise.
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun getMessage(from: String): String {
        // Appends the fixed suffix directly, so "hello " returns "hello world !".
        return from + "world !"
    }

    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.getToken()
    }

    @JavascriptInterface
    fun getAppId(): String {
        return ConfigManager.getAppId()
    }

    @JavascriptInterface
    fun getUserId(): String {
        // The user id is turned into text before it is returned.
        return TokenManager.getUseID().toString()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        Log.i("toastMessage", "传递过来的值是： $message")
    }

    companion object {
        const val SECRET_KEY = "SECRET_KEY_PLACEHOLDER"
    }
}
