/*
 * A numeric EditText that filters each typed character: digits up to a decimal limit, a single
 * dot, and '+' or '-', which set the sign at the front rather than staying where typed. Gaining
 * focus shows the raw value for editing; losing focus reformats with numFormat and then calls the
 * OnFormulaListener. getNumValue and setNumText convert between the text and a number.
 */
package com.meltavan.sb.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltavan.sb.utils.StringUtils;

public class MyNumEdit extends EditText {

	private String numFormat = null;
	private String ps = null;
	private int decLen = 2;// 小数长度
	private OnFormulaListener mOnFormulaListener;

	public MyNumEdit(Context context) {
		super(context);
		setListener();
	}

	public MyNumEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ps = attrs.getAttributeValue(null, "ps");
		this.numFormat = attrs.getAttributeValue(null, "numFormat");
		// Percent formats allow six decimals and others keep two; without numFormat, "0.00" is
		// used unless the hint is "--".
		if (numFormat != null) {
			this.setText(StringUtils.formartDouble(numFormat, getNumValue()));
			if (numFormat.endsWith("%")) {
				decLen = 6;
			}
		} else {
			if (!"--".equals(getHint())) {
				this.numFormat = "0.00";
			}
		}

		setListener();
	}

	public void setFormulaListener(OnFormulaListener l) {
		this.mOnFormulaListener = l;
	}

	private void setListener() {
		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String s = getText().toString();

				if (hasFocus) {
					MyNumEdit.this.setText(String.valueOf(StringUtils.valueOf(s, numFormat)));
					selectAll();
					((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				} else {
					if ((s == null || s.trim().length() == 0) && getHint() != null) {
						s = getHint().toString();
					}
					// Blank text falls back to the hint before formatting.
					MyNumEdit.this.setText(StringUtils.formartDouble(numFormat, StringUtils.parseDouble(s)));
				}
				if (!hasFocus)
					if (mOnFormulaListener != null) {
						mOnFormulaListener.onFormula(v);
					}
			}
		});
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int length = text.length();

				if (length > 0) {
					char c = text.charAt(length - 1);

					if (c >= '0' && c <= '9') {
						if (s.toString().indexOf(".") > -1) {
							// Counts the digits after the dot: with decLen 2, "1.234" has three,
							// so the typed 4 is dropped.
							if (s.length() - s.toString().indexOf(".") - 1 > decLen) {// 小数位数超过限制
								s.delete(length - 1, length);
							}
						}
					} else if (c == '+') {
						// A leading digit means the number is already positive, so only the '+'
						// goes; otherwise the leading sign goes, and the rerun watcher then drops
						// the trailing '+', so "-5+" becomes "5".
						if (s.charAt(0) >= '0' && s.charAt(0) <= '9') {
							s.delete(length - 1, length);
						} else {
							s.delete(0, 1);
						}
					} else if (c == '-') {
						// A lone "-" is kept so a negative number can be started; getNumValue
						// reads it as 0.
						if (s.length() > 1) {
							s.delete(length - 1, length);
							if (s.charAt(0) >= '0' && s.charAt(0) <= '9') {
								// "5-" becomes "-5", while "-5-" becomes "5".
								s.insert(0, "-");
							} else {
								s.delete(0, 1);
							}
						}
					} else if (c == '.') {
						// The dot is kept only if it is the only one; a leading "." becomes "0.".
						if (s.toString().indexOf(".") + 1 < s.length()) {
							s.delete(length - 1, length);
						} else if (s.toString().indexOf(".") == 0) {
							s.insert(0, "0");
						}
					} else if (c == '%') {

					} else {
						// Letters and other symbols are deleted; '%' is left in place.
						s.delete(length - 1, length);
					}
				}
			}
		});
	}

	public void setNumText(double value) {
		String hint = String.valueOf(getHint());
		if (numFormat != null) {
			setText(StringUtils.formartDouble(numFormat, value));
		} else {
			if (!"--".equals(hint)) {
				setText(StringUtils.formatNum(value));
			}
		}
	}

	public double getNumValue() {
		String text = getText().toString();
		int divisor;
		// Empty text, "--" and a lone "-" read as 0, and "50%" as 0.5; other non-numeric text
		// makes Double.parseDouble throw NumberFormatException.
		if (text == null || text.length() == 0 || text.equals("--") || text.equals("-")) {
			return 0;
		} else if (text.endsWith("%")) {
			text = text.substring(0, text.length() - 1);
			divisor = 100;
		} else {
			divisor = 1;
		}
		return Double.parseDouble(text) / divisor;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public String getPs() {
		return this.ps;
	}
}
