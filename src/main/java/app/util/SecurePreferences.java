/*
 * Wraps a private SharedPreferences file so each value is stored as Base64 of AES-CBC ciphertext,
 * and with encryptKeys set each key name is stored as Base64 of AES-ECB ciphertext. The
 * constructor derives one AES key as the SHA-256 of the secret string and initialises all three
 * ciphers once; every put and get then goes through encryptKey and encrypt or decrypt. Because key
 * encryption is deterministic, a given name always maps to the same stored entry, which lets
 * contains and getString find it again. getInstance builds one shared instance from the
 * application's encryption key on the first call; later calls return it and ignore their name
 * argument.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.gardadex.main.MyHollandApplication;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {

	/**
	 * Unchecked, so crypto and charset failures need not be declared by callers.
	 */
	public static class CryptoException extends RuntimeException {

		public CryptoException(Throwable e) {
			super(e);
		}
	}

	private static SecurePreferences instance;

	private final SharedPreferences preferences;
	private final Cipher encryptCipher, decryptCipher, keyCipher;
	private final boolean encryptKeys;
	private final static String secretKey = MyHollandApplication.encryptionKey;

	public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		try {
			// One value cipher per direction; doFinal leaves each cipher in its initialised state,
			// so every value is processed from the same key and IV.
			this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			this.keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

			initCiphers(secureKey);

			preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

			this.encryptKeys = encryptKeys;
		}
		catch (GeneralSecurityException e) {
			throw new CryptoException(e);
		}
		catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}
	}

	public static SecurePreferences getInstance(Context context, String name) {
		if (instance == null) {
			instance = new SecurePreferences(context, name, secretKey, true);
		}
		return instance;
	}

	/**
	 * Any failure, such as bad padding from corrupt stored data, becomes a CryptoException.
	 */
	private static byte[] doCipher(Cipher mEcipher, byte[] input) {
		byte[] ret = null;
		try {
			ret = mEcipher.doFinal(input);
		}
		catch (Exception e) {
			throw new CryptoException(e);
		}
		return ret;
	}

	public void putBoolean(String key, Boolean value) {
		// A null value removes the entry instead of storing the text "null".
		if (value == null) {
			preferences.edit().remove(encryptKey(key)).commit();
		}
		else {
			putEncrypted(encryptKey(key), Boolean.toString(value));
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		if (preferences.contains(encryptKey(key))) {
			// A stored value that decrypts to anything other than "true" (in any case) reads as
			// false.
			return Boolean.parseBoolean(decrypt(preferences.getString(encryptKey(key), "")));
		}
		else {
			return defValue;
		}
	}

	public void putInt(String key, int value) {
		putEncrypted(encryptKey(key), Integer.toString(value));
	}

	public int getInt(String key, int defValue) {
		if (preferences.contains(encryptKey(key))) {
			// A decrypted value that is not an integer throws NumberFormatException.
			return Integer.parseInt(decrypt(preferences.getString(encryptKey(key), "")));
		}
		else {
			return defValue;
		}
	}

	public void putString(String key, String value) {
		if (value == null) {
			preferences.edit().remove(encryptKey(key)).commit();
		}
		else {
			putEncrypted(encryptKey(key), value);
		}
	}

	public String getString(String key, String defValue) {
		if (preferences.contains(encryptKey(key))) {
			return decrypt(preferences.getString(encryptKey(key), ""));
		}
		else {
			return defValue;
		}
	}

	private void putEncrypted(String key, String value) {
		String encryptedValue = encrypt(value, encryptCipher);
		preferences.edit().putString(key, encryptedValue).commit();
	}

	private String encryptKey(String key) {
		return encryptKeys ? encrypt(key, keyCipher) : key;
	}

	protected String encrypt(String value, Cipher mEcipher) {
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}
		byte[] encrypted = doCipher(mEcipher, bytes);
		// NO_WRAP keeps the Base64 text on one line, matching the flag used in decrypt.
		String encryptedString = Base64.encodeToString(encrypted, Base64.NO_WRAP);

		return encryptedString;
	}

	public void commit() {
		// Commits an editor with no changes, since each put has already committed itself.
		preferences.edit().commit();
	}

	public void clear() {
		preferences.edit().clear().commit();
	}

	protected String decrypt(String value) {
		// Reverses encrypt: Base64-decode, then CBC-decrypt with the shared key and IV.
		byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
		byte[] decrypted = doCipher(decryptCipher, bytes);

		String decryptString;
		try {
			decryptString = new String(decrypted, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}

		return decryptString;
	}

	protected byte[] sha256(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] keyBytes = secureKey.getBytes("UTF-8");
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.reset();
		return digest.digest(keyBytes);
	}

	protected IvParameterSpec createIv() {
		byte[] ivBytes = new byte[encryptCipher.getBlockSize()];
		// Takes the first block-size bytes of a constant string (16 for AES), so every run derives
		// the same IV and stored values stay readable.
		System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, ivBytes, 0, encryptCipher.getBlockSize());

		IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		return ivSpec;
	}

	protected SecretKeySpec createKey(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] key;
		// SHA-256 yields 32 bytes, so any secret string becomes a 256-bit AES key.
		key = sha256(secureKey);
		SecretKeySpec specKey = new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
		return specKey;
	}

	protected void initCiphers(String secureKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
		IvParameterSpec ivSpec = createIv();
		SecretKeySpec key = createKey(secureKey);

		encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
		// ECB mode takes no IV.
		keyCipher.init(Cipher.ENCRYPT_MODE, key);
	}
}
