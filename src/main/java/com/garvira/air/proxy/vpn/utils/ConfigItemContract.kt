/*
 * Wraps the launch of ConfigListActivity as an ActivityResultContract. createIntent passes the id
 * of the current profile's main entry as last_id, and parseResult returns the activity's "item"
 * bundle only on RESULT_OK.
 */
package com.garvira.air.proxy.vpn.utils

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.github.shadowsocks.Core
import com.garvira.air.proxy.vpn.activity.ConfigListActivity

/**
 * 使用 ActivityResult 方式传递数据
 * 启动页：
 * [getResult]为封装结果数据的Launcher
 * val getResult=registerForActivityResult(ConfigItemContract()){ result -> }
 * 设置监听
 * getResult.launch(null)
 * 另一页：
 * setResult(RESULT_OK,intent)
 * finish()
 */

class ConfigItemContract : ActivityResultContract<Void, Bundle?>() {

    /**
     * The Void input is ignored. The intent depends only on Core.currentProfile at the moment of
     * launch.
     */
    override fun createIntent(context: Context, input: Void?): Intent {
        val item = Core.currentProfile
        return Intent(context, ConfigListActivity::class.java).apply {
            // Falls back to 0L when there is no current profile or it has no main entry.
            putExtra("last_id", item?.main?.id ?: 0L)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle? {
        val item = intent
            ?.getBundleExtra("item")
        // A cancelled result and a missing item extra both give null, so callers must handle null.
        return if (resultCode == RESULT_OK && item != null) item else null
    }

}
