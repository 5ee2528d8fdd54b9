/*
 * Splash screen that shows the logo layout, waits one second on a background thread, then opens
 * ProjectMainActivity unless back was pressed, and finishes in both cases.
 */
package org.elrinex.mookup;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;

import org.elrinex.mookup.project.ProjectMainActivity;
import org.elrinex.mookup.util.LogManager;

public class LogoActivity extends BaseActivity{

	private static LogManager log= LogManager.getInstance(LogoActivity.class.getSimpleName());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_p);
		Thread logoThread=new Thread(){
			@Override
			public void run() {
				SystemClock.sleep(1000);
				if(!isBackPressed){
					// The splash finishes right after this call, so request code 100 never comes
					// back to it.
					startActivityForResult(new Intent(getBaseContext(),ProjectMainActivity.class), 100);
				}	
				finish();
			}
			
		};
		logoThread.start();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	/**
	 * Set by onBackPressed on the UI thread and checked by the logo thread after its sleep.
	 */
	private boolean isBackPressed;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isBackPressed=true;
		log.v("Put BackButton");
	}
}
