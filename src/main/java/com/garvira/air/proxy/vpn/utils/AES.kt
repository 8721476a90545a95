package com.garvira.air.proxy.vpn.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the config exchange: AES/ECB without padding under KEY, so the result keeps the
 * sender's zero padding.
 */
class AES {
    companion object {
        const val KEY = "AirProxyVpnKey16"
    }

    fun decrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"))
        return cipher.doFinal(data)
    }
}
