/*
 * Shows short toasts through one held Toast, throttled by when the last one was shown; showText
 * cancels any current toast first, and cancel drops the reference so each toast is built fresh.
 */
package com.garvira.air.proxy.vpn.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    // 上次显示Toast的时间
    private var lastTime: Long = 0

    private var mToast: Toast? = null

    /**
     * Toast带消息内容
     *
     * @param context 上下文
     * @param text    消息内容
     */
    fun showText(context: Context, text: String) {
        cancel()
        val time = System.currentTimeMillis()
        val elapsed = time - lastTime
        // Calls within 2800 ms of the last shown toast display nothing, though the previous toast
        // was still cancelled above; lastTime starts at 0, so the first call always shows.
        if (elapsed > 2800) {
            if (mToast == null) {
                mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            }
            lastTime = time
            mToast!!.show()
        }
    }

    fun cancel() {
        if (mToast != null) {
            mToast!!.cancel()
            mToast = null
        }
    }
}
