/*
 * Base for the app's activities: makes the system bars transparent, opens links in Custom Tabs or
 * the store, and runs network requests whose results go to MMKV or the profile database. In the
 * config path, requestVIPConfig hands the response to customConfig, addLocalProfile and
 * makeDatabase parse it after buildAdConfig Base64-decodes and AES-decrypts it, and
 * ProfileManager.updateAllProfile stores the result; PluginList.discard is used when that fails.
 */
package com.garvira.air.proxy.vpn.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.github.shadowsocks.bean.ConfigListBean
import com.github.shadowsocks.bean.HostListBean
import com.github.shadowsocks.bean.ResponseBean
import com.github.shadowsocks.bean.WtfBean
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.plugin.PluginList
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.Gson
import com.garvira.air.proxy.vpn.R
import com.garvira.air.proxy.vpn.ad.net.HttpEngine
import com.garvira.air.proxy.vpn.ad.net.NetworkEngine
import com.garvira.air.proxy.vpn.ad.net.NetworkListener
import com.garvira.air.proxy.vpn.utils.AES
import com.garvira.air.proxy.vpn.utils.MMKVManager
import com.garvira.air.proxy.vpn.utils.ToastUtil
import com.zackratos.ultimatebarx.ultimatebarx.navigationBar
import com.zackratos.ultimatebarx.ultimatebarx.statusBar
import timber.log.Timber

open class BaseActivity : AppCompatActivity() {
    val TAG: String = BaseActivity::class.java.simpleName



    /**
     * Built on first use by launchUrl; with COLOR_SCHEME_SYSTEM the tab follows the device theme,
     * using the white toolbar in light mode and dark_color_primary in dark.
     */
    val customTabsIntent: CustomTabsIntent by lazy {
        val builder = CustomTabsIntent.Builder()

        builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_SYSTEM)
        builder.setColorSchemeParams(
            CustomTabsIntent.COLOR_SCHEME_LIGHT,
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(this@BaseActivity, R.color.color_white0))
                .build()
        )
        builder.setColorSchemeParams(
            CustomTabsIntent.COLOR_SCHEME_DARK,
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(this@BaseActivity, R.color.dark_color_primary))
                .build()
        )
        builder.build()
    }

    /**
     * Any exception from building or launching the tab is swallowed and shown only as a short
     * toast.
     */
    fun launchUrl(uri: String) {
        try {
            customTabsIntent.launchUrl(this, Uri.parse(uri))
        } catch (e: Exception) {
            Toast.makeText(this@BaseActivity, "error:to late", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bars are styled before the layout is set; an error here is ignored so the layout still
        // loads.
        try {
            transparentAllBar()
        } catch (ignored: Exception) {
        }
        setContentView(R.layout.activity_base)


    }


    fun transparentAllBar() {
        try {
            statusBar {
                transparent()
                setLight(true)

            }
            navigationBar {
                transparent()
                setLight(true)

            }


        } catch (ignored: Exception) {

        }
    }


    /**
     * Cancels any pending toast so it doesn't stay on screen after the activity leaves.
     */
    override fun onStop() {
        super.onStop()
        ToastUtil.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        ToastUtil.cancel()
    }

    /**
     * The stored list is read before the request, and onSuccess saves only when the new text
     * differs from it; empty data is just logged.
     */
    fun getHostList() {
        val hostList = MMKVManager.readString("host_list", "")
        NetworkEngine.getHostList(object : NetworkListener<HostListBean>() {
            override fun onSuccess(t: HostListBean) {
                if (t.data.isEmpty())
                    Timber.e("retrofit:data = null")
                else {
                    // Drops the first character of the bean's string form, e.g. 'xabc' becomes
                    // 'abc'; this trimmed text is what gets compared and stored.
                    val list = t.toString().removeRange(0, 1)
                    if (hostList != list)
                        MMKVManager.saveString(list, "host_list")
                }

            }

        })
    }


    /**
     * Returns null, with a toast, when decryption yields an empty string; Gson errors propagate to
     * addLocalProfile.
     */
    private fun makeDatabase(info: String, isUpdate: Boolean): ConfigListBean? {
        val buildAdConfig = buildAdConfig(info)
        if (buildAdConfig.isEmpty()) {
            ToastUtil.showText(this@BaseActivity, "config init error")
            return null
        }
        return Gson().fromJson(buildAdConfig, ConfigListBean::class.java)
    }

    /**
     * Any decode or decrypt exception yields an empty string, which makeDatabase treats as
     * failure.
     */
    private fun buildAdConfig(config: String): String {
        return try {
            val base64 = Base64Utils.decode(config)
            val aes = AES()
            val res = aes.decrypt(base64)
            // Keeps the first N bytes, N being the count of non-zero bytes: for 'abc' followed by
            // 13 zero bytes, N is 3 and the result is 'abc'.
            var aesLength = 0
            res.forEach {
                if (it != 0.toByte())
                    aesLength++
            }
            val plainBytes = res.copyOf(aesLength)

            String(plainBytes)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns the parsed config, or null when the profile lookup, decryption or parsing throws;
     * the exception is only logged.
     */
    fun addLocalProfile(config: String): ConfigListBean? {
        Timber.tag("vpnLink").i("更新数据库")
        return try {
            val loadAllProfiles = ProfileManager.getAllProfiles()
            var size = 0

            if (loadAllProfiles != null) {
                size = loadAllProfiles.size
            }

            // Both branches parse the same text; only the isUpdate flag differs, true when no
            // profiles exist yet.
            if (size <= 0) {
                makeDatabase(config, true)
            } else {
                makeDatabase(config, false)
            }
        } catch (e: Exception) {
            Timber.d("Failed:" + e.message)
            null
        }
    }

    /**
     * The IP request is made between HttpEngine.setIPAddress and HttpEngine.setBASEUrl; setBASEUrl
     * runs once getIpData returns, not from a callback.
     */
    fun filterAddresses() {
        HttpEngine.setIPAddress()
        NetworkEngine.getIpData(object : NetworkListener<WtfBean>() {
            override fun onSuccess(t: WtfBean) {
                if (t.yourFuckingIPAddress.isNotEmpty()) {
                    MMKVManager.realIpAddress = t.yourFuckingIPAddress
                    MMKVManager.setAddressFromIpAddress(t.yourFuckingLocation)

                }
                Timber.tag("GPS_IP").d("onSuccess: $t")
            }

            // A failed response still carries a bean, and a non-empty address in it is stored as
            // on success.
            override fun onFailed(t: WtfBean) {
                super.onFailed(t)
                if (t.yourFuckingIPAddress.isNotEmpty()) {
                    MMKVManager.realIpAddress = t.yourFuckingIPAddress
                    MMKVManager.setAddressFromIpAddress(t.yourFuckingLocation)

                }
                Timber.tag("GPS_IP").d("onFailed: $t")
            }


            override fun onError(message: String?) {
                super.onError(message)
                Timber.tag("GPS_IP").d("onError: $message")
            }
        })
        HttpEngine.setBASEUrl()
    }


    /**
     * A network error calls customConfig with no response, which sends it straight to the
     * PluginList.discard fallback.
     */
    fun requestVIPConfig() {
        NetworkEngine.getVIPConfig(object : NetworkListener<ResponseBean>() {
            override fun onSuccess(t: ResponseBean) {
                customConfig(t)
            }

            override fun onError(message: String?) {
                super.onError(message)
                customConfig()
            }
        })
    }

    /**
     * Response data is tried first, then PluginList.discard if it can't be decrypted or parsed; if
     * the fallback also fails, no profiles are updated.
     */
    private fun customConfig(responseBean: ResponseBean? = null) {
        if (responseBean != null) {
            val bean = addLocalProfile(responseBean.data)
            if (bean != null) {
                ProfileManager.updateAllProfile(bean)
                Timber.tag("newLink").i("网络")
            } else {
                val bean1 =
                    addLocalProfile(PluginList.discard)
                if (bean1 != null) {
                    ProfileManager.updateAllProfile(bean1)
                    Timber.tag("newLink").i("本地")
                }
            }
        } else {
            val bean1 =
                addLocalProfile(PluginList.discard)
            if (bean1 != null) {
                ProfileManager.updateAllProfile(bean1)
                Timber.tag("newLink").i("本地")
            }
        }
    }

    fun goToRating(activity: Activity) {
        val uri = Uri.parse("market://details?id=com.garvira.air.proxy.vpn")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        val packageManager = activity.packageManager
        val apps: List<ResolveInfo> = packageManager.queryIntentActivities(
            goToMarket,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // With several handlers, the intent is pinned to the last one whose package contains
        // com.android.vending; if none match, the system chooses. This start isn't guarded.
        if (apps.size > 1) {
            apps.forEach {
                val packageName = it.activityInfo.packageName
                val name = it.activityInfo.name

                if (packageName != null && packageName.contains("com.android.vending")) {
                    goToMarket.setClassName(packageName, name)
                }
            }
            activity.startActivity(goToMarket)
        } else {
            // With zero or one handler, a failed start falls back to viewing the store web page.
            try {
                activity.startActivity(goToMarket)
            } catch (e: Exception) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("http://play.google.com/store/apps/details?id=com.garvira.air.proxy.vpn")
                activity.startActivity(intent)
            }
        }

    }

}
