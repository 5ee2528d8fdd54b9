/*
 * Dialog in which the user picks one of three launcher icons and names it; the name field starts
 * with the project name. OK passes the chosen drawable id and name, wrapped in IconData, to the
 * ICustomDialog callback with code 100 and then closes. Until an icon is chosen and the name is
 * non-empty, OK only shows a toast and leaves the dialog open. Cancel closes the dialog without
 * calling back.
 */
package org.elrinex.mookup.ui.linkui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.elrinex.mookup.BaseDialog;
import org.elrinex.mookup.ICustomDialog;
import org.elrinex.mookup.R;

public class NewIconDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Holds the drawable id of the chosen icon; it stays 0 until an icon button is tapped, and the
	 * last tap wins.
	 */
	private int launcherId;
	private EditText launcherNameText;
	/**
	 * All five buttons share this class as their click listener; the listeners are registered in
	 * onCreate.
	 */
	private int[] resBtnId = {R.id.dialog_new_icon_btn_lunchu1,
			R.id.dialog_new_icon_btn_lunchu2, R.id.dialog_new_icon_btn_lunchu3,
			R.id.dialog_new_icon_btn_ok, R.id.dialog_new_icon_btn_cancle };
	private ICustomDialog iCustomDialog;
	private String projectName;

	public NewIconDialog(Context context, ICustomDialog iCustomDialog,
			String projectName) {
		super(context);
		this.iCustomDialog = iCustomDialog;
		this.projectName = projectName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_new_icon_btn_lunchu1:
			// The drawable of the chosen icon is stored, not the id of the button that was tapped.
			launcherId = R.drawable.dialog_new_icon_btn_lunchu1;
			break;
		case R.id.dialog_new_icon_btn_lunchu2:
			launcherId = R.drawable.dialog_new_icon_btn_lunchu2;
			break;
		case R.id.dialog_new_icon_btn_lunchu3:
			launcherId = R.drawable.dialog_new_icon_btn_lunchu3;
			break;
		case R.id.dialog_new_icon_btn_cancle:

			dismiss();
			break;
		case R.id.dialog_new_icon_btn_ok:
			// Resource ids are never 0, so 0 marks that no icon has been chosen.
			if (launcherId == 0) {
				showShortToast("\ub7f0\ucc98 \uc544\uc774\ucf58\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
				break;
			}
			String launcherName = launcherNameText.getText().toString();
			if (launcherName.equals("")) {
				showShortToast("\ub7f0\ucc98 \uc544\uc774\ucf58\uc758 \uc774\ub984\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694.");
				break;
			}
			// Code 100 goes to the callback with the data.
			iCustomDialog.process(
					new IconData(launcherId, launcherName), 100);
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_icon);
		for (int id : resBtnId) {
			findViewById(id).setOnClickListener(this);
		}
		launcherNameText = (EditText) findViewById(R.id.dialog_new_icon_edittxt_launcher);
		launcherNameText.setText(projectName);
	}

	/**
	 * Value object that carries the chosen drawable id and the entered name to the callback.
	 */
	public class IconData {
		private int launcherId;
		private String launcherName;

		public IconData(int launcherId, String launcherName) {
			this.launcherId = launcherId;
			this.launcherName = launcherName;
		}

		public int getLauncherId() {
			return launcherId;
		}

		public void setLauncherId(int launcherId) {
			this.launcherId = launcherId;
		}

		public String getLauncherName() {
			return launcherName;
		}

		public void setLauncherName(String launcherName) {
			this.launcherName = launcherName;
		}

		@Override
		public String toString() {
			return "IconData [launcherId=" + launcherId + ", launcherName="
					+ launcherName + "]";
		}

	}
}
