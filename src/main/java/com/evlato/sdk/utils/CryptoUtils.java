/*
 * Offers string encryption, hashing and signing helpers for the SDK. The instance path runs from
 * encryptDes through encryptDesWithCharset to desEncrypt, which hashes the key field with SHA-256
 * into an AES key, seals the bytes with AES-GCM and returns the IV followed by the ciphertext,
 * which is then Base64-encoded. The key field is the only state, and it is fixed at construction.
 * The static helpers stand alone: hmacSha1 gives a Base64 signature, md5 gives a lowercase hex
 * digest, and encryptAes gives AES-CBC output under an IV taken from its own key.
 */
package com.evlato.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Source text for the AES key in desEncrypt; only the constructors assign it.
     */
    private String key;

    public CryptoUtils() {
        key = "";
    }

    public CryptoUtils(String key) {
        this.key = key;
    }

    //加密
    public String encryptDes(String str) throws UnsupportedEncodingException {
        return encryptDesWithCharset(str, "UTF-8");
    }

    //加密，带编码方式
    public String encryptDesWithCharset(String str, String charsetName) throws UnsupportedEncodingException {
        // A null result from desEncrypt is passed back as a null string rather than encoded.
        byte[] encrypt = desEncrypt(str.getBytes(charsetName));
        if (encrypt == null) return null;
        // Base64.DEFAULT wraps long output and ends it with a newline, and this text is returned
        // untrimmed.
        return new String(Base64.encode(encrypt, Base64.DEFAULT));
    }

    //对字节数组加密
    private byte[] desEncrypt(byte[] src) {
        byte[] encryptedData = null;
        SecureRandom sr = new SecureRandom();
        generateDesKey();
        // AES-GCM under a key derived from this key, with a fresh IV put before the ciphertext.
        byte[] iv = new byte[12];
        sr.nextBytes(iv);
        byte[] dks = null;
        try {
            // Uses the platform default charset, and SHA-256 always yields 32 bytes, so the AES
            // key is 256-bit whatever the key length.
            dks = MessageDigest.getInstance("SHA-256").digest(key.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey key2 = new SecretKeySpec(dks, "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            // A 128-bit tag makes doFinal append 16 bytes to the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key2, new GCMParameterSpec(128, iv));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        try {
            byte[] sealed = cipher.doFinal(src);
            // Output layout is IV then sealed bytes; e.g. a 5-byte input gives 12 + 5 + 16 = 33
            // bytes, so a reader must split off the first 12 bytes as the IV.
            encryptedData = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, encryptedData, 0, iv.length);
            System.arraycopy(sealed, 0, encryptedData, iv.length, sealed.length);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return encryptedData;
    }

    //生成加密key
    private byte[] generateDesKey() {
        SecureRandom sr = new SecureRandom();

        KeyGenerator kg = null;
        try {
            kg = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        kg.init(sr);
        SecretKey key = kg.generateKey();
        byte[] rawKeyData = key.getEncoded();

        return rawKeyData;
    }
    public static String hmacSha1(String accessKeySecret, String stringToSign) {
        // A null or empty secret returns null before any key spec is built.
        if(TextUtils.isEmpty(accessKeySecret)) return null;
        SecretKeySpec signingKey = new SecretKeySpec(accessKeySecret.getBytes(), "HmacSHA1");
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(stringToSign.getBytes());
            // Trim strips the newline that Base64.DEFAULT appends.
            String b64 = Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
            return b64;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }

    /**
     * md5
     *
     * @param text 加密数据源
     * @return 加密后的数据
     */
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) return "";
        //加密后的字符串
        String encodeStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking maps a signed byte to 0–255, e.g. -1 becomes 255 (ff), so no
                // sign-extended ffffff prefix appears.
                int bt = b & 0xff;
                // Pads one-digit values, e.g. 10 becomes "0a", so the digest is always 32 hex
                // chars.
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            encodeStr = stringBuffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    public static String encryptAes(String content, String aesKey){
        if(null == content || null == aesKey)
            return null;

        // The UTF-8 key must be 16, 24 or 32 bytes, or init throws and the method returns null.
        SecretKeySpec secretKey = new SecretKeySpec(toUtf8Bytes(aesKey), "AES");
        // The IV is the key's first 16 chars; a shorter key throws from substring outside the try
        // block.
        IvParameterSpec iv = new IvParameterSpec(toUtf8Bytes(aesKey.substring(0, 16)));
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            return Base64.encodeToString(cipher.doFinal(toUtf8Bytes(content)), Base64.DEFAULT);
        }catch (Exception e){e.printStackTrace();}
        return null;
    }
    private static byte[] toUtf8Bytes(String content){
        return content.getBytes(StandardCharsets.UTF_8) ;
    }
}
