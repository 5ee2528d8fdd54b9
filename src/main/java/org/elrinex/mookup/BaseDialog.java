/*
 * Dialog base with no title bar and a transparent window that meets IMessageHandler. Toasts and
 * progress dialogs use the dialog's own context, while closeDialog and showDialog do nothing
 * because it keeps no dialog of its own.
 */
package org.elrinex.mookup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import org.elrinex.mookup.util.LogManager;

public class BaseDialog extends Dialog implements IMessageHandler{

	
	private static LogManager log= LogManager.getInstance(BaseDialog.class.getSimpleName());
	public BaseDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclass code placed after super.onCreate, such as setContentView, runs after this,
		// which keeps requestFeature ahead of any content; requesting a window feature after
		// content is set throws.
		initDialog();
	}
	
	/*****************************************************************************************
	 * 메소드명		: initDialog
	 * 설명		:dialog 타이틀바 없애기 + 투명 배경 설정
	 *******************************************************************************************/
	private void initDialog(){
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		log.d("Dialog Initialize Complete");
		// A transparent window background leaves only the dialog's own layout visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void showShortToast(String msg) {
		Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLongToast(String msg) {
		Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
		
	}

	/**
	 * No dialog field exists here, so there is nothing to close.
	 */
	@Override
	public void closeDialog() {
		
	}

	/**
	 * The passed dialog is neither stored nor shown.
	 */
	@Override
	public void showDialog(Dialog dialog) {
		
	}
	
	@Override
	public ProgressDialog showPDialog(ProgressDialog dialog,String msg,String msg1) {
		// A progress dialog already showing is returned unchanged; otherwise a new one is shown
		// and must be kept by the caller.
		if(dialog!=null&&dialog.isShowing()){
			return dialog;
		}
		dialog=ProgressDialog.show(getContext(),msg,msg1);
		return dialog;
	}
	
	@Override
	public ProgressDialog showPDialog(ProgressDialog dialog,String msg) {
		if(dialog!=null&&dialog.isShowing()){
			return dialog;
		}
		dialog=ProgressDialog.show(getContext(), "",msg);
		return dialog;
	}

	@Override
	public void closePDialog(ProgressDialog dialog) {
		// Null or hidden dialogs are ignored, so repeated calls are harmless.
		if(dialog==null||!dialog.isShowing()){
			return;
		}
		dialog.dismiss();
		
	}
	
	
}
