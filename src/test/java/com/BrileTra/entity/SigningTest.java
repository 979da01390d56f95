/*
 * Checks the app's hashing, AES and signing helpers against JDK results: MD5 against a known
 * digest, ComAES.Encrypt by decrypting with a JDK AES/ECB cipher, the two Encode pin recipes by
 * recomputing them step by step, and SignUtils.sign by verifying with the matching public key.
 */
package com.BrileTra.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.BrileTra.biger.zfbpay.Base64;
import com.BrileTra.biger.zfbpay.SignUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pins the shop checks and the RSA signature. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

	private static String reverse(String s) {
		return new StringBuilder(s).reverse().toString();
	}

	@Test
	public void md5AndAesGiveTheStandardResults() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
		String src = "C2026121700000000001C2026121700000000001C2026121700000000001";
		String encrypted = ComAES.Encrypt(src, Encode.KEY);
		// The 60 characters pad to 64 bytes, whose 88 Base64 characters exceed the 76-character
		// line length, so a line break must appear. The MIME decoder skips it, and the pin recipes
		// strip it before hashing.
		assertTrue("wrapped as Base64 DEFAULT", encrypted.contains("\n"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Encode.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		byte[] plain = cipher.doFinal(java.util.Base64.getMimeDecoder().decode(encrypted));
		assertEquals(src, new String(plain, StandardCharsets.UTF_8));
	}

	@Test
	public void pinsFollowTheirRecipes() throws Exception {
		String id = "C2026121700000000001";
		// The 20-character id gives two 15-character slices, the first 15 and everything from the
		// sixth on. Each slice is encrypted, unwrapped, reversed, hashed and reversed again, and
		// the two 32-character results joined must equal encode2.
		String one = reverse(MD5.md5(reverse(ComAES.Encrypt(id.substring(0, 15), Encode.KEY).replace("\n", ""))));
		String two = reverse(MD5.md5(reverse(ComAES.Encrypt(id.substring(5), Encode.KEY).replace("\n", ""))));
		assertEquals(one + two, Encode.encode2(id));
		String h = MD5.md5("weibo123");
		// arithmeticEncode splits the MD5 into two 16-character halves, reverses each, joins them,
		// hashes the result and reverses that.
		String expected = reverse(MD5.md5(reverse(h.substring(0, 16)) + reverse(h.substring(16))));
		assertEquals(expected, Encode.arithmeticEncode("weibo123"));
		try {
			// "short" has 5 characters, so encode2's 15-character slice throws
			// StringIndexOutOfBoundsException.
			Encode.encode2("short");
			throw new AssertionError("a value under 15 characters has no pin");
		} catch (StringIndexOutOfBoundsException e) {
			// as the callers expect: they catch it
		}
	}

	@Test
	public void signatureVerifiesWithThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A fresh pair is made each run. sign takes the private key as Base64 of its encoded form
		// and returns a Base64 signature, which must verify with SHA1withRSA over the UTF-8 bytes.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String content = "partner=\"2088\"&out_trade_no=\"T1\"&total_fee=\"187.0\"";
		String signed = SignUtils.sign(content, Base64.encode(pair.getPrivate().getEncoded()));
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(content.getBytes(StandardCharsets.UTF_8));
		assertTrue(verifier.verify(Base64.decode(signed)));
	}
}
