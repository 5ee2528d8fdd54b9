/*
 * Dialog that asks for a new project name and reports the outcome to an ICustomDialog. OK passes a
 * non-empty name to process and marks success. An empty name shows a toast and leaves the dialog
 * open. Cancel dismisses the dialog, and when it stops without a success, onStop reports a null
 * name. The text field is cleared each time the dialog starts, so a reused dialog opens empty.
 */
package org.elrinex.mookup.project;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.elrinex.mookup.BaseDialog;
import org.elrinex.mookup.ICustomDialog;
import org.elrinex.mookup.R;
import org.elrinex.mookup.util.LogManager;

public class NewProjectDialog extends BaseDialog implements View.OnClickListener {
	private static LogManager log = LogManager.getInstance(NewProjectDialog.class
			.getSimpleName());

	/**
	 * Set by a valid OK, then read and reset in onStop to tell a creation from a cancel.
	 */
	private boolean success;
	private EditText editText;
	/**
	 * Both buttons use this dialog as their listener, and onClick tells them apart by id.
	 */
	private int[] resBtnId = { R.id.dialog_new_ui_btn_ok,
			R.id.dialog_new_ui_btn_cancle };

	private ICustomDialog iCustomDialogInterface;

	public NewProjectDialog(Context context, ICustomDialog iCustomDialogInterface) {
		super(context);
		this.iCustomDialogInterface = iCustomDialogInterface;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_new_ui_btn_ok:
			putBtnNewUI();
			break;
		case R.id.dialog_new_ui_btn_cancle:
			this.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_project);

		editText = (EditText) findViewById(R.id.dialog_new_ui_edittext_projectname);

		for (int id : resBtnId) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onStart() { //다이얼로그 초기화
		super.onStart();
		editText.setText("");
	}

	private void putBtnNewUI() {
		String projectName = editText.getText().toString();

		if (validateProjectName(projectName)) {
			success = true;
			// This path hands on the name together with the value 100 and does not dismiss the
			// dialog itself.
			iCustomDialogInterface.process(projectName, 100);
			log.d("putBtnNewUI is processed.");
		} else {
			log.d("putBtnNewUI is canceled.");
		}
	}

	private boolean validateProjectName(String projectName) {
		// Only the exact empty string is rejected, so a name made only of spaces passes.
		if (projectName.equals("")) {
			showShortToast("Please input a name for the project.");
			return false;
		}
		return true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closing without a valid name reports a null name. success is reset here, so the
		// reused dialog reports a cancel again after a created project.
		if(!success){
			iCustomDialogInterface.process(null, 100);
			log.d("New Project is canceled.");
		}
		success = false;
	}
}
