/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher whose transformation, optional
 * provider and key digest are fixed at construction. Each call derives the key afresh in
 * generateKey by hashing the password bytes, or uses them unchanged when no digest is set. It then
 * wraps the IV in an IvParameterSpec, gets a new Cipher from getCipher and runs doFinal over the
 * whole input. The String overloads only turn their arguments into bytes with String.getBytes()
 * and pass them to the byte-array methods, which take the IV first. Fields never change after
 * construction.
 */
package com.pellavio.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

    /**
     * Provider name passed to Cipher.getInstance when set, and it must be installed or getCipher
     * throws NoSuchProviderException.
     */
    public static final String PROVIDER_BC = "BC"; // BouncyCastle
    public static final String HASH_ALGORITHM_SHA_256 = "SHA-256";
    public static final String ALGORITHM_AES = "AES";
    /**
     * Transformation strings in the form algorithm/mode/padding, one of which is meant as the
     * constructor's transformation argument.
     */
    public static final String TRANSFORMATION_AES_CBC_PKCS5Padding = ALGORITHM_AES + "/CBC/PKCS5Padding";
    public static final String TRANSFORMATION_AES_CBC_PKCS7Padding = ALGORITHM_AES + "/CBC/PKCS7Padding";
    public static final String TRANSFORMATION_AES_CBC_NoPadding = ALGORITHM_AES + "/CBC/NoPadding";

    public static final String TRANSFORMATION_AES_ECB_PKCS5Padding = ALGORITHM_AES + "/ECB/PKCS5Padding";
    public static final String TRANSFORMATION_AES_ECB_PKCS7Padding = ALGORITHM_AES + "/ECB/PKCS7Padding";
    public static final String TRANSFORMATION_AES_ECB_NoPadding = ALGORITHM_AES + "/ECB/NoPadding";

    public static final String TRANSFORMATION_AES_PCBC_PKCS5Padding = ALGORITHM_AES + "/PCBC/PKCS5Padding";
    public static final String TRANSFORMATION_AES_PCBC_PKCS7Padding = ALGORITHM_AES + "/PCBC/PKCS7Padding";
    public static final String TRANSFORMATION_AES_PCBC_NoPadding = ALGORITHM_AES + "/PCBC/NoPadding";

    private String algorithm;
    private String transformation;
    /**
     * The constructor always overwrites this default, so a caller that passes null or an empty
     * string turns hashing off.
     */
    private String hashAlgorithm = HASH_ALGORITHM_SHA_256;
    private Charset charset;
    private String provider;

    public AES256Cipher(String algorithm, String transformation, String hashAlgorithm,
                        String provider, String charSet) {
        // Charset.forName throws for a null or unknown name, so a bad charset name fails the
        // constructor.
        this.charset = Charset.forName(charSet);
        this.algorithm = algorithm;
        this.transformation = transformation;
        this.provider = provider;
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * For CBC and PCBC modes the IV must be 16 bytes, the AES block size, or init throws
     * InvalidAlgorithmParameterException. With SHA-256 the key is always 32 bytes, so AES runs
     * with a 256-bit key whatever the password length.
     */
    public byte[] encrypt(byte[] iv, byte[] password, byte[] plainText)
    throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
    InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
    BadPaddingException, NoSuchProviderException {
        //1. 비밀 키를 생성
        final AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
        final SecretKeySpec newKey = new SecretKeySpec(
            generateKey(password),
            algorithm);
        //2. Chiper 생성
        final Cipher cipher = getCipher();
        //3. 암호화
        cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);

        return cipher.doFinal(plainText);
    }

    /**
     * The third argument is the ciphertext. A wrong password or IV with a padded transformation
     * usually surfaces as BadPaddingException from doFinal.
     */
    public byte[] decrypt(byte[] iv, byte[] password, byte[] plainText)
    throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
    InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
    BadPaddingException, NoSuchProviderException {
        //1. 비밀 키를 생성
        final AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
        final SecretKeySpec newKey = new SecretKeySpec(
            generateKey(password),
            algorithm);
        //2. Chiper 생성
        final Cipher cipher = getCipher();
        //3. 복호화
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);

        return cipher.doFinal(plainText);
    }

    /**
     * A new Cipher is made on every call, so no cipher state carries over between encrypt and
     * decrypt.
     */
    private Cipher getCipher()
    throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        // When ValidUtil.isTextEmpty reports no provider, the platform picks the first provider
        // that supports the transformation.
        if (ValidUtil.isTextEmpty(provider)) {
            return Cipher.getInstance(transformation);
        } else {
            return Cipher.getInstance(transformation, provider);
        }
    }

    /**
     * Takes the password first and the IV second, the reverse of the byte-array overload it calls.
     * For example, encrypt("pw", "0123456789abcdef", "hi") uses that 16-character IV as 16 bytes.
     */
    public byte[] encrypt(String password, String iv, String plainText)
    throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
    InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
    BadPaddingException, NoSuchProviderException {
        byte[] result = null;

        // getBytes() with no argument encodes with the platform default charset, so both sides
        // must share it to derive the same key and IV.
        final byte[] textPlain = plainText.getBytes();
        final byte[] bytePass = password.getBytes();
        final byte[] byteIV = iv.getBytes();
        result = this.encrypt(byteIV, bytePass, textPlain);
        return result;
    }

    public byte[] encrypt(String password, String iv, byte[] plainText)
    throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
    InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
    BadPaddingException, NoSuchProviderException {
        byte[] result = null;

        final byte[] bytePass = password.getBytes();
        final byte[] byteIV = iv.getBytes();
        result = this.encrypt(byteIV, bytePass, plainText);
        return result;
    }

    /**
     * The ciphertext String is turned into bytes the same way as the password and IV, through
     * getBytes().
     */
    public byte[] decrypt(String password, String iv, String plainText)
    throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
    InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
    BadPaddingException, NoSuchProviderException {
        byte[] result = null;

        final byte[] textPlain = plainText.getBytes();
        final byte[] bytePass = password.getBytes();
        final byte[] byteIV = iv.getBytes();
        result = this.decrypt(byteIV, bytePass, textPlain);
        return result;
    }

    /**
     * Takes the ciphertext as raw bytes, so only the password and IV go through string encoding.
     */
    public byte[] decrypt(String password, String iv, byte[] plainText)
    throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
    InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
    BadPaddingException, NoSuchProviderException {
        byte[] result = null;

        final byte[] bytePass = password.getBytes();
        final byte[] byteIV = iv.getBytes();
        result = this.decrypt(byteIV, bytePass, plainText);
        return result;
    }

    /**
     * With SHA-256, a password of any length, such as 3 bytes or 100 bytes, becomes a 32-byte key.
     * Without a digest, the raw password must already be 16, 24 or 32 bytes, or SecretKeySpec and
     * init reject it.
     */
    private byte[] generateKey(final byte[] password)
    throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] bytesPassword = password;
        if (!ValidUtil.isTextEmpty(hashAlgorithm)) {
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            md.update(bytesPassword, 0, bytesPassword.length);
            bytesPassword = md.digest();
        }
        return bytesPassword;
    }

}
