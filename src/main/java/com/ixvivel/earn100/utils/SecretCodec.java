/*
 * Reversible character shift keyed by a fixed key string. setSecret adds the key's code points to
 * the input's characters, cycling through the key, and getSecret subtracts them again with the
 * same cycling.
 */
package com.ixvivel.earn100.utils;

import android.text.TextUtils;

public final class SecretCodec {

	public static String getSecret(String returnSign) {
		String reciprocalSign2 = "YOURKEY";
		String reciprocalSign = "";
		int j_c = 0;
		int imax = 65535;
		if (TextUtils.isEmpty(returnSign)) {
			return reciprocalSign;
		}
		// Input equal to the key decodes to an empty string, just as null or empty input does
		// above.
		if (returnSign.equals(reciprocalSign2)) {
			return reciprocalSign;
		} else {
			String word = returnSign;
			for (int i = 0; i < word.length(); i++) {
				if ((j_c) > (reciprocalSign2.length() - 1)) {
					j_c = j_c % (reciprocalSign2.length());
				}
				// Adding 65535 before subtracting keeps c non-negative, and the modulo brings it
				// back into range: a char 97 encoded with key char 89 becomes 186, and 186 + 65535
				// - 89 = 65632, with 65632 % 65535 = 97.
				int c = word.codePointAt(i) + imax - reciprocalSign2.codePointAt(j_c);
				if (c > imax) {//防止溢出
					c = c % imax;
				}
				reciprocalSign = reciprocalSign + (char) c;
				j_c++;
			}
			return reciprocalSign;
		}
	}

	public static String setSecret(String params) {
		String reciprocalSign = "YOURKEY";
		int imax=65535;
		int j_c=0;
		String signParams ="";
		if(params.equals(null)){
			return signParams;
		}else {
			for (int i = 0; i < params.length(); i++) {
				if((j_c) > (reciprocalSign.length()-1)){
					j_c = j_c%(reciprocalSign.length());
				}
				// The key index j_c advances once per character and wraps to 0 after the key's
				// last character, so a key of length 7 starts over at input characters 7, 14 and
				// so on.
				int c = params.codePointAt(i) + reciprocalSign.codePointAt(j_c++);
				if(c>imax){//防止溢出
					c = c%imax;
				}

				signParams = signParams + (char) c;

			}
		}
		return signParams;
	}
}
