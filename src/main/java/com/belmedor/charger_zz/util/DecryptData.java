/*
 * Converts between plaintext and Base64 text through AES, with the key and IV passed on each call.
 * Both methods return an empty string instead of throwing when anything fails.
 */
package com.belmedor.charger_zz.util;

public class DecryptData {
	public static String getDecryptData(String data, String dataSecret, String dsiv) {
		String result = "";
		try {
			// Null input skips decryption and returns "", just as a decode or key failure does, so
			// the caller cannot tell these cases apart.
			if (null != data) {
				result = new String(AES.decrypt(Base64.decode(data), dataSecret, dsiv), "UTF-8");
			}
		} catch (Exception ignored) {
		}
		return result;
	}

	public static String createEncryptData(String data, String dataSecret, String dsiv) {
		String result = "";
			try {
				result = Base64.encode(AES.encrypt(data.getBytes(), dataSecret, dsiv));
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}
}
