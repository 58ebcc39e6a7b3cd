/*
 * Produces a Base64 signature: the key text is Base64-decoded into a PKCS8 spec, turned into an
 * RSA PrivateKey by KeyFactory, and used to sign the content's UTF-8 bytes.
 */
package com.alvadex.foodpost.frame.pay.alipay;

import android.util.Base64;

import com.orhanobut.logger.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	/**
	 * RSA-SHA1 签名，私钥为 PKCS8 格式的 Base64 字符串；签名失败时返回 ""（不返回 null）
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.e(e, "sign failure");
			return "";
		}
	}
}
