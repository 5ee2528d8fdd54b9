/*
 * Lets the user lay link hotspots over one mockup screen, then move, resize and delete them, give
 * each a target UI and a transition, preview the result and save it. onCreate draws the screen's
 * images, texts and custom images into imgLayout and its stored links into customLayout, and each
 * link view carries a Data tag. A touch listener selects, drags and resizes fields, and onClick
 * routes button taps. Saving sorts fields into new rows and updated rows, and deletions are queued
 * as the user removes fields. selectLinkField, endLinkId and transitionId are shared by the touch
 * handler, the click handler and the transition panel.
 */
package org.elrinex.mookup.ui.linkui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.elrinex.mookup.ActivityHandler;
import org.elrinex.mookup.BaseActivity;
import org.elrinex.mookup.ICustomDialog;
import org.elrinex.mookup.R;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ShowUIActivity;
import org.elrinex.mookup.ui.MokupCustomImage;
import org.elrinex.mookup.ui.MokupImage;
import org.elrinex.mookup.ui.MokupText;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.SampleHandler;
import org.elrinex.mookup.ui.UIListActivity;
import org.elrinex.mookup.ui.linkui.NewIconDialog.IconData;
import org.elrinex.mookup.util.LogManager;

public class UILinkActivity  extends BaseActivity implements OnClickListener {

	private final static LogManager log = LogManager.getInstance(UILinkActivity.class.getSimpleName());
	/**
	 * Offset added to a stored link id to make its view id, e.g. stored id 7 becomes view id 1007.
	 * Deleting subtracts it again.
	 */
	private final static int startLinkId = 1000;
	/**
	 * Guards the one-time setup in onWindowFocusChanged, since that callback fires on every focus
	 * gain and loss.
	 */
	private boolean isStarted;
	/**
	 * Loaded in onCreate and kept so the play button can hand the same lists to the preview
	 * screen.
	 */
	private ArrayList<MokupImage> imgList;
	private ArrayList<MokupText> txtList;
	private ArrayList<MokupCustomImage> cImgList;
	/**
	 * customLayout holds the link fields and the delete icon; imgLayout holds the background,
	 * images, texts and custom images. Play and save cast every customLayout child to ImageView
	 * and read a Data tag from each one except id 3000.
	 */
	private RelativeLayout customLayout,imgLayout;
	/**
	 * selectLinkField is the field last touched, or null after a delete or a tap elsewhere; the
	 * link, fx, ok and delete paths and onActivityResult all read its tag.
	 */
	private ImageView imgLink,imgDeleteIcon,imgTransition,selectTransition,selectLinkField;
	private LinearLayout transitionLayout;
	private MokupUI mokupUI;
	/**
	 * Stored row ids (view id minus startLinkId) of loaded fields the user deleted, sent to the
	 * database on save.
	 */
	private ArrayList<Integer> deleteLinkIdList;
	private Dialog dialog;
	/**
	 * Transition picked in the open panel; it is copied to the selected field only when ok is
	 * tapped.
	 */
	private int transitionId;
	/**
	 * Every view here gets this activity as its click listener in onCreate, so onClick must handle
	 * each one or let it fall to default.
	 */
	private int [] resBtnId = {R.id.link_ui_layout_custom,R.id.link_ui_bottom_btn_folder,
			R.id.link_ui_bottom_btn_fx,R.id.link_ui_bottom_btn_link,R.id.link_ui_bottom_btn_lunchu,
			R.id.link_ui_bottom_btn_play,R.id.link_ui_bottom_btn_save,R.id.bottom_img_transition_btn_fade,
			R.id.bottom_img_transition_btn_ok,R.id.bottom_img_transition_btn_slide,R.id.bottom_img_transition_btn_flip,
			R.id.bottom_img_transition_btn_pop};
	/**
	 * Highest link view id handed out so far; new fields take the next one, and isLink treats ids
	 * from startLinkId up to this value as link fields.
	 */
	private int endLinkId = startLinkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_p);
		mokupUI = getIntent().getParcelableExtra("data");
		// When the dialog returns an IconData, this builds a launcher shortcut that opens
		// ShowUIActivity for the current project, using the name and icon resource chosen in the
		// dialog.
		dialog = new NewIconDialog(this, new ICustomDialog() {
			@Override
			public void process(Object item, int id) {
				IconData data = (IconData)item;
				log.d("수행");
				Intent shortcutIntent = new Intent(UILinkActivity.this,ShowUIActivity.class);
				shortcutIntent.setAction(Intent.ACTION_MAIN);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				shortcutIntent.putExtra("projectId", getIntent().getIntExtra("projectId", 0));
				// Broadcasts the launcher install-shortcut action; "duplicate" false asks the
				// launcher not to add a second copy with the same name.
				Intent shortcutInstallIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				shortcutInstallIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				shortcutInstallIntent.putExtra("duplicate",false);
				shortcutInstallIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.getLauncherName());  
				Parcelable iconResource = Intent.ShortcutIconResource.fromContext(UILinkActivity.this, data.getLauncherId());
				shortcutInstallIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
				sendBroadcast(shortcutInstallIntent);			
			}

			@Override
			public void process(int id) {
			}
		},DBManager.getInstance().getProjectName(mokupUI.getProjectId()));
		customLayout = (RelativeLayout)findViewById(R.id.link_ui_layout_link_custom);
		imgLink = (ImageView)findViewById(R.id.link_ui_bottom_btn_link);
		imgTransition = (ImageView)findViewById(R.id.link_ui_bottom_btn_fx);
		transitionLayout = (LinearLayout)findViewById(R.id.bottom_transition_1);
		imgLayout = (RelativeLayout)findViewById(R.id.link_ui_layout_custom);
		deleteLinkIdList = new ArrayList<Integer>();
		imgDeleteIcon = new ImageView(this);
		imgDeleteIcon.setImageResource(R.drawable.detete_icon);
		// Id 3000 marks the delete icon. onClick routes it to the delete case, and play and save
		// skip it when walking customLayout.
		imgDeleteIcon.setId(3000);
		imgDeleteIcon.setOnClickListener(this);
		imgDeleteIcon.setVisibility(View.GONE);
		customLayout.addView(imgDeleteIcon); 
		for(int id : resBtnId) {
			findViewById(id).setOnClickListener(this);
		}

		// Content views go into imgLayout; stored links go into customLayout through addLink,
		// which also raises endLinkId past every loaded id.
		imgList = DBManager.getInstance().getImage(mokupUI.getInherentId());
		addImage(imgList);
		txtList = DBManager.getInstance().getText(mokupUI.getInherentId());
		addText(txtList);
		ArrayList<MokupLinkImage> linkList = DBManager.getInstance().getLinkImage(mokupUI.getInherentId());
		addLink(linkList);
		cImgList = DBManager.getInstance().getCustomImage(mokupUI.getInherentId());
		addCustomImage(cImgList);
		ActivityHandler.setBackground(mokupUI.getBackgroundId(), mokupUI.getInherentId(), imgLayout, this);
		//액션바
		ImageView imgTopMenu = (ImageView)findViewById(R.id.custom_top_bar_btn_1);
		imgTopMenu.setImageResource(R.drawable.custom_action_bar_btn_menu);
		imgTopMenu.setVisibility(ImageView.VISIBLE);
		imgTopMenu.setOnClickListener(this);
		imgTopMenu = (ImageView)findViewById(R.id.custom_top_bar_btn_2);
		imgTopMenu.setImageResource(R.drawable.custom_action_bar_btn_add_link);
		imgTopMenu.setVisibility(ImageView.VISIBLE);
		imgTopMenu.setOnClickListener(this);
		TextView txtTitle = (TextView)findViewById(R.id.custom_top_bar_txt_title);
		txtTitle.setText("UI_"+mokupUI.getInherentId());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View sizes are known only after layout, so the layout size is saved and the file
		// background applied on the first focus gain.
		if(!isStarted) {
			saveLayoutSize();
			ActivityHandler.setFileBackground(mokupUI.getBackgroundId(), mokupUI.getInherentId(), imgLayout, this);
			log.e(String.valueOf(mokupUI.getInherentId()));
			// Sample screens get the sample links for UI ids 1 to 6 added in turn.
			if(SampleHandler.isSample(mokupUI.getInherentId(), this, true)) {
				addLink(1);
				addLink(2);
				addLink(3);
				addLink(4);
				addLink(5);
				addLink(6);
			}
			isStarted = true;
		}
	}

	/**
	 * Adds sample link views for uiId to customLayout. When uiId is the screen being edited, it
	 * also adds that screen's stored link rows as editable fields.
	 */
	private void addLink(int uiId) {
		SampleHandler.addSampleLink(uiId,customLayout);
		if(mokupUI.getInherentId()==uiId) {
			// The rows as stored, with the ids that saving updates and deletes them by.
			addLink(DBManager.getInstance().getLinkImage(uiId));
		}
	}

	/**
	 * linkui/custom 화면의 사이즈 저장
	 */
	private void saveLayoutSize() {
		// Writes the link layout's width and height once per install: the "isChecked" flag stays
		// true afterwards, so later launches keep the first measured size.
		SharedPreferences shared = getSharedPreferences("data", MODE_PRIVATE);
		if(!shared.getBoolean("isChecked", false)) {
			Editor editor = shared.edit();
			editor.putBoolean("isChecked", true);
			editor.putInt("customWidth", customLayout.getWidth());
			editor.putInt("customHeight", customLayout.getHeight());
			editor.commit();
		}
	}

	/**
	 * 이미지 추가
	 */
	private void addImage(ArrayList<MokupImage> imgList) {
		for(MokupImage img : imgList) {
			log.e("수행111");
			ImageView imgView = new ImageView(this);
			imgView.setBackgroundResource(img.getResId());
			// Offsets the stored id by 1000 to make the view id, like link fields; images have no
			// click listener, so onClick never sees these ids.
			imgView.setId(img.getId()+1000);
			imgView.setTag("img");
			// A stored width or height of 0 means wrap content.
			LayoutParams params = new LayoutParams(img.getWidth()==0?LayoutParams.WRAP_CONTENT:img.getWidth(),
					img.getHeight()==0?LayoutParams.WRAP_CONTENT:img.getHeight());
			params.leftMargin = img.getLeftMargin();
			params.topMargin = img.getTopMargin();
			log.e("----------------------------------------------");
			log.e("width : "+img.getWidth());
			log.e("height : "+img.getHeight());
			log.e("leftmargin : "+img.getLeftMargin());
			log.e("topmargin : "+img.getTopMargin());
			log.e("----------------------------------------------");
			imgLayout.addView(imgView,params);
		}
	}

	/**
	 * 텍스트 추가
	 */
	private void addText(ArrayList<MokupText> txtList) {
		for(MokupText txt : txtList) {
			ImageView imgView  = new ImageView(this);
			// Texts are shown as pre-rendered bitmaps rather than live TextViews.
			imgView.setImageBitmap(textToImage(txt));
			imgView.setTag("txt");
			LayoutParams params = new LayoutParams(txt.getWidth()==0?LayoutParams.WRAP_CONTENT:txt.getWidth(),
					txt.getHeight()==0?LayoutParams.WRAP_CONTENT:txt.getHeight());
			params.leftMargin = txt.getLeftMargin();
			params.topMargin = txt.getTopMargin();
			imgLayout.addView(imgView,params);
		}
	}

	private void addLink(ArrayList<MokupLinkImage> linkList) {
		for(MokupLinkImage img : linkList) {
			ImageView imgView = new ImageView(this);
			imgView.setOnClickListener(this);
			imgView.setOnTouchListener(tHandler);
			// viewType 1 marks a field loaded from the database, so save updates it by its row id
			// and delete queues that id.
			imgView.setTag(new Data(img.getId(),1,img.getLinkUIId(),img.getTransitionId()));
			imgView.setBackgroundResource(R.drawable.navi_link_btn);
			// Stored id 7 becomes view id 1007; if that is the highest so far, endLinkId becomes
			// 1007 and the next new field gets 1008.
			int id = img.getId()+startLinkId;
			if(id>=endLinkId) {
				endLinkId = id;
			}
			imgView.setId(id);
			LayoutParams params = new LayoutParams(img.getWidth()==0?LayoutParams.WRAP_CONTENT:img.getWidth(),
					img.getHeight()==0?LayoutParams.WRAP_CONTENT:img.getHeight());
			params.leftMargin = img.getLeftMargin();
			params.topMargin = img.getTopMargin();
			customLayout.addView(imgView, params);
		}
	}

	private void addCustomImage(ArrayList<MokupCustomImage> cImgList) {
		for(MokupCustomImage img : cImgList) {
			ImageView view = new ImageView(this);
			Bitmap bitmap = null;
			try {
				// A missing or unreadable image leaves bitmap null and the row is skipped.
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(img.getImgPath()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(bitmap==null) {
				continue;
			}
			SharedPreferences shared = getSharedPreferences("data", MODE_PRIVATE);
			// Every custom image is stretched to the link layout size saved in saveLayoutSize,
			// whatever the row's own width and height.
			Bitmap bit = Bitmap.createScaledBitmap(bitmap, shared.getInt("customWidth", 0),
					shared.getInt("customHeight", 0), false);
			view.setTag("cImage");
			Drawable draw = new BitmapDrawable(getResources(),bit);
			ActivityHandler.setBackgroundDrawable(view, draw);
			LayoutParams params = new LayoutParams(img.getWidth()==0?LayoutParams.WRAP_CONTENT:img.getWidth(),
					img.getHeight()==0?LayoutParams.WRAP_CONTENT:img.getHeight());
			params.leftMargin = img.getLeftMargin();
			params.topMargin = img.getTopMargin();
			imgLayout.addView(view, params);
			// An image already at that size comes back as the same bitmap, which the drawable keeps.
			if(bit!=bitmap) {
				bitmap.recycle();
			}
		}
	}

	private Bitmap textToImage(MokupText txt) {
		TextView text = new TextView(this);
		text.setText(txt.getText());
		text.setTextColor(txt.getColor());
		// Divides 15 by the font scale and rounds; with scaledDensity 2.0 this is 7.5, rounded to
		// 8 sp, which draws at 16 px.
		text.setTextSize(Math.round(15.0F / getResources().getDisplayMetrics().scaledDensity));
		int width = ActivityHandler.getStringWidth(txt.getText());
		// The bitmap is always 20 px tall, and its width comes from ActivityHandler.getStringWidth
		// for the text.
		Bitmap bitmap = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		text.layout(0, 0, width, 20);
		text.draw(c);
		return bitmap;
	}

	private void addLinkField() {
		ImageView imgView = new ImageView(this);
		imgView.setImageResource(R.drawable.navi_link_btn);
		imgView.setOnClickListener(this);
		imgView.setOnTouchListener(tHandler);
		imgView.setScaleType(ScaleType.FIT_XY);
		// viewType 0 and id 0 mark a new, unsaved field with no target and no transition, so save
		// inserts it and delete queues nothing.
		imgView.setTag(new Data(0, 0, 0, 0));
		// Pre-increment gives the new field an id one above every id in use and keeps it inside
		// the range isLink checks.
		imgView.setId(++endLinkId);
		// A new field becomes the selection at once, so link and fx act on it without a touch.
		selectLinkField = imgView;
		customLayout.addView(imgView);
	}

	private void moveImgDeleteIcon(LayoutParams layoutParams,int width) {
		LayoutParams params = (LayoutParams)imgDeleteIcon.getLayoutParams();
		// Puts the icon on the field's top-right corner: leftMargin 100 and width 200 give 280,
		// and the top is raised by half the icon's height.
		params.leftMargin = layoutParams.leftMargin + width - 20;
		params.topMargin = layoutParams.topMargin - imgDeleteIcon.getHeight()/2;
		// Large negative right and bottom margins keep the RelativeLayout from squeezing the icon
		// when it nears the layout's edge; the drag code sets the same values on fields.
		params.rightMargin = -250;
		params.bottomMargin = -250;
		imgDeleteIcon.setLayoutParams(params);
		imgDeleteIcon.bringToFront();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		log.d(String.valueOf(id));
		// Link fields are handled first, then the transition buttons and ok in selectTransition;
		// only taps neither one claims reach the switch.
		if(!isLink(id)) { 
			if(!selectTransition(v)) {
				switch(v.getId()) {
				case R.id.custom_top_bar_btn_1: finish(); break;
				// Adds a new field, resets the link and fx buttons to unchecked, hides the panel
				// and moves the delete icon to the new field.
				case R.id.custom_top_bar_btn_2: addLinkField(); 
				imgLink.setImageResource(R.drawable.link_ui_bottom_btn_link);
				imgTransition.setImageResource(R.drawable.link_ui_bottom_btn_fx); 
				transitionLayout.setVisibility(View.GONE);
				moveImgDeleteIcon((LayoutParams)selectLinkField.getLayoutParams(), selectLinkField.getWidth()); break;
				case R.id.link_ui_bottom_btn_link : 
					transitionLayout.setVisibility(View.GONE);
					if(selectLinkField==null) {
						showShortToast("링크 영역을 선택해주세요.");
					} else {
						// Opens the UI list for the project; the chosen UI comes back in
						// onActivityResult with request code 100.
						startUIListActivity(3,getIntent().getIntExtra("projectId",0));
					}
					break;
				case R.id.link_ui_bottom_btn_fx : 
					if(selectLinkField==null) {
						showShortToast("링크 영역을 선택해주세요.");
					} else {
						// The panel opens only when hidden; a second tap on fx leaves it as it is.
						if(transitionLayout.getVisibility()==View.GONE) {
							log.d("수행");
							initTransition();
							transitionLayout.setVisibility(View.VISIBLE);
						} 
					}
					break;
				case R.id.link_ui_bottom_btn_lunchu: showDialog(dialog); break;
				case R.id.link_ui_bottom_btn_play : 
					// Builds link rows from the fields currently on screen, saved or not, and
					// previews them without touching the database.
					ArrayList<MokupLinkImage> linkList = new ArrayList<MokupLinkImage>();
					int count = customLayout.getChildCount();
					for(int i=0;i<count;i++) {
						ImageView view = (ImageView)customLayout.getChildAt(i); 
						if(view.getId()!=3000) {
							LayoutParams params = (LayoutParams)view.getLayoutParams();
							Data data = (Data)view.getTag();
							MokupLinkImage img = new MokupLinkImage();
							img.setWidth(view.getWidth());
							img.setHeight(view.getHeight());
							img.setLeftMargin(params.leftMargin);
							img.setTopMargin(params.topMargin);
							img.setLinkUIId(data.getLinkUiId());
							img.setTransitionId(data.getTransitionId());
							linkList.add(img);
						}
					}
					startShowUIActivity(imgList, txtList, cImgList, linkList);
					break;
				case R.id.link_ui_bottom_btn_save :
					// Sorts fields into inserts and updates, writes them and the queued deletions,
					// then closes the screen.
					transitionLayout.setVisibility(View.GONE);
					LinkedList<MokupLinkImage> addImage = new LinkedList<MokupLinkImage>();
					LinkedList<MokupLinkImage> updateImage = new LinkedList<MokupLinkImage>();
					addLinkData(addImage,updateImage);
					saveLinkData(addImage,updateImage);
					finish();
					break;
				// Delete icon. A loaded field queues its row id (view id 1007 gives row 7); a new
				// field is simply removed. The selection is then cleared.
				case 3000: 
					if(((Data)selectLinkField.getTag()).getViewType()==1) {
						deleteLinkIdList.add(selectLinkField.getId()-startLinkId);
					}
					customLayout.removeView(selectLinkField); 
					imgDeleteIcon.setVisibility(View.GONE);
					transitionLayout.setVisibility(View.GONE);
					imgLink.setImageResource(R.drawable.link_ui_bottom_btn_link);
					imgTransition.setImageResource(R.drawable.link_ui_bottom_btn_fx);
					selectLinkField = null;
					break;
				// Any other tapped view clears the selection, hides the delete icon and the panel,
				// and resets both buttons.
				default: transitionLayout.setVisibility(View.GONE);
				imgDeleteIcon.setVisibility(View.GONE);
				imgLink.setImageResource(R.drawable.link_ui_bottom_btn_link);
				imgTransition.setImageResource(R.drawable.link_ui_bottom_btn_fx);
				selectLinkField = null;
				}
			}
		} 
	}

	/**
	 * Link 버튼과 Transition 버튼 이미지 변경
	 */
	private boolean isLink(int id) {
		boolean result = false;
		// The touch listener sets selectLinkField to this same view on ACTION_DOWN and returns
		// false, so the click that follows reads the tapped field's tag. A target or transition of
		// 0 shows the plain icon; any other value shows the checked one.
		if(id>=startLinkId&&id<=endLinkId) {
			transitionLayout.setVisibility(View.GONE);
			Data data = (Data)selectLinkField.getTag();
			switch(data.getLinkUiId()) {
			case 0 : imgLink.setImageResource(R.drawable.link_ui_bottom_btn_link); break;
			default : imgLink.setImageResource(R.drawable.link_ui_bottom_btn_link_check); break;
			}
			switch(data.getTransitionId()) {
			case 0: imgTransition.setImageResource(R.drawable.link_ui_bottom_btn_fx); break;
			default: imgTransition.setImageResource(R.drawable.link_ui_bottom_btn_fx_check); break;
			}
			result = true;
		}
		return result;
	}

	/**
	 * Turns every field in customLayout except the delete icon into a row, using the laid-out
	 * width and height and the current margins.
	 */
	private void addLinkData(LinkedList<MokupLinkImage> addData,LinkedList<MokupLinkImage> updateData) {
		int count = customLayout.getChildCount();
		for(int i=0;i<count;i++) {
			ImageView view = (ImageView)customLayout.getChildAt(i);
			if(view.getId()!=3000) {
				LayoutParams params = (LayoutParams)view.getLayoutParams();
				Data data = (Data)view.getTag();
				MokupLinkImage img = new MokupLinkImage();
				img.setWidth(view.getWidth());
				img.setHeight(view.getHeight());
				img.setLeftMargin(params.leftMargin);
				img.setTopMargin(params.topMargin);
				img.setLinkUIId(data.getLinkUiId());
				img.setTransitionId(data.getTransitionId());
				// viewType 0 rows are inserted without an id; loaded rows carry their Data id so
				// the update can find them.
				if(data.getViewType()==0) {
					addData.add(img);
				} else {
					img.setId(data.getId());
					updateData.add(img);
				}
			}
		}
	}

	private void saveLinkData(LinkedList<MokupLinkImage> addData,LinkedList<MokupLinkImage> updateData) {
		// Inserts, then updates, then deletes, each only when its list is not empty.
		if(addData.size()>0) {
			//데이터 추가
			DBManager.getInstance().addLinkImage(mokupUI.getInherentId(),addData);
		}
		if(updateData.size()>0) {
			//데이터 갱신
			DBManager.getInstance().updateLinkImage(mokupUI.getInherentId(), updateData);
		}
		if(deleteLinkIdList.size()>0) {
			//데이터 삭제
			DBManager.getInstance().deleteLinkImage(deleteLinkIdList);
		}
	}

	private void startShowUIActivity(ArrayList<MokupImage> imgList,ArrayList<MokupText> txtList,
			ArrayList<MokupCustomImage> cImgList,ArrayList<MokupLinkImage> linkList) {
		// Both this and startUIListActivity use request code 100, so a RESULT_OK from the preview
		// also runs the link-target branch in onActivityResult.
		Intent intent = new Intent(this,ShowUIActivity.class);
		intent.putExtra("projectId", getIntent().getIntExtra("projectId", 0));
		intent.putExtra("uiId", mokupUI.getInherentId());
		intent.putExtra("imgList",imgList);
		intent.putExtra("txtList",txtList);
		intent.putExtra("linkList", linkList);
		intent.putExtra("cImgList",cImgList);
		startActivityForResult(intent,100);
	}

	private void initTransition() {
		// Clears any highlighted button, starts transitionId at the field's own transition, and
		// highlights the button whose numeric tag matches it. Untagged children are skipped.
		Data data = (Data)selectLinkField.getTag();
		initSelectTransition(); 
		// Until another button is tapped, ok keeps the field's own transition.
		transitionId = data.getTransitionId();
		int count = transitionLayout.getChildCount();
		for(int i = 0;i<count;i++) {
			View v = transitionLayout.getChildAt(i);
			if(v.getTag()!=null) {
				if(data.getTransitionId()==Integer.parseInt((String)v.getTag())) {
					changeTransition(v);
					selectTransition = (ImageView)v;
				}
			}
		}
	}

	/**
	 * Transition 버튼을 클릭하면 이미지를 변경하는 메소드
	 */
	private boolean changeTransition(View v) {
		// Shows the "on" image for the four transition buttons and returns true; any other view
		// returns false and is left untouched.
		boolean result = true;
		switch(v.getId()) {
		case R.id.bottom_img_transition_btn_slide 
		: 
			((ImageView)v).setImageResource(R.drawable.bottom_img_transition_btn_slide_on);
			v.setSelected(false);
			break;
		case R.id.bottom_img_transition_btn_fade : 
			((ImageView)v).setImageResource(R.drawable.bottom_img_transition_btn_fade_on);
			v.setSelected(false);
			break;
		case R.id.bottom_img_transition_btn_flip : 
			((ImageView)v).setImageResource(R.drawable.bottom_img_transition_btn_flip_on);
			v.setSelected(false);   
			break;
		case R.id.bottom_img_transition_btn_pop : 
			((ImageView)v).setImageResource(R.drawable.bottom_img_transition_btn_pop_on);
			v.setSelected(false);
			break;
		default : result = false; break;
		}
		return result;
	}

	private boolean selectTransition(View v) {
		boolean result = true;
		// A transition button is highlighted and becomes the pending choice. Ok commits the choice
		// to the selected field, and any other view returns false so onClick keeps going.
		if(changeTransition(v)) {
			transition(v);
		} else {
			switch(v.getId()) {
			case R.id.bottom_img_transition_btn_ok :
				initSelectTransition();
				Data data = (Data)selectLinkField.getTag();
				// Stores the chosen transition on the selected field, and the fx button shows as
				// checked unless it is none (0).
				data.setTransitionId(transitionId);
				imgTransition.setImageResource(transitionId==0?R.drawable.link_ui_bottom_btn_fx:R.drawable.link_ui_bottom_btn_fx_check);
				transitionLayout.setVisibility(View.GONE);
				break;
			default : result = false; break;
			}
		}
		return result;
	}

	private void transition(View v) {
		// Puts the previous button back to its off image, then reads the new choice from the
		// tapped button's numeric tag.
		initSelectTransition();
		selectTransition = (ImageView)v;
		transitionId = Integer.parseInt((String)v.getTag());
	}

	/**
	 * Restores the off image of the highlighted button, if any, and forgets it.
	 */
	private void initSelectTransition() {
		if(selectTransition!=null) {
			switch(selectTransition.getId()) {
			case R.id.bottom_img_transition_btn_slide 
			: selectTransition.setImageResource(R.drawable.bottom_img_transition_btn_slide); break;
			case R.id.bottom_img_transition_btn_fade 
			: selectTransition.setImageResource(R.drawable.bottom_img_transition_btn_fade);break;
			case R.id.bottom_img_transition_btn_flip 
			: selectTransition.setImageResource(R.drawable.bottom_img_transition_btn_flip);break;
			case R.id.bottom_img_transition_btn_pop
			: selectTransition.setImageResource(R.drawable.bottom_img_transition_btn_pop);break;
			}  
			selectTransition = null;
		} 
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from request 100 stores the returned "uiId" (0 if absent) as the selected
		// field's target and checks the link button.
		switch(requestCode) {
		case 100 :
			if(resultCode==RESULT_OK) {
				imgLink.setImageResource(R.drawable.link_ui_bottom_btn_link_check);
				Data da = (Data)selectLinkField.getTag();
				da.setLinkUiId(data.getIntExtra("uiId", 0));
				selectLinkField.setTag(da);
			}
			break;
		}
	}
	
	private void startUIListActivity(int mode,int projectId) {
		Intent intent = new Intent(this,UIListActivity.class);
		// Passes every UI of the project and the mode value to the list screen.
		intent.putParcelableArrayListExtra("data", DBManager.getInstance().getProjectUI(projectId));
		intent.putExtra("mode", mode);
		startActivityForResult(intent,100);
	}
	


	// 링크 영역: 드래그하면 이동, 오른쪽 가장자리 근처에서 드래그하면 크기 조절
	private OnTouchListener tHandler = new OnTouchListener() {
		// State kept between ACTION_DOWN and later events of one gesture: drag offsets, the touch
		// start point inside the view, the size at touch-down and the mode.
		private int _xDelta;
		private int _yDelta;
		private float startTouchX;
		private float startTouchY;
		private int mode;
		private int width;
		private int height;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int MODE_NONE = 0;
			final int MODE_DRAG = 1;
			final int MODE_RESIZE = 2;
			// Raw screen coordinates drive dragging, so the result does not depend on where the
			// view itself has moved.
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY(); 
			final int resizeSize = 50;
			LayoutParams lParams = (LayoutParams) v.getLayoutParams();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				startTouchX = event.getX();
				startTouchY = event.getY(); 
				width = v.getWidth();
				height = v.getHeight();
				// Touching a field selects it and brings the delete icon to its corner.
				selectLinkField = (ImageView)v;
				moveImgDeleteIcon(lParams, v.getWidth());
				if(imgDeleteIcon.getVisibility()==View.GONE) {
					imgDeleteIcon.setVisibility(View.VISIBLE);
				}
				// The resize zone is a band one twentieth of the layout width on each side of the
				// right edge: with a 720 px layout and a 200 px field, x from 164 to 236 resizes.
				int fieldSize = customLayout.getWidth()/20; 
				if( (event.getX()< v.getWidth() + fieldSize) && (event.getX()> v.getWidth() - fieldSize) ){ 
					mode = MODE_RESIZE; 
				} else {
					mode = MODE_DRAG; 
					// Offset between finger and margin: a down at raw X 300 with leftMargin 100
					// gives 200, so a move to 350 sets leftMargin 150.
					_xDelta = X - lParams.leftMargin;
					_yDelta = Y - lParams.topMargin;      
					log.d("ACTION_DOWN");
				} 
				break;
			case MotionEvent.ACTION_POINTER_UP: 
			case MotionEvent.ACTION_UP:
				mode = MODE_NONE;
				log.d("ACTION_UP || ACTION_POINTER_UP");
				break;
			case MotionEvent.ACTION_MOVE:
				if(mode==MODE_DRAG) {
					lParams.leftMargin = X - _xDelta;
					lParams.topMargin = Y - _yDelta;
					lParams.rightMargin = -250;
					lParams.bottomMargin = -250;
					log.d("drag");
				} else if(mode == MODE_RESIZE) {
					log.d(event.getX() + " " + startTouchX);
					// New size is the size at touch-down plus how far the finger has moved in the
					// view since then.
					int moveWidth = (int)(event.getX()-startTouchX);
					int moveHeight = (int)(event.getY()-startTouchY);
					if(lParams.width>resizeSize||moveWidth>0&&lParams.height>resizeSize||moveHeight>0) {
						lParams.width = width + moveWidth;
						lParams.height = height + moveHeight;
					}
					log.d("width : "+v.getWidth() + " height : "+v.getHeight());
				}
				// The icon is moved using the view's last laid-out width, since the new params
				// take effect only on the next layout.
				moveImgDeleteIcon(lParams,v.getWidth());
				v.setLayoutParams(lParams);
				break;
			}
			// Returning false lets the click listener fire too, which is how a tap reaches isLink.
			return false;
		}
	};

	/**
	 * Tag kept on each link field: its stored row id, whether it is loaded (1) or new (0), its
	 * target UI id and its transition id, where 0 means none set.
	 */
	public static class Data {
		private int id;
		private int viewType;
		private int linkUiId;
		private int transitionId;

		public Data(int id,int viewType,int linkUiId,int transitionId) {
			this.id = id;
			this.viewType = viewType;
			this.linkUiId = linkUiId;
			this.transitionId = transitionId;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getViewType() {
			return viewType;
		}

		public void setViewType(int viewType) {
			this.viewType = viewType;
		}

		public int getLinkUiId() {
			return linkUiId;
		}
		public void setLinkUiId(int linkUiId) {
			this.linkUiId = linkUiId;
		}
		public int getTransitionId() {
			return transitionId;
		}
		public void setTransitionId(int transitionId) {
			this.transitionId = transitionId;
		}

		@Override
		public String toString() {
			return "Data [id=" + id + ", viewType=" + viewType + ", linkUiId=" + linkUiId + ", transitionId="
					+ transitionId + "]";
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the link layout's background and child views and asks for a garbage collection
		// before the activity is destroyed.
		if(customLayout.getBackground()!=null) {
			customLayout.setBackgroundResource(0);
		}
		customLayout.removeAllViews();
		customLayout = null; 
		System.gc();
		super.onDestroy();
	}
}
