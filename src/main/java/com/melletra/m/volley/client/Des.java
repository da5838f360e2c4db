/*
 * DES in CBC mode with PKCS5 padding, using a fixed IV and the first 8 bytes of the UTF-8 key;
 * ciphertext travels as Base64 text.
 */
package com.melletra.m.volley.client;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Des {

	/**
	 * 加密解密向量
	 */
	private static byte[] IV = new byte[] { (byte) 0x12, (byte) 0x34, (byte) 0x56, (byte) 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };

	/**
	 * 加密
	 * 
	 * @param data
	 *            需要加密的数据
	 * @param key
	 *            密钥
	 */
	public static String encrypt(String data, String key) {
		try {
			IvParameterSpec iv = new IvParameterSpec(IV);
			// Only the first 8 key bytes are used. A key shorter than 8 bytes throws, and encrypt
			// catches that and returns an empty result.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			return Base64.encode(cipher.doFinal(data.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any failure is printed and yields "" rather than an exception.
		return "";
	}

	/**
	 * 解密
	 * 
	 * @param data
	 *            需要解密的数据
	 * @param key
	 *            密钥
	 */
	public static String decrypt(String data, String key) throws Exception {
		// Unlike encrypt, failures propagate to the caller, and the plain bytes are decoded as
		// UTF-8.
		byte[] encrypted1 = Base64.decode(data);
		IvParameterSpec iv = new IvParameterSpec(IV);
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES");

		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

		byte[] original = cipher.doFinal(encrypted1);
		String originalString = new String(original, "UTF-8");

		return originalString;
	}
	
	/**
	 * 测试
	 */
	public static void runSample(String[] args) throws Exception {
		// Encrypts a sample string, then decrypts a fixed Base64 string with the same key,
		// printing both.
		String encryption = encrypt("13800000000|0123456789abcdef0123456789abcdef|1448354396893","YOUR_KEY");
		System.out.println(encryption);
		String data = "4H81SHi1YDsQjnnKckkcig/7qdcpRw1i1kYZo69+QBndI5i7jprMJ3fiA7CrJrgCzVxnL8pXjhNV\naU3izS+ZOg==";
		System.out.println(decrypt(data,"YOUR_KEY"));
	}

}
