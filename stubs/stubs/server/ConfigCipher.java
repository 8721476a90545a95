// Stand-in for the encrypting side of the app's config exchange (the server's half of utils.AES): JSON UTF-8 bytes
// zero-padded to a multiple of 16, AES/ECB/NoPadding with AES.KEY, then standard Base64. Used by the stub
// server's v-configs reply and by PluginList.discard.
package stubs.server;

import com.garvira.air.proxy.vpn.utils.AES;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ConfigCipher {
    private ConfigCipher() {
    }

    public static String encrypt(String json) {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
