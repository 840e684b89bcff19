/*
 * Computes lowercase hex digests of UTF-8 text with MessageDigest, using MD5 unless another
 * algorithm name is given. Each digest byte becomes two characters, so an MD5 result is 32
 * characters long.
 */
package cn.jalsavel.util;

import java.security.MessageDigest;

/**
 * HashUtils 哈希
 * MD5(Message-Digest Algorithm 5)（中文名为消息摘要算法第五版）
 * md5,sha1属于摘要算法(Digest Algorithm),不是加密算法
 */
public class HashUtils {

    private static final String[] strDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String toHex(byte b) {
        // Bytes are signed, so -1 becomes 255, then splits into 255/16 = 15 and 255%16 = 15,
        // giving "ff".
        int ret = b;
        if (ret < 0) {
            ret += 256;
        }
        int m = ret / 16;
        int n = ret % 16;
        return strDigits[m] + strDigits[n];
    }

    /**
     * MD5摘要, MessageDigest
     */
    public static String md5(String content) {
        return digest2(content, null);
    }

    /**
     * 可以为 "MD5", "SHA-1"
     * 如果为null 默认为MD5
     */
    public static String digest2(String content, String algorithm) {
        if (algorithm == null || algorithm.trim().isEmpty()) {
            algorithm = "MD5";
        }

        String ret = null;
        // All exceptions are swallowed. Null content ends with null. An unknown algorithm name
        // returns the content itself, because ret already holds its copy.
        try {
            ret = new String(content);
            MessageDigest md5 = MessageDigest.getInstance(algorithm);
            ret = toHexString(md5.digest(ret.getBytes("utf-8")));
        } catch (Exception e) {

        }
        return ret;
    }


    /**
     * 将字节数组转换成十六进制字符串
     */
    public static String toHexString(byte[] arrayB) {
        StringBuffer sb = new StringBuffer();
        int size = arrayB.length;
        for (int i = 0; i < size; i++) {
            sb.append(toHex(arrayB[i]));
        }
        return sb.toString();
    }

}
