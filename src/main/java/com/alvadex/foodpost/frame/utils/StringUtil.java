/*
 * String helpers on the Application context and UTF-8: resource lookup, null-aware equality,
 * reversible XOR-and-Base64 encoding for locally stored text, and an MD5 hex digest.
 */
package com.alvadex.foodpost.frame.utils;

import android.util.Base64;

import com.alvadex.foodpost.frame.application.ESApplication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] LOCAL_KEY = "alvadex.foodpost".getBytes(UTF8);

	public static String getText(int resId) {
		return ESApplication.getInstance().getString(resId);
	}

	public static boolean isEqualsString(String a, String b) {
		// Two nulls count as equal.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 本地保存用的简单可逆加密（XOR + Base64），null 仍为 null
	 */
	public static String localEncryption(String s) {
		if (s == null)
			return null;
		return Base64.encodeToString(xor(s.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public static String localDecryption(String s) {
		if (s == null)
			return null;
		// Decoding reverses the steps: Base64 back to bytes, then the same XOR, since XOR with the
		// same key twice restores the input.
		return new String(xor(Base64.decode(s, Base64.NO_WRAP)), UTF8);
	}

	private static byte[] xor(byte[] b) {
		for (int i = 0; i < b.length; i++)
			b[i] ^= LOCAL_KEY[i % LOCAL_KEY.length];
		return b;
	}

	/**
	 * 密码的简单编码：UTF-8 字符串的小写十六进制 MD5
	 */
	public static String simpleEncode(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
