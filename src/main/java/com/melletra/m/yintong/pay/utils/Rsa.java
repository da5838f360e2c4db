/*
 * Signs and verifies text with RSA. Keys and signatures travel as Base64 strings, and the text is
 * signed as UTF-8 bytes with MD5WithRSA. A signature made by sign with a private key checks out in
 * verify with the matching public key.
 */
package com.melletra.m.yintong.pay.utils;

import com.melletra.m.volley.client.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class Rsa {
    /** 签名算法 */
    public static final String SIGNATURE_ALGORITHM = "MD5WithRSA";

    /**
     * 功能：签名字符串
     * 
     * 
     * @param prestr
     * 
     *            需要签名的字符串
     * 
     * @param private_key
     * 
     *            私钥
     * 
     * 
     * @return 签名结果
     */
    public static String sign(String prestr, String private_key) {

        String output = null;
        try {
            // 使用PKCS8EncodedKeySpec对私钥进行编码
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(private_key));
            // The private key must be Base64 of PKCS#8 bytes. Any failure in decoding, key parsing
            // or signing is printed, and null is returned.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // 取私钥对象
            PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
            // 用私钥对信息生成数字签名
            java.security.Signature signet = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
            signet.initSign(key);
            // UTF-8 here matches the encoding used in verify, so both sides hash the same bytes.
            signet.update(prestr.getBytes("utf-8"));
            byte[] result = signet.sign();
            output = Base64.encode(result);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 功能：验证签名
     * 
     * 
     * @param preSign
     * 
     *            被签名的字符串
     * 
     * @param signedStr
     * 
     *            签名
     * 
     * @param public_key
     * 
     *            公钥
     * 
     * 
     * @return 验证结果
     */
    public static boolean verify(String preSign, String signedStr, String public_key) {
        boolean output = false;
        try {
            // The public key must be Base64 of X.509 encoded bytes. A bad key, bad Base64 or any
            // other exception yields false, the same as a signature that does not match.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode(public_key);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey key = keyFactory.generatePublic(x509KeySpec);
            // 验证签名是否正常
            java.security.Signature signet = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
            signet.initVerify(key);
            signet.update(preSign.getBytes("utf-8"));
            output = signet.verify(Base64.decode(signedStr));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

}
