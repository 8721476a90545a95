package com.garvira.air.proxy.vpn.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * A dialog showing layoutId whose views with the given ids report clicks to the listener; views
 * holds them in the order of ids. A click closes the dialog before the listener hears it.
 * cancelable = false keeps Back and outside touches from cancelling it; position 2 shows the dialog
 * at the bottom, anything else centred.
 */
class CustomDialog(
    context: Context,
    layoutId: Int,
    ids: IntArray,
    cancelable: Boolean = true,
    position: Int = 0
) : Dialog(context), View.OnClickListener {

    interface OnCustomDialogItemClickListener {
        fun onCustomDialogItemClick(dialog: CustomDialog?, view: View?)
    }

    val views = ArrayList<View>()
    private var listener: OnCustomDialogItemClickListener? = null
    private var keyDownForbid = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        setCancelable(cancelable)
        window?.setGravity(if (position == 2) Gravity.BOTTOM else Gravity.CENTER)
        for (id in ids) {
            val view = findViewById<View>(id)
            view.setOnClickListener(this)
            views.add(view)
        }
    }

    fun setOnDialogItemClickListener(listener: OnCustomDialogItemClickListener) {
        this.listener = listener
    }

    fun setDialogWidth(width: Int) {
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun setIsDismissTouchOut(dismissTouchOut: Boolean) {
        setCanceledOnTouchOutside(dismissTouchOut)
    }

    /**
     * While forbidden, the Back key no longer closes the dialog.
     */
    fun setKeyDownForbid(forbid: Boolean) {
        keyDownForbid = forbid
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyDownForbid && keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(view: View) {
        dismiss()
        listener?.onCustomDialogItemClick(this, view)
    }
}
