package com.galbevo.identistconnections;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Form checks on EditTexts. A failed check marks the field with an error and returns false; a
 * passed check clears the field's error.
 */
public class Validation {

	private static final String EMAIL_REGEX = "^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+$";
	private static final String PHONE_REGEX = "^\\+?[0-9 ()-]{6,20}$";
	private static final String NUMBER_REGEX = "^[0-9]+$";

	private static final String REQUIRED_MSG = "Required";

	public static boolean hasText(EditText editText) {
		editText.setError(null);
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError(REQUIRED_MSG);
			return false;
		}
		return true;
	}

	public static boolean isEmailAddress(EditText editText, boolean required) {
		return isValid(editText, EMAIL_REGEX, "Invalid email", required);
	}

	public static boolean isPhoneNumber(EditText editText, boolean required) {
		return isValid(editText, PHONE_REGEX, "Invalid phone number", required);
	}

	public static boolean isNumber(EditText editText, boolean required) {
		return isValid(editText, NUMBER_REGEX, "Invalid number", required);
	}

	/**
	 * An empty field passes when it is optional.
	 */
	private static boolean isValid(EditText editText, String regex, String errorMsg, boolean required) {
		String text = editText.getText().toString().trim();
		editText.setError(null);
		if (required && !hasText(editText)) {
			return false;
		}
		if (text.length() > 0 && !Pattern.matches(regex, text)) {
			editText.setError(errorMsg);
			return false;
		}
		return true;
	}
}
