/*
 * Contract for screens that show toasts, one managed dialog and progress dialogs. showPDialog
 * returns the dialog on screen, and the caller must keep it to pass to closePDialog.
 */
package org.elrinex.mookup;

import android.app.Dialog;
import android.app.ProgressDialog;

public interface IMessageHandler {

	public void showShortToast(String msg);
	public void showLongToast(String msg);
	public void closeDialog();
	public void showDialog(Dialog dialog);
	public ProgressDialog showPDialog(ProgressDialog dialog,String msg,String msg1);
	public ProgressDialog showPDialog(ProgressDialog dialog,String msg);
	public void closePDialog(ProgressDialog dialog);
}
