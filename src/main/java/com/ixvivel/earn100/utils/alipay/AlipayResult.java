/*
 * Parses the raw reply that Alipay.pay returns, as AliPayClient hands it to the Handler, into
 * three fields, each found by one valueOf search.
 */
package com.ixvivel.earn100.utils.alipay;

/**
 * An Alipay reply, resultStatus={status};memo={text};result={order}, taken apart. Status "9000"
 * means paid; a missing part is null.
 */
public class AlipayResult {

	private final String resultStatus;
	private final String memo;
	private final String result;

	public AlipayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
		memo = valueOf(rawResult, "memo");
		result = valueOf(rawResult, "result");
	}

	/** The text between "key={" and the "};" that ends it (or the last "}" for the last part). */
	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return null;
		}
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// Example: for resultStatus={9000};memo={};result={ok}, memo finds "};" at start and so
		// gives an empty string, while result has no "};" and ends at the last brace, giving ok.
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		// end can fall below start when the only } lies before the key, and the part then counts
		// as missing.
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
