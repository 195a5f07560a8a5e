/*
 * Decrypts Base64 text with AES in CBC mode and returns the plaintext as UTF-8. decryptString
 * turns its three strings into bytes and hands them to decryptBytes. decryptBytes builds a fresh
 * Cipher on each call, so the shared instance holds no state.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.util.Base64;

import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    public static final AesDecryptor INSTANCE = new AesDecryptor();

    private AesDecryptor() {
    }

    /**
     * The seed's UTF-8 bytes are used directly as the AES key, so they must total 16, 24 or 32
     * bytes or init throws InvalidKeyException. The iv must likewise encode to exactly 16 bytes.
     */
    public final String decryptString(String seed, String iv, String encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(seed, "seed");
        Intrinsics.checkNotNullParameter(iv, "iv");
        Intrinsics.checkNotNullParameter(encrypted, "encrypted");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = seed.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes2 = encrypted.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
        // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException before any
        // decryption starts.
        byte[] decode = Base64.decode(bytes2, 0);
        byte[] bytes3 = iv.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes3, "getBytes(...)");
        Intrinsics.checkNotNullExpressionValue(decode, "enc");
        // The decrypted bytes are read back as UTF-8 text.
        return new String(decryptBytes(bytes, bytes3, decode), Charsets.UTF_8);
    }

    private final byte[] decryptBytes(byte[] key, byte[] ivBytes, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // 2 = Cipher.DECRYPT_MODE
        instance.init(2, secretKeySpec, ivParameterSpec);
        // The ciphertext length must be a multiple of 16, or doFinal throws
        // IllegalBlockSizeException. A wrong key usually fails the padding check with
        // BadPaddingException.
        byte[] doFinal = instance.doFinal(encrypted);
        Intrinsics.checkNotNullExpressionValue(doFinal, "cipher.doFinal(encrypted)");
        return doFinal;
    }
}
