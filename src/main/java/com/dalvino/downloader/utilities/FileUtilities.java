/*
 * Builds a file name from a download URL: the MD5 of the URL's bytes in base 36, followed by the
 * URL's last path segment.
 */
package com.dalvino.downloader.utilities;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtilities {

    /* The radix for MD5 -> String transformation */
    private final static int RADIX = 36;

    private final static String HASH_ALGORITHM = "MD5";

    public static String getMd5FileName(String downloadUrl) {

        byte[] input = downloadUrl.getBytes();
        input = getMD5(input);

        // BigInteger reads the digest as a signed number and abs() makes it non-negative. Leading
        // zeros vanish, so the prefix length varies.
        StringBuilder retMd5 = new StringBuilder(new BigInteger(input).abs().toString(RADIX));

        // For ".../app.apk" the suffix is "app.apk". With no '/' present, the index is -1 + 1 = 0
        // and the whole URL is appended.
        return retMd5.append(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)).toString();
    }

    private static byte[] getMD5(byte[] data) {

        byte[] hash = null;

        try {

            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);

            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {}
        return hash;
    }
}
