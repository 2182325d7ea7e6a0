/*
 * Checks account text against two precompiled patterns that all instances share; a null input
 * gives false rather than an exception.
 */
package com.bradevik.develop.util;

import java.util.regex.Pattern;

/**
 * 账号格式检查: an email address, or a Chinese mobile number (11 digits starting with 1).
 */
public class StringPattern {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * "1" followed by exactly ten digits: an 11-digit string passes, while 10 or 12 digits fail.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public StringPattern() {
	}

	/**
	 * 检查邮箱格式
	 */
	public boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 检查手机号格式
	 */
	public boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
