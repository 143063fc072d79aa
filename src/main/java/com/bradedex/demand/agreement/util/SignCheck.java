/*
 * Verifies that the installed app is signed with an expected certificate. signinfoCheck takes the
 * first signer's certificate, hashes its DER encoding with SHA-1, and formats the digest as
 * uppercase colon-separated hex. It then compares that text with the given key after trimming
 * both. Any lookup or parsing failure yields a null fingerprint, which check treats as a mismatch.
 * showDialog ends the process.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

@SuppressWarnings("all")
public class SignCheck {


    private static final String TAG = "UNITYCALL_SIGN";

    /**
     * 检测签名
     */
    public static boolean signinfoCheck(Context context, String key) {
        // The fingerprint is recomputed on every call; nothing is cached.
        String realSign = getCertificateSHA1Fingerprint(context, key);
        Log.i(TAG, "signinfoCheck");
        return check(realSign, key);
    }

    private static String getCertificateSHA1Fingerprint(Context context, String key) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();

        //获取当前要获取 SHA1 值的包名
        String packageName = context.getPackageName();

        Signature[] signatures = null;

        try {
            //返回包括在包中的签名信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // If the package lookup fails, getPackageInfo returns the null passed in, and
                // reading signingInfo then throws into the catch below, giving null.
                PackageInfo packageInfo = getPackageInfo(pm, packageName, null, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                signatures = signingInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = getPackageInfo(pm, packageName, null, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
            //通过返回的包信息获得签名数组
            if (signatures == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // Only the first signer is hashed; with several signers, the others are ignored.
        byte[] sign = signatures[0].toByteArray();
        byte[] bytes = sign;

        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        //证书工厂类
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //X509 证书，X.509 是一种非常通用的证书格式
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String value = null;
        // Integer.toHexString sign-extends negative bytes: -1 gives "ffffffff", cut to its last
        // two digits "ff", while 10 gives "a", padded to "0a". So the bytes {10, -1} become
        // "0A:FF".
        try {
            //摘要算法的类，这里的参数可以使 MD4,MD5 等算法
            MessageDigest mdt = MessageDigest.getInstance("SHA1");

            //计算证书的 SHA1 摘要
            byte[] publicKey = mdt.digest(c.getEncoded());
            //字节到十六进制的格式转换
            value = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取包信息，找不到包时返回传入的 packageInfo
     *
     * @return 包信息
     */
    private static PackageInfo getPackageInfo(PackageManager pm, String packageName, PackageInfo packageInfo, int flags) {
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        String value = str.toString();
        return value;
    }

    private static boolean check(String sign, String key) {
        if (sign == null || key == null) {
            Log.i(TAG, "sign is null！");
            return false;
        }
        // Both sides are trimmed, so surrounding whitespace in the key does not cause a mismatch.
        // Case is compared exactly, so the key must use uppercase hex.
        String realSign = sign.trim();
        key = key.trim();
        if (realSign.equals(key)) {
            Log.i(TAG, "check ！");
            return true;
        } else {
            Log.i(TAG, "sigin is fail,kill!");
            return false;
        }
    }

    // 结束进程。
    public static void showDialog(Context ct) {
        // Terminates the whole process; nothing after a call to this method runs.
        System.exit(0);
        Process.killProcess(Process.myPid());
    }
}
