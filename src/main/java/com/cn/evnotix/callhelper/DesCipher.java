/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding, using a key string and a fixed IV
 * built from a constant string. encrypt returns Base64Codec text, and decrypt feeds that text back
 * through Base64Codec.decode before calling decryptBytes. Checked exceptions are rethrown
 * unchecked through sneakyThrow, except in decrypt, which returns an empty string on any failure.
 */
package com.cn.evnotix.callhelper;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    public static String encrypt(String key, String originData) {
        // This uses the platform default charset, as decrypt does when it rebuilds the string, so
        // both sides need the same charset.
        return encryptToBase64(key, originData.getBytes());
    }

    public static String encryptToBase64(String key, byte[] originData) {
        try {
            // DESKeySpec reads the first 8 key bytes and throws InvalidKeyException for shorter
            // keys.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec("DianXIAO".getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

            byte EncryptedData[] = cipher.doFinal(originData);

            String result = Base64Codec.encode(EncryptedData);
            return result;

        } catch (Exception e) {
            throw sneakyThrow(new Exception(e));
        }
    }

    public static String decrypt(String key, String originData) {
        String result = "";
        try {
            byte[] decrypData = null;
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name").equalsIgnoreCase("sunos") || System
                    .getProperty("os.name").equalsIgnoreCase("linux"))) {
                decrypData = decryptBytes(key, Base64Codec.decode(originData));
            } else {
                decrypData = decryptBytes(key, Base64Codec.decode(originData));
            }
            // Any exception, such as bad Base64 or a wrong key, leaves result empty.
            result = new String(decrypData);
        } catch (Exception e) {
        }

        return result;
    }

    public static byte[] decryptBytes(String key, byte[] data) {
        try {
            SecureRandom sr = new SecureRandom();

            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec("DianXIAO".getBytes());

            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

            byte decryptedData[] = cipher.doFinal(data);

            return decryptedData;
        } catch (Exception e) {
            throw sneakyThrow(new Exception(e));
        }
    }

    // 抛出未声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the Throwable escape without being declared; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
