/*
 * Derives digests from strings. encode AES-encrypts through ComAES, strips newlines, reverses the
 * text, hashes it with MD5, then lowercases and reverses the hash. encode2 runs encode on the
 * first and last 15 characters and joins the two results. arithmeticEncode hashes the input,
 * reverses each half of the hash, hashes again and reverses.
 */
package com.BrileTra.entity;

public class Encode {
    public static final String KEY="AES_KEY_16_BYTES";

    public static String encode(final String str, final String pin) {
        String result = "";
        try {
            result = ComAES.Encrypt(str, pin);
            System.out.println("ComAES.Encrypt:" + result);
            // Newlines are removed before reversing, so line breaks in the encrypted text never
            // reach the hash.
            result = result.replace("\n", "");
            StringBuffer aes = new StringBuffer(result);
            String aesreverse = aes.reverse().toString();
            String md5 = MD5.md5(aesreverse);

            StringBuffer md5r = new StringBuffer(md5);
            result = md5r.reverse().toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String encode(final String str) throws Exception {
        return encode(str, KEY);

    }

    public static String encode2(final String str) throws Exception {
        // Needs at least 15 characters, or substring throws; with a 20-character input, the two
        // slices share 10 characters.
        String str1 = str.substring(0,15);
        String str2 = str.substring(str.length()-15,str.length());
        String pin1 = encode(str1);
        String pin2 = encode(str2);
        return  pin1+pin2;

    }

    public static String arithmeticEncode(String str) {
        String result = MD5.md5(str);
        result = result.toLowerCase();
        // The split falls at length/2 and each half is reversed in place, so for abcd the second
        // hash input is "badc".
        String startStr = result.substring(0,result.length()/2);
        String endStr = result.substring(result.length()/2,result.length());
        StringBuffer startStrbuffer = new StringBuffer(startStr);
        startStr = startStrbuffer.reverse().toString();
        StringBuffer endStrbuffer = new StringBuffer(endStr);
        endStr = endStrbuffer.reverse().toString();
        result = MD5.md5(startStr + endStr);
        result = result.toLowerCase();
        StringBuffer resultbuffer = new StringBuffer(result);
        return resultbuffer.reverse().toString();

    }
}
