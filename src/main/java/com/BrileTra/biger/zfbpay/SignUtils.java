/*
 * Signs a string with an RSA private key and returns the signature as Base64. The key is
 * Base64-decoded as PKCS#8 and loaded through the "BC" provider. The UTF-8 bytes of the content
 * are then signed with SHA1WithRSA.
 */
package com.BrileTra.biger.zfbpay;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 签名工具类
 *
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	public static String sign(String content, String privateKey) {
		String charset = DEFAULT_CHARSET;
		String string = null;

		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			// The "BC" provider is requested by name, so it must be registered; otherwise
			// getInstance throws and sign returns null.
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM, "BC");
			Log.e("orion", "privateKey--------------------");
			Log.e("orion", "keyf--------------------" + keyf);
			Log.e("orion", "priPKCS8--------------------" + priPKCS8);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Log.e("orion", "priKey--------------------");
			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);
			Log.e("orion", "signature--------------------");
			signature.initSign(priKey);
			Log.e("orion", "initSign--------------------");
			signature.update(content.getBytes(charset));
			Log.e("orion", "update--------------------");

			byte[] signed = signature.sign();
			Log.e("orion",
					"Base64.encode(signed)+--------------------"
							+ Base64.encode(signed));

			string = Base64.encode(signed);
		} catch (Exception e) {
			// Any failure, such as a malformed key, is printed and turned into a null return, so
			// callers must check for null.
			e.printStackTrace();
			string = null;
		}
		return string;

	}

}
