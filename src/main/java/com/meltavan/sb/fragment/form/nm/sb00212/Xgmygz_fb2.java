/*
 * Manages a form table whose body holds a header row at index 0, detail rows in the middle and a
 * total row as the last child. Action 1 adds a detail row and action 2 deletes the checked ones.
 * afterChange renumbers the detail rows and writes the sum of their amount column into the total
 * cell. Every amount field also calls back through onFormula to repeat that recalculation.
 */
package com.meltavan.sb.fragment.form.nm.sb00212;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.fragment.form.BbFragment;
import com.meltavan.sb.utils.StringUtils;
import com.meltavan.sb.view.MyCheckBox;
import com.meltavan.sb.view.MyDialog;
import com.meltavan.sb.view.MyNumEdit;
import com.meltavan.sb.view.MySpinner;
import com.meltavan.sb.view.OnFormulaListener;

public class Xgmygz_fb2 extends BbFragment implements OnFormulaListener {
	private MyCheckBox xhBox;
	private MyNumEdit jeEdit;
	private EditText kpf_nsrsbh;
	private EditText kpfdwmc;
	private EditText fpdm;
	private EditText fwxmmc;
	private MySpinner pzzl;
	private TextView hjView;
	private TableRow tableRow;

	private boolean checkResult;
	
	public Xgmygz_fb2() {
		layoutId = R.layout.form_xgmygz_fb2;
		bbType = R.string.bb_type_detail_2;
	}

	private void check() {
		checkResult = true;
		int count = tableBody.getChildCount();
		for (int i = 1; i < count - 1; i++) {
			tableRow = (TableRow) tableBody.getChildAt(i);
			kpf_nsrsbh = (EditText) tableRow.getChildAt(1);
			pzzl = (MySpinner) tableRow.getChildAt(3);
			if (pzzl.getSelectedIndex() == -1) {
				MyDialog.alert(getActivity(), null, "【凭证种类】不能为空");
				checkResult = false;
			} else if (pzzl.getSelectedIndex() == 0 && kpf_nsrsbh.getText().length() == 0) {
				MyDialog.alert(getActivity(), null, "当【凭证种类】为【发票】时，【开票方纳税人识别号】必填");
				checkResult = false;
			}
			if (!checkResult) break;
		}
	}

	@Override
	protected void doChange(int actionId) {
		switch (actionId) {
		case 1:
			addDetailRow();
			break;
		case 2:
			delDetailRow();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加明细行
	 */
	private void addDetailRow() {
		TableRow tableRow = (TableRow) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.form_xgmygz_fb2_row, null);
		jeEdit = (MyNumEdit) tableRow.findViewById(R.id.je); //金额
		jeEdit.setFormulaListener(this);
		
		// Inserting at count - 1 puts the new row just before the total row, so the total stays
		// last; with only header and total present (count 2), the row lands at index 1.
		tableBody.addView(tableRow, tableBody.getChildCount() - 1);
	}

	/**
	 * 删除用户选择的明细行
	 */
	private void delDetailRow() {
		int count = tableBody.getChildCount();
		// Walks backward so removing a row never shifts the indices still to be visited; index 0
		// and the last child are never examined.
		for (int i = count - 2; i >= 1; i--) {
			TableRow tr = (TableRow) tableBody.getChildAt(i);
			MyCheckBox cb = (MyCheckBox) tr.getChildAt(0);
			if (cb.isChecked()) {
				tableBody.removeView(tr);
			}
		}
	}

	@Override
	protected void afterChange() {
		int count = tableBody.getChildCount();
		double sum = 0;
		// Skips the header at 0 and the total row at count - 1; numbering starts at 1, so three
		// detail rows are labelled 1, 2 and 3.
		for (int i = 1; i < count - 1; i++) {
			tableRow = (TableRow) tableBody.getChildAt(i);
			xhBox = (MyCheckBox) tableRow.getChildAt(0);
			xhBox.setText(String.valueOf(i));
			
			// Column 6 holds the amount, the same column initView uses for the total cell.
			jeEdit = (MyNumEdit) tableRow.getChildAt(6);
			sum += jeEdit.getNumValue();
		}
		hjView.setText(StringUtils.formatNum(sum));
	}

	@Override
	protected void initView() {
		// Child 1 is the total row only while no detail row has been added, since the body then
		// holds just the header and the total.
		tableRow = (TableRow) tableBody.getChildAt(1);
		hjView = (TextView) tableRow.getChildAt(6);
	}

	@Override
	public void onFormula(View v) {
		// Any amount edit recomputes the row numbers and the total in one pass.
		afterChange();
	}

	@Override
	protected void loadData() {
	}
	
	@Override
	public boolean saveData() {
		return true;
	}
}
