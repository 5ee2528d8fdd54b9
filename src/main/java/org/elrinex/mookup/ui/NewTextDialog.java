/*
 * A dialog that collects a text and one of three colours and hands them to the ICustomDialog
 * callback. onCreate inflates the layout and registers this listener on every id in resBtnId.
 * onClick stores a colour choice or reacts to cancel and OK, and OK runs newText.
 */
package org.elrinex.mookup.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.elrinex.mookup.BaseDialog;
import org.elrinex.mookup.ICustomDialog;
import org.elrinex.mookup.R;

public class NewTextDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Each id must exist in dialog_new_text, because onCreate calls setOnClickListener on every
	 * findViewById result without a null check.
	 */
	private int[] resBtnId = new int[] {
			R.id.dialog_new_text_img_color_1, R.id.dialog_new_text_img_color_2,
			R.id.dialog_new_text_img_color_3,
			R.id.dialog_new_text_btn_cancle, R.id.dialog_new_text_btn_ok };
	private ICustomDialog iCustomDialog;
	/**
	 * Stays 0 until a colour button is pressed; a later press overwrites the earlier choice.
	 */
	private int color;
	private EditText editText;

	public NewTextDialog(Context context, ICustomDialog iCustomDialog) {
		super(context);
		this.iCustomDialog = iCustomDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_new_text_img_color_3:
			color = 3;
			break;
		case R.id.dialog_new_text_img_color_1:
			color = 1;
			break;
		case R.id.dialog_new_text_img_color_2:
			color = 2;
			break;
		case R.id.dialog_new_text_btn_cancle:
			// -1 closes the dialog
			iCustomDialog.process(-1);
			break;
		case R.id.dialog_new_text_btn_ok:
			newText();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_text);

		editText = (EditText) findViewById(R.id.dialog_new_text_edittext_text);

		for (int id : resBtnId) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Turns colour 1, 2 or 3 into code 100, 101 or 102 and passes it with the typed text. With 0
	 * it only shows a toast, so OK does nothing further until a colour is picked.
	 */
	private void newText() {
		switch (color) {
		case 0:
			showShortToast("Please select a color.");
			break;
		case 1:
			iCustomDialog.process(editText.getText().toString(), 100);
			break;
		case 2:
			iCustomDialog.process(editText.getText().toString(), 101);
			break;
		case 3:
			iCustomDialog.process(editText.getText().toString(), 102);
			break;
		}
	}
}
