/*
 * Splits the raw result on ';' and keeps the brace contents of the part starting with
 * resultStatus; the field stays null for null input or when no such part exists.
 */
package com.alvadex.foodpost.frame.pay.alipay;

/**
 * 解析支付宝返回结果：resultStatus={9000};memo={...};result={...}
 */
public class Result {
	String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus"))
				resultStatus = getValue(part);
		}
	}

	private static String getValue(String part) {
		int start = part.indexOf('{');
		int end = part.lastIndexOf('}');
		return start < 0 || end <= start ? "" : part.substring(start + 1, end);
	}
}
