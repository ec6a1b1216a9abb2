/*
 * Returns the MD5 of a string's bytes as 32 lowercase hex characters, or null if hashing fails.
 */
package base.utils;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * 获取MD5加密后的字符串
	 * @param message 要加密的字符串
	 */
	public static final String md5(String message) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String returnStr = null;
		try {
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// between charsets. A null message throws here and yields null.
			byte[] btInput = message.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The mask drops the sign bits, so byte -1 (0xff) gives 'f' and then 'f'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			returnStr = new String(str);
		} catch (Exception e) {
		}
		return returnStr;
	}
}
