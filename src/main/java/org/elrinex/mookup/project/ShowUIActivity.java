/*
 * Plays back one saved mockup screen at the device's size and lets the user move between screens
 * through its link areas. On first window focus it gets the screen's images, texts, links and
 * custom images, scales each from the saved design size to the real layout size, and adds them as
 * views. The lists come from the Intent while the shown screen is the one passed in, and from
 * DBManager otherwise. Tapping the background briefly flashes the link areas, and tapping a link
 * starts a new instance of this activity for the target screen, after an optional transition.
 */
package org.elrinex.mookup.project;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.elrinex.mookup.ActivityHandler;
import org.elrinex.mookup.BaseActivity;
import org.elrinex.mookup.R;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.ui.MokupCustomImage;
import org.elrinex.mookup.ui.MokupImage;
import org.elrinex.mookup.ui.MokupInfo;
import org.elrinex.mookup.ui.MokupText;
import org.elrinex.mookup.ui.SampleHandler;
import org.elrinex.mookup.ui.linkui.MokupLinkImage;
import org.elrinex.mookup.ui.linkui.UILinkActivity;
import org.elrinex.mookup.util.LogManager;

/**
 * Ui를 보여모는 액티비티.
 */
public class ShowUIActivity extends BaseActivity implements View.OnClickListener {
	private static LogManager log = LogManager.getInstance(ShowUIActivity.class.getSimpleName());
	/**
	 * Id of the screen being drawn; onClick overwrites it with a link's target before the list
	 * getters run.
	 */
	private int uiId;
	private int projectId;
	/**
	 * Id passed in the Intent; stays 0 when the start screen was looked up, so every getter then
	 * reads from the database.
	 */
	private int curUiId;
	private RelativeLayout imgLayout;
	private RelativeLayout linkLayout;
	private RelativeLayout clickLayout;
	/**
	 * Set after the first draw so later focus changes do not add the views a second time.
	 */
	private boolean isDraw;
	/**
	 * Design size saved as ints in the "data" preferences; layout size divided by it gives the
	 * scale factors.
	 */
	private float customWidth;
	private float customHeight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_ui_p);
		DBManager.getInstance().openHelper(getBaseContext());
		projectId = getIntent().getIntExtra("projectId", 0);
		uiId = getIntent().getIntExtra("uiId", 0);

		// A zero or missing "uiId" extra means open the project's start screen.
		if (uiId == 0) {
			uiId = DBManager.getInstance().getStartUiId(projectId);
		}else {
			curUiId = uiId;
		}

		imgLayout = (RelativeLayout)findViewById(R.id.show_ui_p_layout);
		imgLayout.setOnClickListener(this);
		
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		customWidth = sp.getInt("customWidth", 0);
		customHeight = sp.getInt("customHeight", 0);
	}

	/**
	 * Layout sizes are only known once the window has focus, which is why drawing waits for this
	 * callback instead of onCreate.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Draw가 끝나고 나서 배경화면을 다시 그린다.
		if (!isDraw) {
			ActivityHandler.setFileBackground(
					DBManager.getInstance().getBackground(uiId), 
					uiId, 
					imgLayout, 
					this);
			initLayout(
					getImageList(), 
					getTextList(), 
					getLinkList(), 
					getCustomImageList(),
					getIntent().getBooleanExtra("isPopAnim", false));
			isDraw = true;
		}
	}

	private void initLayout(ArrayList<MokupImage> imgList, ArrayList<MokupText> txtList, ArrayList<MokupLinkImage> linkList, ArrayList<MokupCustomImage> cImgList, boolean isPopAnim) {		
		// Scale factors, e.g. a 1080 px wide layout with customWidth 720 gives 1.5.
		float width = imgLayout.getWidth()/customWidth;
		float height = imgLayout.getHeight()/customHeight;
		// 샘플이면 나누는 숫자가 다르다.
		if (SampleHandler.isSample(uiId, this, false)) {
			width = imgLayout.getWidth()/720f;
			height = imgLayout.getHeight()/1230f;
		}
		
		log.d("width : " + width);
		log.d("height : " + height);
		
		initComponent(imgList, width, height, isPopAnim);
		initText(txtList, width, height);
		initLinkField(linkList, width, height);
		initCustomImg(cImgList, width, height);
		// Sets the background again through ActivityHandler.setBackground after all views are
		// added.
		setBackground();
	}

	/**
	 * Loads each custom image from its content Uri; on a load error the stack trace is printed and
	 * the view is still added, with a null bitmap.
	 */
	private void initCustomImg(ArrayList<MokupCustomImage> cImgList,	float width, float height) {
		for(MokupCustomImage img : cImgList) {
			ImageView imgView = new ImageView(this);
			Bitmap bitmap=null;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(img.getImgPath()));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			Drawable draw = new BitmapDrawable(getResources(), bitmap);
			ActivityHandler.setBackgroundDrawable(imgView, draw);
			imgLayout.addView(imgView, getParams(img, width, height));
		}

	}

	private void initText(ArrayList<MokupText> textList, float width, float height) {
		for (MokupText txt : textList) {
			ImageView imgView = new ImageView(this);
			imgView.setImageBitmap(textToImage(txt));
			imgLayout.addView(imgView,getParams(txt, width, height));
		}		
	}

	/**
	 * Renders the text into a bitmap 20 px high, as wide as ActivityHandler.getStringWidth
	 * reports, so it can be placed like an image.
	 */
	private Bitmap textToImage(MokupText txt) {
		TextView text = new TextView(this);
        text.setText(txt.getText());
        text.setTextColor(txt.getColor());
        // setTextSize takes sp, so dividing by scaledDensity gives about 15 px; with scaledDensity
        // 2 it is round(7.5) = 8 sp, or 16 px.
        text.setTextSize(Math.round(15 / getResources().getDisplayMetrics().scaledDensity));
        
        int width = ActivityHandler.getStringWidth(txt.getText());
        
        Bitmap bitmap = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        
        text.layout(0, 0, width, 20);
        text.draw(c);
        
		return bitmap;
	}

	private void initComponent(ArrayList<MokupImage> imageList, float width, float height, boolean popAnimation) {
		// 화면에 맞게 사이즈 조절.
		for (MokupImage img : imageList) {
			final ImageView imgView = new ImageView(this);
			imgView.setBackgroundResource(img.getResId());
			RelativeLayout.LayoutParams params = getParams(img, width, height);
			// With pop animation each image starts hidden; when the 500 ms no_anim ends it becomes
			// visible and plays pop_anim.
			if (popAnimation) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.no_anim);
				anim.setDuration(500);
				imgView.setVisibility(View.GONE);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imgView.setVisibility(View.VISIBLE);
						Animation a = AnimationUtils.loadAnimation(ShowUIActivity.this, R.anim.pop_anim);
						imgView.startAnimation(a);						
					}
				});
				imgView.startAnimation(anim);
				imgLayout.addView(imgView, params);
				log.d("pop animation 수행");
			}else {
				imgLayout.addView(imgView, params);
			}


		}
	}

	private void setBackground() {
		ActivityHandler.setBackground(DBManager.getInstance().getBackground(uiId), uiId, imgLayout, this);
	}

	/**
	 * Builds two layers with the same LayoutParams per link: clickLayout holds invisible
	 * ImageViews that take the taps, and linkLayout holds back_link highlights that stay hidden
	 * until showLinkField runs.
	 */
	private void initLinkField(ArrayList<MokupLinkImage> linkList, float width, float height) {
		linkLayout = new RelativeLayout(this);
		linkLayout.setVisibility(View.GONE);
		clickLayout = new RelativeLayout(this);

		// For sample screens the given list is replaced by the sample links of that screen.
		if (SampleHandler.isSample(uiId, this, false)) {
			linkList = SampleHandler.addSampleLinkShowUI(uiId);
			Log.d("", linkList.toString());
		}

		for (MokupLinkImage img : linkList) {
			ImageView imgView = new ImageView(this);
			// The tag carries the link's id, the constant 1, the target screen id and the
			// transition id; onClick reads the target and transition from it.
			imgView.setTag(new UILinkActivity.Data(img.getId(), 1, img.getLinkUIId(), img.getTransitionId()));
			imgView.setOnClickListener(this);
			RelativeLayout.LayoutParams params = getParams(img, width, height);
			clickLayout.addView(imgView, params);

			// 링크필드 알파값 넣어줄 레이아웃.
			ImageView imgView2 = new ImageView(this);
			imgView2.setBackgroundResource(R.drawable.back_link);
			linkLayout.addView(imgView2, params);
		}

		// linkLayout sits inside clickLayout and is brought to front so the highlights draw above
		// the tap areas.
		clickLayout.addView(linkLayout);
		imgLayout.addView(clickLayout);

		linkLayout.bringToFront();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_ui_p_layout:
			// linkLayout is only created by initLayout, so a tap before the first draw only shows
			// a toast.
			if (linkLayout == null) {
				showShortToast("Performed after the completion of loading please.");
			}else {
				showLinkField();
			}
			break;
		default:
			// Any other clicked view is a link tap area created in initLayout, so its tag is a
			// UILinkActivity.Data.
			UILinkActivity.Data data = (UILinkActivity.Data) v.getTag();
			log.d("연결된 UI : " + data.getLinkUiId());
			// A target id of 0 marks a link with no connected screen.
			if (data.getLinkUiId() != 0) {
				// uiId is set before the getters run, so they read the target screen's data from
				// the database unless the target is the screen passed in.
				uiId = data.getLinkUiId();
				changeView(getImageList(), getTextList(), getLinkList(), getCustomImageList(), data);
			}else {
				showShortToast("This Field is not connected to the UI.");
			}
			break;
		}
	}

	private ArrayList<MokupText> getTextList() {
		ArrayList<MokupText> textList;
		// Same rule in all four getters: the screen passed in uses the Intent's list, any other
		// screen is read from DBManager.
		if (uiId != curUiId) {
			textList = DBManager.getInstance().getText(uiId);			
		}else {
			textList = getIntent().getParcelableArrayListExtra("txtList");
		}
		return textList;
	}

	private ArrayList<MokupImage> getImageList() {
		ArrayList<MokupImage> imageList;
		// 연결된 UI가 없을 경우는 전성된 Intent를 이용하고, 만약 현재 화면과는
		// UI 해당 정보들은 어차피 DB에 저장되어있는 값이므로 DB에서 가져온다.
		if (uiId != curUiId) {
			imageList = DBManager.getInstance().getImage(uiId);
		}else {
			imageList = getIntent().getParcelableArrayListExtra("imgList");
		}
		return imageList;
	}

	private ArrayList<MokupLinkImage> getLinkList() {
		log.d("uiId : " + uiId);
		ArrayList<MokupLinkImage> linkList;
		if (uiId != curUiId) {
			linkList = DBManager.getInstance().getLinkImage(uiId);
		}else {
			linkList = getIntent().getParcelableArrayListExtra("linkList");
		}
		return linkList;
	}
	
	private ArrayList<MokupCustomImage> getCustomImageList() {
		ArrayList<MokupCustomImage> cImgList;
		if (uiId != curUiId) {
			cImgList = DBManager.getInstance().getCustomImage(uiId);
		}else {
			cImgList = getIntent().getParcelableArrayListExtra("cImgList");
		}
		return cImgList;
	}

	/**
	 * Each path hands the lists and target uiId to a new ShowUIActivity with request code 100.
	 * Transition 0 starts it at once, 1 to 3 first animate the current layout and start it when
	 * that animation ends, and 4 starts it at once with isPopAnim so its images pop in.
	 */
	private void changeView(final ArrayList<MokupImage> imageList, final ArrayList<MokupText> textList, final ArrayList<MokupLinkImage> linkList, final ArrayList<MokupCustomImage> cImgList, final UILinkActivity.Data data) {
		Animation animation = null;
		switch (data.getTransitionId()) 
		{
		case 0:

			break;
		case 1: // 오른쪽에서 왼쪽으로
			animation = AnimationUtils.loadAnimation(this, R.anim.appear_from_right);
			break;
		case 2: // Fade in 
			animation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
			break;
		case 3: // Flip 애니메이션.
			animation = AnimationUtils.loadAnimation(this, R.anim.flip_anim);
			break;
		case 4: // 새 화면에서 팝 애니메이션 수행.
			Intent intent = new Intent(this, ShowUIActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("uiId", uiId);
			intent.putExtra("txtList", textList);
			intent.putExtra("imgList", imageList);
			intent.putExtra("linkList", linkList);
			intent.putExtra("cImgList", cImgList);
			intent.putExtra("isPopAnim", true);
			startActivityForResult(intent, 100);
			return;

		}

		// Only transitions 1 to 3 reach here with a loaded animation; 4 has already returned.
		if (data.getTransitionId() != 0) {
			imgLayout.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(ShowUIActivity.this, ShowUIActivity.class);
					intent.putExtra("projectId", projectId);
					intent.putExtra("uiId", uiId);
					intent.putExtra("txtList", textList);
					intent.putExtra("imgList", imageList);
					intent.putExtra("linkList", linkList);
					intent.putExtra("cImgList", cImgList);
					startActivityForResult(intent, 100);
				}
			});
		}else {
			Intent intent = new Intent(this, ShowUIActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("uiId", uiId);
			intent.putExtra("txtList", textList);
			intent.putExtra("imgList", imageList);
			intent.putExtra("linkList", linkList);
			intent.putExtra("cImgList", cImgList);
			startActivityForResult(intent, 100);
		}



	}

	/**
	 * Flashes the link areas: shown, faded with fade_anim, then made INVISIBLE when the animation
	 * ends.
	 */
	private void showLinkField() {
		linkLayout.setVisibility(View.VISIBLE);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
		linkLayout.startAnimation(fadeInAnimation);

		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				linkLayout.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});	
	}

	/**
	 * A stored width or height of 0 means WRAP_CONTENT; other sizes and both margins are
	 * multiplied by the scale, e.g. width 200 and leftMargin 40 at 1.5 give 300 px and 60 px.
	 */
	private RelativeLayout.LayoutParams getParams(MokupInfo img, float width, float height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				img.getWidth() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : Math.round(img.getWidth() * width),
						img.getHeight() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : Math.round(img.getHeight() * height)	);

		params.leftMargin = Math.round(img.getLeftMargin()*width);
		params.topMargin = Math.round(img.getTopMargin()*height);
		return params;
	}

	/**
	 * Removes the added views and drops the layout references before asking for a garbage
	 * collection.
	 */
	@Override
	protected void onDestroy() {
		imgLayout.removeAllViews();
		linkLayout = null;
		clickLayout = null;
		imgLayout = null;
		System.gc();
		super.onDestroy();
	}
}
