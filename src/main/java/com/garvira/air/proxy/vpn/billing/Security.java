/*
 * Verifies a purchase receipt. verifyPurchase rejects empty input, builds an RSA PublicKey from an
 * embedded Base64 X.509 key through generatePublicKey, and hands it to verify. verify checks a
 * Base64 SHA1withRSA signature over the receipt text. Each failure logs under the IABUtil/Security
 * tag and yields false, except a missing RSA or SHA1withRSA algorithm, which is rethrown
 * unchecked. The class is abstract, holds no state and exposes a single public static method.
 */
package com.garvira.air.proxy.vpn.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

abstract class Security {

    /**
     * 检查购买收据中的签名。
     *
     * @param signedData 收款数据。
     * @param signature  购买数据的签名。
     * @return 如果签名正确，则为true；如果数据为空或签名不正确，则为false。
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        // The key is rebuilt from this literal on every call. It must be the Base64 of an X.509
        // RSA public key, or generatePublicKey raises IOException and the call returns false.
        String base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj04fLfvaFFhV3drH7y3PBwW02IGlydfJiRM7PN5YmsmfAlh6swgfGSLDezXdT7jPTRUpYdpgtjN4E8QIrkA8B584h38yhZaUo3HdLMGwcLhdsvBpG9B8hG+sd3/o/Gihk7WFVzLJVXQhHKdGpLGuw3R0PdsrOXqmUojo4So2juctCqGKv6v8zlURZJcgQRRq8eE/FDZSRgsKzUZCiHBp2I8Hikj71bdcw7jEosuCUOeWRQ0TImZZLYFm9035juO2uk3Rqw8aug5oGXchikQ3xR5gNDLZRYGrCRoPM5q4DBAcZTzOypJyrbCK9XXFnfg7BUKYXCyMTCyl38wnFlFrnQIDAQAB";
        // TextUtils.isEmpty treats null and "" alike, so a null receipt or signature returns false
        // here instead of throwing later inside verify.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signature)) {
            Log.w("IABUtil/Security", "购买验证失败：缺少数据。");
            return false;
        }
        try {
            PublicKey key = generatePublicKey(base64Key);
            return verify(key, signedData, signature);
        } catch (IOException e) {
            Log.e("IABUtil/Security", "从编码后的密钥中生成PublicKey时出错: " + e.getMessage());
            return false;
        }
    }


    /**
     * 从公共密钥的Base64编码表示中生成PublicKey。
     *
     * @param encodedPublicKey 公钥的Base64编码表示
     * @return PublicKey
     * @throws IOException 如果密钥规格无效
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA KeyFactory is rethrown unchecked, so it escapes verifyPurchase instead
            // of becoming a false result.
            throw new RuntimeException(e);
        }
        catch (InvalidKeySpecException e) {
            String msg = "无效的钥匙规格: " + e;
            Log.w("IABUtil/Security", msg);
            // Wrapping the failure as IOException is what lets verifyPurchase turn a bad key spec
            // into false.
            throw new IOException(msg);
        }
    }

    /**
     * 使用公钥验证数据的签名。
     *
     * @param publicKey 用于验证的公钥。
     * @param signedData 被签名的数据。
     * @param signature Base64编码的签名。
     * @return 如果签名有效，则为真，否则为假。
     */
    private static Boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w("IABUtil/Security", "Base64解码失败。");
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // update must run before verify. The receipt is hashed as the String's bytes in the
            // platform default charset, so the exact signed text must be passed.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.w("IABUtil/Security", "签名验证失败...");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // InvalidKeyException and SignatureException are logged and then fall through to the
            // final return false.
            Log.e("IABUtil/Security", "无效的钥匙规格.");
        } catch (SignatureException e) {
            Log.e("IABUtil/Security", "签名例外。");
        }
        return false;
    }
}
