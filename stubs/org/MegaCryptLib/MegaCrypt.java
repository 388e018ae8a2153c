// Stands in for MegaCrypt of the MegaCrypt library: MEGA's base64url, 32-bit word packing and AES decryption.
package org.MegaCryptLib;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MegaCrypt {
	public static byte[] base64_url_decode_byte(String s) {
		return Base64.getUrlDecoder().decode(s);
	}

	// One char per byte, so decrypt_attr gets the bytes back unchanged.
	public static String base64_url_decode(String s) {
		return new String(base64_url_decode_byte(s), StandardCharsets.ISO_8859_1);
	}

	public static int[] aByte_to_aInt(byte[] b) {
		ByteBuffer buf = ByteBuffer.wrap(Arrays.copyOf(b, (b.length + 3) / 4 * 4));
		int[] a = new int[buf.capacity() / 4];
		buf.asIntBuffer().get(a);
		return a;
	}

	public static byte[] aInt_to_aByte(int... a) {
		ByteBuffer buf = ByteBuffer.allocate(a.length * 4);
		buf.asIntBuffer().put(a);
		return buf.array();
	}

	public static long[] base64_to_a32(String s) {
		return longs(aByte_to_aInt(base64_url_decode_byte(s)));
	}

	public static String a32_to_base64(long[] a) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(a));
	}

	public static byte[] aes_cbc_decrypt(byte[] data, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}

	public static long[] decrypt_key(long[] a, long[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes(key), "AES"));
			return longs(aByte_to_aInt(cipher.doFinal(bytes(a))));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String decrypt_attr(String attr, long[] key) {
		try {
			String s = new String(aes_cbc_decrypt(attr.getBytes(StandardCharsets.ISO_8859_1), bytes(key)), StandardCharsets.UTF_8);
			return s.substring(4).replaceAll("\0+$", "");
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static byte[] bytes(long[] a) {
		int[] w = new int[a.length];
		for (int i = 0; i < a.length; i++) {
			w[i] = (int) a[i];
		}
		return aInt_to_aByte(w);
	}

	private static long[] longs(int[] a) {
		long[] r = new long[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = a[i] & 0xFFFFFFFFL;
		}
		return r;
	}
}
