package com.meltavan.sb.view;

import android.view.View;

/**
 * Callback that MyNumEdit fires on every focus change, with the edit itself as argument.
 */
public interface OnFormulaListener {
	public void onFormula(View v);
}
