/*
 * Activity base that meets IMessageHandler with toasts and dialogs. It owns at most one plain
 * dialog, held in a field, while progress dialogs are kept by the caller, which gets them back
 * from showPDialog and passes them to closePDialog.
 */
package org.elrinex.mookup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import org.elrinex.mookup.util.LogManager;

public class BaseActivity extends Activity implements IMessageHandler{

	private static LogManager log= LogManager.getInstance(BaseActivity.class.getSimpleName());
	/**
	 * The dialog last shown through showDialog, or null once closeDialog has run.
	 */
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		log.d("Activity 실행");
	}
	
	@Override
	public void showShortToast(String msg) {
		Toast.makeText(getBaseContext(),msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLongToast(String msg) {
		Toast.makeText(getBaseContext(),msg,Toast.LENGTH_LONG).show();
	}

	@Override
	public void closeDialog() {

		// Safe to call repeatedly; clearing the field makes the next call a no-op.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}

	@Override
	public void showDialog(Dialog dialog) {
		// A dialog that is already on screen is neither stored nor shown again. The one stored
		// before is closed, so closeDialog always reaches the dialog on screen.
		if(dialog!=null&&!dialog.isShowing()){
			closeDialog();
			this.dialog=dialog;
			this.dialog.show();
		}
	}

	@Override
	public ProgressDialog showPDialog(ProgressDialog dialog,String msg,String msg1) {
		// A dialog that is already showing is returned as is, so no second one stacks up. The
		// caller must keep the returned reference to close it later.
		if(dialog!=null&&dialog.isShowing()){
			return dialog;
		}
		dialog=ProgressDialog.show(BaseActivity.this,msg,msg1);
		return dialog;
	}
	
	@Override
	public ProgressDialog showPDialog(ProgressDialog dialog,String msg) {
		if(dialog!=null&&dialog.isShowing()){
			return dialog;
		}
		dialog=ProgressDialog.show(BaseActivity.this, "",msg);
		return dialog;
	}

	@Override
	public void closePDialog(ProgressDialog dialog) {
		// Null or hidden dialogs are ignored, so closing twice does no harm.
		if(dialog==null||!dialog.isShowing()){
			return;
		}
		dialog.dismiss();
		
	}
	
	
	
	
	
}
