/*
 * A numeric EditText that, while typing, rescales the text on each digit so the value keeps two
 * decimal places, and uses a trailing '+' or '-' to set the sign of the stored value. Gaining
 * focus shows the raw value; losing focus reformats the text with numFormat and then calls the
 * OnFormulaListener. getNumValue reads the text back, dividing '%' text by 100.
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

public class CopyOfMyNumEdit extends EditText {

	private OnFormulaListener mOnFormulaListener;
	/**
	 * Shared across watcher calls: the '+' branch reuses it, while the '-' branch reparses the
	 * text.
	 */
	private double value = 0;
	private String numFormat = null;
	private String ps = null;

	public CopyOfMyNumEdit(Context context) {
		super(context);
		setListener();
	}

	public CopyOfMyNumEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both attributes are read without a namespace; when numFormat is present, the initial XML
		// text is reformatted.
		this.ps = attrs.getAttributeValue(null, "ps");
		this.numFormat = attrs.getAttributeValue(null, "numFormat");
		if (numFormat != null) {
			this.setText(StringUtils.formartDouble(numFormat, getNumValue()));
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
				if (numFormat != null) {
					if (hasFocus) {
						CopyOfMyNumEdit.this.setText(String.valueOf(StringUtils.valueOf(s, numFormat)));
						selectAll();
						((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
								.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						if ((s == null || s.trim().length() == 0) && getHint() != null) {
							s = getHint().toString();
						}
						// Blank text falls back to the hint, so an emptied field shows the hint's
						// value formatted.
						CopyOfMyNumEdit.this.setText(StringUtils.formartDouble(numFormat, StringUtils.parseDouble(s)));
					}
				}
				// Runs after any reformatting, so the listener sees the final text.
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
					String bText = text.substring(0, length - 1);
					char c = text.charAt(length - 1);

					if (c >= '0' && c <= '9') {
						int index = text.indexOf(".");
						if (index < 0) {
							// With no dot, each digit enters as the last hundredth, e.g. "123"
							// gives 1.23.
							value = Double.parseDouble(text) / 100;
						} else {
							// len counts the dot and the digits after it: "1.234" (len 4) gives
							// 12.34, "12.3" (len 2) gives 1.23, and two decimals (len 3) are left
							// as typed.
							int len = text.length() - index;
							if (len == 4) {
								value = Double.parseDouble(text) * 10;
							} else if (len == 2) {
								value = Double.parseDouble(text) / 10;
							} else {
								return;
							}
						}
						text = StringUtils.formatNum(value) + "#";

						// Editing s runs this watcher again; the appended '#' is then the last
						// character, and the final else branch deletes it.
						s.clear();
						s.append(text);
					} else if (c == '+') {
						value = Math.abs(value);
						text = StringUtils.formatNum(value) + "#";
						s.clear();
						s.append(text);
					} else if (c == '-') {
						// bText is the text without the typed "-"; empty or non-numeric text counts as 0.
						value = StringUtils.parseDouble(bText);
						if (value < 0) {
							value = Math.abs(value);
						} else {
							// The sign flips: "5" becomes -5 and "-5" becomes 5.
							value = value * -1;
						}
						text = StringUtils.formatNum(value) + "#";
						s.clear();
						s.append(text);
					} else if (c == '%') {

					} else {
						// Anything else, '.' included, is deleted as soon as it is typed; '%' is
						// kept by the branch above.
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
		// Empty text and "--" read as 0, and "50%" as 0.5; other non-numeric text makes
		// Double.parseDouble throw NumberFormatException.
		if (text == null || text.length() == 0 || text.equals("--")) {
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
