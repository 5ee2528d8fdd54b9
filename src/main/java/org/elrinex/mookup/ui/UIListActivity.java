/*
 * Shows the project UIs passed in the "data" extra as a grid and acts on the one the user picks,
 * according to the "mode" extra: open it for editing, open it for linking, or return its id to the
 * caller. The selection lives in two places that tapping, deleting and the OK button all share:
 * the tapped cell's holder, whose name is tinted red, and the selected MokupUI, kept as the tag of
 * the OK button. A long press offers delete or copy, which run on worker threads and report back
 * to the handler with message 100. When an editing or linking screen returns OK, the activity
 * drops the selected image from the memory cache and restarts itself with the adapter's current
 * list.
 */
package org.elrinex.mookup.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;

import org.elrinex.mookup.BaseActivity;
import org.elrinex.mookup.R;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.project.MokupAdapter;
import org.elrinex.mookup.ui.linkui.UILinkActivity;
import org.elrinex.mookup.util.LogManager;

public class UIListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Holder of the cell that is currently selected, or null before the first tap; its name is set
	 * back to black when another cell is picked or the selected UI is deleted.
	 */
	private MokupAdapter.Holder holder;
	private UIListAdapter adapter;
	private GridView gridView;
	private ImageView imgOk;
	private ProgressDialog pDialog;
	/**
	 * Read from the intent in onCreate, defaulting to 1; values 1, 2 and 3 choose the title and
	 * what the OK button does.
	 */
	private int mode;

	/**
	 * Message 100 comes from the delete and copy threads once their work is done; a copy brings
	 * its new UI, which joins the adapter data here. The grid is refreshed and the progress dialog
	 * closed here, on the handler's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				if (msg.obj != null) {
					// Only a copy sends an object; a delete sends an empty message, because its
					// entry was already removed on the UI thread.
					adapter.addData((Parcelable) msg.obj);
				}
				adapter.notifyDataSetChanged();
				closePDialog(pDialog);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_top_bar_btn_1:
			finish();
			break;
		case R.id.custom_top_bar_btn_2:
			startUIActivity();
			break;
		}
	}

	/**
	 * Modes 1 and 2 start a screen for result with request 100, passing the selected UI as "data"
	 * and "mode" 1. Mode 3 returns the selected UI's inherent id as "uiId" with RESULT_OK. Any
	 * other mode leaves the intent null, so nothing happens.
	 */
	private void startUIActivity() {
		Intent intent = null;
		switch (mode) {
		case 1:
			intent = new Intent(this, UIDetailActivity.class);
			break;
		case 2:
			intent = new Intent(this, UILinkActivity.class);
			// The project id is passed through from this activity's own intent, and is 0 when that
			// extra is absent.
			intent.putExtra("projectId", getIntent().getIntExtra("projectId", 0));
			break;
		case 3:
			Intent intent2 = new Intent();
			intent2.putExtra("uiId", ((MokupUI) imgOk.getTag()).getInherentId());
			setResult(RESULT_OK, intent2);
			finish();
			return;
		}
		if (intent != null) {
			intent.putExtra("mode", 1);
			intent.putExtra("data", (Parcelable) imgOk.getTag());

			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// The edited UI's image may have changed on disk, so its cached bitmap is evicted
				// to make the new instance reload it.
				if (imgOk.getTag() != null) {
					MemoryCacheUtils.removeFromCache(
							ImageHandler
									.getUIImageUriPath((MokupUI) imgOk.getTag()),
							ImageLoader.getInstance().getMemoryCache());

				}
				// The screen is rebuilt rather than refreshed in place; the new instance receives
				// the adapter's list, so copies and deletes made here carry over.
				finish();
				Intent intent = new Intent(this, UIListActivity.class);
				intent.putExtra("data", adapter.getData());
				startActivity(intent);
			}

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		log.d("\ub20c\ub9bc");
		// Only one cell is highlighted at a time, so the previous one is reset first.
		if(holder != null){
			holder.getPName().setTextColor(Color.BLACK);
		}
		
		
		holder = (MokupAdapter.Holder) v.getTag();
		holder.getPName().setTextColor(Color.RED);
		// The item is found from the view's position in the grid; for example, tapping the third
		// cell stores the data entry at index 2.
		imgOk.setTag(adapter.getData().get(gridView.getPositionForView(v)));
		if (imgOk.getVisibility() == View.GONE) {
			imgOk.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, final View v,
			final int position, long id) {

		new AlertDialog.Builder(this)
				.setMessage("Please select the ui delete or copy.")
				.setCancelable(true)
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delUI(v, position);
					}
				}).setNegativeButton("Copy", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						copyUI(v);
					}
				}).create().show();

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Drops the entry at the given position on the UI thread, then does the database delete, the
	 * cache removal and the image file deletion off it and posts 100 to refresh the grid.
	 */
	private void delUI(final View v, final int position) {
		pDialog = showPDialog(pDialog, "Please Wait.....");
		// The item is looked up here on the UI thread: off it, the grid may be laying out its
		// children and the view has no position.
		final MokupUI ui = (MokupUI) adapter.getItem(gridView
				.getPositionForView(v));
		// Removes the entry at the long-pressed position; the grid is only redrawn once the worker
		// thread posts 100.
		adapter.delData(position);
		// A deleted UI can no longer be opened or returned by OK.
		if (imgOk.getTag() == ui) {
			holder.getPName().setTextColor(Color.BLACK);
			imgOk.setTag(null);
			imgOk.setVisibility(View.GONE);
		}
		new Thread() {
			@Override
			public void run() {
				DBManager.getInstance().delProjectUI(ui.getInherentId());
				MemoryCacheUtils.removeFromCache(
						ImageHandler.getUIImageUriPath(ui), ImageLoader
								.getInstance().getMemoryCache());
				File file = new File(ImageHandler.getUIImagePath(ui));
				file.delete();
				handler.sendEmptyMessage(100);
			}
		}.start();

	}

	/**
	 * Copies the UI's row within the same project, then the source image file to the new UI's
	 * image path, and posts 100 with the copy for the adapter.
	 */
	private void copyUI(final View v) {
		// Like the delete path, the item is resolved here before the thread starts; no progress
		// dialog is shown for a copy.
		final MokupUI item = (MokupUI) adapter.getItem(gridView
				.getPositionForView(v));
		new Thread() {
			@Override
			public void run() {
				MokupUI ui = DBManager.getInstance().copyProjectUI(
						item.getProjectId(), item.getInherentId());
				// The source path comes from the original UI and the destination from the copy,
				// whose id the database assigned.
				File copyFile = new File(ImageHandler.getUIImagePath(item));
				File resultFile = new File(ImageHandler.getUIImagePath(ui));
				ImageHandler.copyImage(copyFile, resultFile);
				handler.sendMessage(handler.obtainMessage(100, ui));
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All children of the main layout are removed as the activity is torn down.
		ViewGroup view = (ViewGroup)findViewById(R.id.main_layout);
		view.removeAllViews();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database helper is opened before any delete or copy can reach DBManager.
		DBManager.getInstance().openHelper(getBaseContext());
		setContentView(R.layout.main_p);

		ArrayList<Parcelable> data = getIntent().getParcelableArrayListExtra(
				"data");
		mode = getIntent().getIntExtra("mode", 1);
		// The "data" extra is required; without it this call fails on null.
		log.d(data.toString());
		adapter = new UIListAdapter(this, data, R.layout.custom_main_grid);
		gridView = (GridView) findViewById(R.id.main_gridview_project);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		ImageView imgTopMenu = (ImageView) findViewById(R.id.custom_top_bar_btn_1);
		imgOk = (ImageView) findViewById(R.id.custom_top_bar_btn_2);
		imgOk.setBackgroundResource(R.drawable.custom_action_bar_btn_ok);
		imgOk.setOnClickListener(this);

		imgTopMenu.setImageResource(R.drawable.custom_action_bar_btn_menu);

		imgTopMenu.setVisibility(View.VISIBLE);
		imgTopMenu.setOnClickListener(this);
		TextView txtTitle = (TextView) findViewById(R.id.custom_top_bar_txt_title);
		switch (mode) {
		case 1:
			txtTitle.setText("Edit UI");
			break;
		case 2:
			txtTitle.setText("Link UI");
			break;
		// Mode 3 shares the title of mode 2 and differs only in what the OK button does.
		case 3:
			txtTitle.setText("Link UI");

			break;
		}
	}
	
	private static LogManager log = LogManager.getInstance(UIListActivity.class
			.getSimpleName());
}
