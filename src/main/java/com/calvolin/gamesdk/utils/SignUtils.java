/*
 * Produces a Base64 RSA signature of a string, using a Base64 PKCS#8 private key. Any failure,
 * such as a malformed key, prints the trace and yields null.
 */
package com.calvolin.gamesdk.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单串的 RSA 签名（SHA1WithRSA，PKCS8 私钥与签名均为 Base64）
 */
public class SignUtils {

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
            // The content is signed as its UTF-8 bytes, so the verifier must hash the same
            // encoding.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, without the line breaks DEFAULT would
            // insert.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
