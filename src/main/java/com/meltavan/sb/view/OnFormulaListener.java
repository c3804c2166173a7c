package com.meltavan.sb.view;

import android.view.View;

/**
 * Callback that MyNumEdit fires each time it loses focus, with the edit itself as argument.
 */
public interface OnFormulaListener {
	public void onFormula(View v);
}
