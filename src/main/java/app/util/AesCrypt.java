/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived from a password. Both
 * directions hash the password with SHA-256 into the key and use the same shared iv. Text moves to
 * and from bytes with UTF-8 and unwrapped Base64, so encrypt's output is exactly what decrypt
 * accepts. The same password must be given to both.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypt class to simplify AES encryption with a password
 * 
 */
public final class AesCrypt
{
    private static final String	logTag		= AesCrypt.class.getSimpleName();

    private static final char[]	hexDigits	= { '0', '1', '2', '3', '4', '5', '6', '7', '8',
		    '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static boolean	logErrors	= true;

    /**
     * Sixteen bytes, the AES block size that CBC needs. The same array is used for both
     * directions, which is what lets decrypt undo encrypt.
     */
    private static final byte[]	iv			= new byte[16];

    /**
     * decrypt an encrypted string
     * 
     * @param masterPassword
     *            the master password of the encrypted string
     * @param encrypted
     *            the string to be decrypted
     * @return the decrypted string
     * @throws GeneralSecurityException
     */
    public static String decrypt(String masterPassword, String encrypted)
		    throws GeneralSecurityException
    {
	try
	{
	    final SecretKeySpec key = deriveKey(masterPassword);

	    // NO_WRAP matches encrypt's output, which contains no line breaks. Malformed Base64 throws
	    // IllegalArgumentException, which is not caught here.
	    byte[] cipherBytes = Base64.decode(encrypted, Base64.NO_WRAP);
	    // A wrong password gives a different key, which usually fails the padding check with
	    // BadPaddingException and propagates to the caller.
	    byte[] plainbytes = decryptBytes(key, iv, cipherBytes);

	    String decrypted = new String(plainbytes, "UTF-8");
	    return decrypted;
	} catch (UnsupportedEncodingException e)
	{
	    if (logErrors)
	    {
		Log.e("AESCrypt", "UnsupportedEncodingException ", e);
	    }
	    // Wrapping lets callers handle every failure as one checked GeneralSecurityException.
	    throw new GeneralSecurityException(e);
	}
    }

    /**
     * SHA-256 always yields 32 bytes, so the key is AES-256. Any exception, such as a null
     * password, is printed and null is returned, so the cipher init that follows fails.
     */
    private static SecretKeySpec deriveKey(String masterPassword)
    {
	SecretKeySpec key = null;
	try
	{
	    final MessageDigest digest = MessageDigest.getInstance("SHA-256");
	    byte[] bytes = masterPassword.getBytes("UTF-8");
	    digest.update(bytes, 0, bytes.length);
	    byte[] keyBytes = digest.digest();
	    key = new SecretKeySpec(keyBytes, "AES");
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
	return key;
    }

    public static byte[] decryptBytes(SecretKeySpec keyspec, byte[] iv, byte[] encrypted)
		    throws InvalidAlgorithmParameterException, InvalidKeyException,
		    NoSuchAlgorithmException, BadPaddingException,
		    IllegalBlockSizeException, NoSuchPaddingException
    {
	final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	cipher.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(iv));
	return cipher.doFinal(encrypted);
    }

    /**
     * encrypt a string.
     * 
     * @param masterPassword
     *            the master password used for encryption
     * @param cleartext
     *            the string to be encrypted
     * @return the encrypted string
     * @throws GeneralSecurityException
     */
    public static String encrypt(String masterPassword, String cleartext)
		    throws GeneralSecurityException
    {
	try
	{
	    final SecretKeySpec key = deriveKey(masterPassword);

	    // UTF-8 here matches the charset decrypt uses to rebuild the string.
	    byte[] cleartextBytes = cleartext.getBytes("UTF-8");
	    byte[] encryptedBytes = encryptBytes(key, iv, cleartextBytes);

	    return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
	} catch (UnsupportedEncodingException e)
	{
	    if (logErrors)
	    {
		Log.e("AESCrypt", "UnsupportedEncodingException ", e);
	    }
	    throw new GeneralSecurityException(e);
	}
    }

    /**
     * Unlike decryptBytes, any failure is printed and null is returned instead of an exception
     * being thrown.
     */
    public static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] cleartext)
    {
	byte[] x = null;
	try
	{
	    final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	    cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
	    x = cipher.doFinal(cleartext);

	} catch (Exception e)
	{
	    e.printStackTrace();
	}
	return x;
    }
}
