/*
 * Collects helpers the app calls directly: network and VPN checks through ConnectivityManager, a
 * local-midnight timestamp and a duration formatter, country-code lookups that map a two-letter
 * code to a flag drawable, a location label pair or a localized name, a store-rating launcher, a
 * scale animation, and wrappers around DialogX wait and tip dialogs. The device-ID path runs
 * getAdvertisingId, then getDeviceUniqueID, which joins the Android ID, the build serial and a
 * build-derived pseudo ID, hashes them with SHA-1 and hex-encodes the digest. No field here holds
 * mutable state; the stored ID is read and written through MMKVManager.
 */
package com.garvira.air.proxy.vpn.utils

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.garvira.air.proxy.vpn.App
import com.garvira.air.proxy.vpn.R
import java.security.MessageDigest
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import okhttp3.internal.and
import timber.log.Timber

object SystemUtils {
    /**
     * Resolves to the simple class name and tags the foreground and background log lines in
     * isBackground.
     */
    private val TAG: String = SystemUtils::class.java.simpleName

    /**
     * Reports whether the active network is marked available, using the older NetworkInfo API; no
     * active network, or any exception during the lookup, yields false.
     */
    fun getNetworkConnected(context: Context): Boolean {
        try {
            val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isAvailable ?: false
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * True only when the current default network carries the VPN transport, so it confirms a
     * tunnel is up rather than general connectivity; a missing active network or missing
     * capabilities returns false early.
     */
    fun isNetworkAvailable2VPN(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val currentNetwork = connectivityManager.activeNetwork ?: return false
        val caps: NetworkCapabilities =
            connectivityManager.getNetworkCapabilities(currentNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    //获取当天零点的毫秒值
    fun zeroClockOnTheDay(): Long {
        // Starts from now in the default time zone and clears the time fields, so the result is
        // the epoch millis of local midnight today.
        val cal: Calendar = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }

    //根据国家代码获取背景图片
    fun getCountryImage(name: String): Int {
        // Codes match case-sensitively; GB and UK both give the UK flag, and any code not listed
        // falls back to the US flag.
        when (name) {
            "US" -> return R.mipmap.icon_us
            "GB" -> return R.mipmap.icon_uk
            "AU" -> return R.mipmap.icon_australia
            "CN" -> return R.mipmap.icon_china
            "TW" -> return R.mipmap.icon_tw
            "IE" -> return R.mipmap.icon_ireland
            "IT" -> return R.mipmap.icon_italy
            "KR" -> return R.mipmap.icon_korea
            "HK" -> return R.mipmap.icon_hang_kang
            "NL" -> return R.mipmap.icon_netherlands
            "JP" -> return R.mipmap.icon_japan
            "FR" -> return R.mipmap.icon_france
            "FI" -> return R.mipmap.icon_finland
            "CH" -> return R.mipmap.icon_switzerland
            "CA" -> return R.mipmap.icon_canada
            "DE" -> return R.mipmap.icon_germany
            "SG" -> return R.mipmap.icon_singapore
            "UK" -> return R.mipmap.icon_uk
            else -> return R.mipmap.icon_us
        }
    }

    fun getCountryIPData(name: String): Map<String, String> {
        // Each result is a one-entry map from an IP string to a city, region, country label; GB
        // and UK share one entry and unlisted codes fall back to the US entry, so callers always
        // get exactly one pair.
        when (name) {
            "US" -> return mapOf(Pair("203.0.113.1", "Los Angeles, CA, United States"))
            "GB" -> return mapOf(Pair("203.0.113.2", "London, ENG, United Kingdom"))
            "AU" -> return mapOf(Pair("203.0.113.3", "Sydney, NSW, Australia"))
            "JP" -> return mapOf(Pair("203.0.113.4", "Tokyo, 13, Japan"))
            "FR" -> return mapOf(Pair("203.0.113.5", "Paris, IDF, France"))
            "CA" -> return mapOf(Pair("203.0.113.6", "Toronto, ON, Canada"))
            "DE" -> return mapOf(Pair("203.0.113.7", "Frankfurt am Main, HE, Germany"))
            "SG" -> return mapOf(Pair("10.15.220.15", "Singapore, SGP, Singapore"))
            "UK" -> return mapOf(Pair("203.0.113.2", "London, ENG, United Kingdom"))
            "HK" -> return mapOf(Pair("203.0.113.8", "Central, HCW, Hong Kong"))
            "NL" -> return mapOf(Pair("203.0.113.9", "Amsterdam, AMS, Netherlands"))
            "KR" -> return mapOf(Pair("203.0.113.10", "Seoul, 11, South Korea"))
            "TW" -> return mapOf(Pair("203.0.113.11", "Taipei, TPE, Taiwan"))
            else -> return mapOf(Pair("203.0.113.1", "Los Angeles, CA, United States"))
        }
    }


    /**
     * Decides by the default time zone ID alone, not by locale or network, so a device set to
     * either of the two listed zones counts as inside.
     */
    fun isInChina(): Boolean {
        //判断是不是在中国
        val id = TimeZone.getDefault().id
        if (id == "Asia/Urumqi" || id == "Asia/Shanghai") {
           return true
        }
        return false
    }

    //根据国家代码获取服务器的国家
    fun getCountryName(name: String): String {
        // Labels come from App.instance's resources, so no Context is passed in; GB and UK both
        // give the UK label and unlisted codes give the US label.
        val app = App.instance
        when (name) {
            "US" -> return app.resources.getString(R.string.label_united_states)
            "HK" -> return app.resources.getString(R.string.label_hong_kong)
            "AU" -> return app.resources.getString(R.string.label_australia)
            "JP" -> return app.resources.getString(R.string.label_japan)
            "GB" -> return app.resources.getString(R.string.label_united_kingdom)
            "CN" -> return app.resources.getString(R.string.label_china)
            "TW" -> return app.resources.getString(R.string.label_tai_wan)
            "KR" -> return app.resources.getString(R.string.label_korea)
            "IE" -> return app.resources.getString(R.string.label_ireland)
            "IT" -> return app.resources.getString(R.string.label_italy)
            "NL" -> return app.resources.getString(R.string.label_netherlands)
            "FR" -> return app.resources.getString(R.string.label_france)
            "FI" -> return app.resources.getString(R.string.label_finland)
            "CH" -> return app.resources.getString(R.string.label_switzerland)
            "CA" -> return app.resources.getString(R.string.label_canada)
            "DE" -> return app.resources.getString(R.string.label_germany)
            "SG" -> return app.resources.getString(R.string.label_singapore)
            "UK" -> return app.resources.getString(R.string.label_united_kingdom)
            else -> return app.resources.getString(R.string.label_united_states)
        }
    }

    /**
     * Opens the store listing for this app's package, preferring the Google Play client when
     * several apps can handle the market URI.
     */
    fun goToRating(activity: Activity) {
        val uri = Uri.parse("market://details?id=com.garvira.air.proxy.vpn")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        val intents =
            activity.packageManager.queryIntentActivities(goToMarket, PackageManager.MATCH_DEFAULT_ONLY)

        // With more than one handler, the intent is pinned to a component whose package contains
        // com.android.vending; if several match, the last one found wins, and if none match, the
        // intent stays implicit.
        if (intents.size > 1) {
            for (info in intents) {
                val currentInfo = info.activityInfo
                val packageName = currentInfo.packageName
                val cls = currentInfo.name
                //GP到市场：com.android.vending

                if (packageName != null && packageName.contains("com.android.vending")) {
                    goToMarket.setClassName(packageName, cls)
                }
            }
            activity.startActivity(goToMarket)
        } else {
            // No market app handled the link: fall back to the web store page
            try {
                // A single handler starts directly; with none, startActivity throws and the catch
                // opens the web listing instead.
                activity.startActivity(goToMarket)
            } catch (anfe: Exception) {
                val webStoreIntent = Intent(Intent.ACTION_VIEW)
                webStoreIntent.data = Uri.parse(
                    "http://play.google.com/store/apps/details?id=com.garvira.air.proxy.vpn"
                )
                activity.startActivity(webStoreIntent)
            }
        }
    }

    /**
     * Formats a duration as zero-padded hours, minutes and seconds after discarding whole days via
     * ms % dd; flag 1, 2 or 3 returns just that field, any other flag the full string. Example: ms
     * = 90061000 (one day plus 3661000) gives 01:01:01, and flag 2 gives 01.
     */
    fun format(ms: Long, flag: Int): String {
        // The last operand is Long, so each product ends as Long; the Int factors before it stay
        // well within Int range.
        val dd = 1000 * 60 * 60 * 24.toLong()
        val hh = 1000 * 60 * 60.toLong()
        val mi = 1000 * 60.toLong()
        val ss = 1000.toLong()
        // A negative ms leaves a negative remainder, which formatOneDigital turns into 00 for
        // every field.
        val day = ms % dd
        var hour: String = formatOneDigital(day / hh)
        val minute: String = formatOneDigital(day % hh / mi)
        val second: String = formatOneDigital(day % hh % mi / ss)
        var time: String
        when (flag) {
            0 -> time = "$hour:$minute:$second"
            1 -> time = hour
            2 -> time = minute
            3 -> time = second
            else -> time = "$hour:$minute:$second"
        }
        return time
    }

    /**
     * Pads 0 to 9 to two digits (7 becomes 07), leaves 10 and above unchanged, and maps negatives
     * to 00.
     */
    private fun formatOneDigital(value: Long): String {
        if (value < 0) {
            return "00"
        }
        return if (value < 10) {
            "0$value"
        } else value.toString()
    }

    /**
     * 执行缩放动画
     */
    fun scale2Anim(view: View) {
        // The X and Y animators start independently and run in parallel, each going 1.0 to 1.5 and
        // back to 1.0 over 500 ms, giving one pulse.
        ObjectAnimator.ofFloat(
            view, "scaleX", 1.0f,
            1.5f, 1.0f
        )
            .setDuration(500).start() //左右方向
        ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f)
            .setDuration(500).start() //上下方向
    }

    /**
     * 展示一个等待dialog
     */
    fun showWaitDialog(message: String) {
        // A NullPointerException while showing is answered by dismissing the wait dialog instead
        // of propagating.
        try {
            WaitDialog.show(message)
        } catch (e: NullPointerException) {
            WaitDialog.dismiss()
        }
    }

    fun showErrorTipDialog(message: String) {
        try {
            // Shows an error-styled tip; a NullPointerException is reported through EventUtil
            // rather than thrown.
            TipDialog.show(message, WaitDialog.TYPE.ERROR)
        } catch (e: NullPointerException) {
            EventUtil.recordException(e)
        }
    }

    fun showTipDialog(message: String, type: WaitDialog.TYPE) {
        try {
            // Same as showErrorTipDialog but with a caller-chosen tip type.
            TipDialog.show(message, type)
        } catch (e: NullPointerException) {
            EventUtil.recordException(e)
        }
    }

    /**
     * 关闭等待dialog
     */
    fun dismissWaitDialog() {
        try {
            // A NullPointerException here is only logged under the error tag, never rethrown.
            WaitDialog.dismiss()
        } catch (e: NullPointerException) {
            Timber.tag("error").i(e)
        }
    }

    /**
     * Returns the stored value when it is not blank; otherwise it builds an ID with
     * getDeviceUniqueID and hands it to MMKVManager.saveString before returning it.
     */
    fun getAdvertisingId(context: Context): String {
        var deviceId = MMKVManager.readString("deviceid", "")
        if (deviceId.isNullOrBlank()) {
            deviceId = getDeviceUniqueID(context)
            MMKVManager.saveString(deviceId, "deviceid")
        }
        return deviceId
    }

    fun getDeviceUniqueID(context: Context): String {
        // A separator follows each non-empty part only, so androidID, serial and pseudo ID give
        // a|s|p, and an empty piece is skipped entirely.
        val parts = StringBuilder()
        val androidID = getAndroidId(context)
        val id = getUniquePseudoID()
        val serial = getSERIAL()
        if (androidID.isNotEmpty()) {
            parts.append(androidID)
            parts.append("|")
        }
        if (serial != null && serial.isNotEmpty()) {
            parts.append(serial)
            parts.append("|")
        }
        if (id.isNotEmpty()) {
            parts.append(id)
        }
        // The SHA-1 digest is 20 bytes, so a successful hash yields a 40-character uppercase hex
        // ID.
        if (parts.isNotEmpty()) {
            try {
                val SHA1 = getHashByString(parts.toString())
                val hashString: String? = bytesToHex(SHA1)
                if (!hashString.isNullOrEmpty()) {
                    return hashString
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Reached when every part is empty or hashing throws: a random UUID with hyphens removed,
        // 32 hex characters, different on each call.
        return java.util.UUID.randomUUID().toString().replace("-".toRegex(), "")
    }

    /**
     * Uses the JDK SHA1 digest over the string's default-charset bytes; if lookup or digest
     * throws, a fixed literal's bytes are returned in place of a digest.
     */
    private fun getHashByString(info: String): ByteArray {
        return try {
            val digester = MessageDigest.getInstance("SHA1")
            digester.reset()
            digester.update(info.toByteArray())
            digester.digest()
        } catch (e: java.lang.Exception) {
            "asdf".toByteArray()
        }
    }

    /**
     * Masks each signed byte to 0 to 255 before converting, so -1 becomes FF rather than a
     * sign-extended value, and pads single digits (10 gives a, then 0a, then 0A).
     */
    private fun bytesToHex(bytes: ByteArray): String? {
        val sb = StringBuilder()
        for (b in bytes) {
            val hex = Integer.toHexString(b and 0xFF)
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString().uppercase()
    }

    /**
     * Reads Settings.Secure.ANDROID_ID; if the lookup throws, a fixed literal is returned so the
     * ID still has a part.
     */
    private fun getAndroidId(context: Context): String {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            "asdf"
        }
    }

    /**
     * Reads Build.SERIAL, returning an empty string if access throws; getDeviceUniqueID skips an
     * empty value.
     */
    private fun getSERIAL(): String? {
        return try {
            Build.SERIAL
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            ""
        }
    }

    /**
     * Appends the last decimal digit of the length of eight Build strings to a fixed numeric
     * prefix, e.g. a 12-character MODEL adds 2; that string's hashCode becomes the UUID's high
     * bits and the serial's hashCode its low bits.
     */
    private fun getUniquePseudoID(): String {
        return try {
            val m_szDevIDShort =
                "3883756" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 + Build.HARDWARE.length % 10 +
                        Build.ID.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.SERIAL.length % 10
            UUID(m_szDevIDShort.hashCode().toLong(), Build.SERIAL.hashCode().toLong()).toString()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            ""
        }
    }

    /**
     * Finds this app's process among runningAppProcesses by package name; any importance other
     * than IMPORTANCE_FOREGROUND counts as background, and if no entry matches, the method returns
     * false.
     */
    fun isBackground(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses =
            activityManager.runningAppProcesses
        for (appProcess in appProcesses) {
            if (appProcess.processName == context.packageName) {
                val isBackground: Boolean
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isBackground = true
                    Timber.tag(TAG).i("后台")
                } else {
                    isBackground = false
                    Timber.tag(TAG).i("前台")
                }
                return isBackground
            }
        }
        return false
    }


}
