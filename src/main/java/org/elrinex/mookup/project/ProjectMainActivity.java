package org.elrinex.mookup.project;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.elrinex.mookup.BaseActivity;
import org.elrinex.mookup.ICustomDialog;
import org.elrinex.mookup.R;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.SampleHandler;
import org.elrinex.mookup.ui.UIDetailActivity;
import org.elrinex.mookup.ui.UIListActivity;
import org.elrinex.mookup.ui.linkui.NewIconDialog;
import org.elrinex.mookup.util.LogManager;

/**
 * Project gallery screen. Dialogs call back through process(Object, int): 100 carries a new
 * project name, and 110, 111 and 112 carry a project id for new, edit and link UI.
 */
public class ProjectMainActivity extends BaseActivity implements ICustomDialog, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private static LogManager log = LogManager.getInstance(ProjectMainActivity.class.getSimpleName());
	
	private GridView gridView;
	private ProjectMainAdapter adapter;
	
	private ProjectMainMenuDialog menuDialog;
	private NewProjectDialog newProjectDialog;
	private ProgressDialog pDialog;
	private NewIconDialog newIconDialog;
	
	// 햄들러
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// 어댑터 데이터 변경 완료
			case 100:
				// After onDestroy the adapter is gone, and with it the grid to update.
				if (adapter == null) {
					break;
				}
				closePDialog(pDialog);
				// A copy sends its new project here, so the grid's data only changes on this thread.
				if (msg.obj != null) {
					adapter.addData((Parcelable) msg.obj);
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}; 
	
	@Override
	public void onClick(View v) {
		log.d(v.getId() + "");
		
		switch (v.getId()) {
		// 새로운 프로젝트 만들기
		case R.id.custom_top_bar_btn_2:
			showDialog(newProjectDialog);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		log.d(gridView.getPositionForView(v) + "");

		// One menu dialog is shared by every item, so the clicked project's id must be set before
		// each showDialog.
		menuDialog.setProjectId(((MokupProject) adapter.getItem(gridView.getPositionForView(v))).getId());
		
		showDialog(menuDialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 데이터 변화를 줬을까? 현재 어댑터 데이터로 다시 셋팅해보자.
		adapter.setData(adapter.getData());
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		// 선택 대상 불러오기
		final MokupProject project = (MokupProject) adapter.getItem(gridView.getPositionForView(v));
		
		// 다이얼로그 생성
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setMessage("Please select the project delete or copy.")
			.setCancelable(true)
			.setPositiveButton("Delete", new DialogInterface.OnClickListener() { 
	            public void onClick(DialogInterface dialog, int which) { 
	            	delProject(project, position);
	            }})
	        .setNeutralButton("Copy", new DialogInterface.OnClickListener() { 
	            public void onClick(DialogInterface dialog, int which) { 
	            	copyProject(project);
	            }})
	            
	        .setNegativeButton("New Icon", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) { 
	        		// 선택한 프로젝트로 새로운 Shortcut 생성
	        		createDialog(v, DBManager.getInstance().getProjectName(project.getId()));
	        		
	        		showDialog(newIconDialog);
	            }
			}).create();
		
		dialog.show();
		
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_p);
		
		// The grid and the screens after it show images through the loader, which must be set up
		// once before its first use. A later call keeps the first configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		// DB열기
		DBManager.getInstance().openHelper(getBaseContext());
		
		// 추가 테스트
		SampleHandler.addSample(this);
		
		// 메뉴 선택창 생성
		menuDialog = new ProjectMainMenuDialog(this, this, 0);
		// 새로운 프로젝트 생성창
		newProjectDialog = new NewProjectDialog(this, this);
		
		// 그리드뷰 어댑터 생성
		adapter = new ProjectMainAdapter(this, new ArrayList<Parcelable>() , R.layout.custom_main_grid);
		
		gridView = (GridView)this.findViewById(R.id.main_gridview_project);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		
		// 커스텀 액션바
		ImageView img = (ImageView)findViewById(R.id.custom_top_bar_btn_2);
		img.setImageResource(R.drawable.custom_action_bar_btn_plus);
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(this);
		
		TextView txt = (TextView)findViewById(R.id.custom_top_bar_txt_title);
		txt.setText("Project Gallery");
		
		
		// The adapter must already exist here.
		updateProject(DBManager.getInstance().getMainProject());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		showDialog(newProjectDialog);
	    // Opens the new-project dialog instead of a menu. Returning false keeps the options menu
	    // from showing.
	    return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		log.d("Main 종료 - 모든 전역 변수 null");
		
		// DB닫기
		DBManager.getInstance().closeHelper();
		
		adapter = null;
		menuDialog = null;
		newProjectDialog = null;
		
		System.gc();
	}

	@Override
	public void process(int id) {
	}

	@Override
	public void process(Object var, int id) {
		// 실행!
		closeDialog();
		
		switch (id) {
		// 프로젝트 넘기기
		case 100:
			processNewProject((String)var);
			break;
			
		case 110:
			// 새로운 UI 만들기
			processNewUI((Integer)var);
			break;
			
		case 111:
			// UI 편집
			processEditUI((Integer)var);
			break;
		case 112:
			// UI 연결
			processLinkUI((Integer)var);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 새로운 프로젝트를 생성하는 함수
	 */
	private void processNewProject(String name){
		// A null name means the dialog was cancelled.
		if(name != null){
			MokupProject project = DBManager.getInstance().addMainProject(name);
			
			log.d(project + "");
			
			// An id of -1 means the insert failed, and the grid is left untouched.
			if(project.getId() == -1){
				showShortToast("Add Failed");
				
			}else{
				adapter.addData(project);
				adapter.notifyDataSetChanged();
			}
			
		}else{
			// 널값이라면
			showShortToast("Cancle Complete.");
		}
	}
	
	/**
	 * 새로운 UI를 만드는 함수
	 */
	private void processNewUI(int projectId){
		// 인스턴스 생성..
		MokupUI data = DBManager.getInstance().addProjectUI(projectId, "");
		
		// An inherent id of -1 means the UI row was not added.
		if(data.getInherentId() == -1){
			showShortToast("Add Failed");
			
		}else{
			Intent intent = new Intent(this, UIDetailActivity.class);
			
			// Mode 1 is passed for a new UI. Request code 100 sends the result to
			// onActivityResult.
			intent.putExtra("mode", 1);
			intent.putExtra("data", data);
			
			startActivityForResult(intent, 100);
		}
	}
	
	/**
	 * 프로젝트 수정을 맡아주는 함수
	 */
	private void processEditUI(int projectId){
		// UI 리스트 보여주기
		startUIListActivity(1, projectId);
	}
	
	private void processLinkUI(int projectId){
		// UI 리스트 보여주기
		startUIListActivity(2, projectId);
	}
	
	/**
	 * Mode 1 opens the list for editing and mode 2 for linking. Both use request code 101.
	 */
	private void startUIListActivity(int mode, int projectId){
		Intent intent = new Intent(this, UIListActivity.class);
		
		// 여기서 프로젝트 아이디를 보내주자!
		intent.putParcelableArrayListExtra("data", DBManager.getInstance().getProjectUI(projectId));
		intent.putExtra("mode", mode);
		intent.putExtra("projectId", projectId);
		
		startActivityForResult(intent, 101);
	}
	
	/**
	 * 프로젝트를 어댑터에 넣어주자
	 * @param projects
	 */
	private void updateProject(ArrayList<MokupProject> projects){
		// An empty result keeps the empty list the adapter was created with.
		if(projects.size() != 0){
			adapter.setData((ArrayList<Parcelable>) setItems(projects));
			adapter.notifyDataSetChanged();
		}
	}
 	
	/**
	 * Sets the items.
	 * 
	 * @param var
	 *            the var
	 * @return the list< parcelable>
	 */
	private List<Parcelable> setItems(Object var) {
		// Only MokupProject entries are kept. A non-list or null argument gives an empty list.
		List<Parcelable> items = new ArrayList<Parcelable>();
		
		if (var instanceof List) {
			for (int i = 0; i < ((List<Object>) var).size(); i++) {
				Object item = ((List<Object>) var).get(i);

				if (item instanceof MokupProject) {
					items.add((MokupProject) item);
				}
			}
			return items;
		}
		
		return items;
	}

	/**
	 * 프로젝트를 지워주는 함수
	 * @param project
	 * @param position
	 */
	private void delProject(final MokupProject project, final int position){
		// 씨레드 시작
		pDialog = showPDialog(pDialog, "Please Wait.....");
		
		// 어댑터 삭제
		adapter.delData(position);
		
		// The adapter item goes first, here on the UI thread; then the thread removes the DB row,
		// image file and memory-cache entry, and sends message 100. Message 100 is the only thing
		// that closes the progress dialog and notifies the grid.
		new Thread() {
			@Override
			public void run() {
				// 데이터 삭제
				DBManager.getInstance().delMainProject(project.getId());
				
				// 메인 이미지 삭제
				File file = new File(ImageHandler.getProjetImagePath(project.getId()));
				// The boolean result is ignored, so a missing image file does not stop the delete.
				file.delete();
				
				// 결과가 나오면 메모리 캐시도 삭제해주자
				MemoryCacheUtils.removeFromCache(ImageHandler.getProjectImageUriPath(project.getId()) , ImageLoader.getInstance().getMemoryCache());
			    
				// 핸들러에 메세지 보내고 종료
				handler.sendEmptyMessage(100);
				
				log.d("-----------------수행---------------");
			}
			
		}.start();
		
		
	}
	
	/**
	 * 프로젝트를 복제해주는 함수
	 * @param project
	 */
	private void copyProject(final MokupProject project){
		// 씨레드 시작
		pDialog = showPDialog(pDialog, "Please Wait.....");
		
		// Copies the project row first, because its new id names the copied image and owns the
		// copied UI rows. Each UI row is copied with its image, and message 100 is sent only after
		// all of them.
		new Thread() {
			@Override
			public void run() {
				int id = project.getId();
				
				// 데이터 복제
				MokupProject pj = DBManager.getInstance().copyMainProject(id);
				
				// 이미지 파일 복제
				File from = new File(ImageHandler.getProjetImagePath(id));
				File to = new File(ImageHandler.getProjetImagePath(pj.getId()));
				
				ImageHandler.copyImage(from, to);
				
				// 프로젝트 안의 UI 모두 복제
				ArrayList<MokupUI> uis = DBManager.getInstance().getProjectUI(id);
				
				for(MokupUI u : uis){
					// 데이터 복제
					MokupUI copyUi = DBManager.getInstance().copyProjectUI(pj.getId(), u.getInherentId());
					
					// 이미지 파일 복제
					from = new File(ImageHandler.getUIImagePath(u));
					to = new File(ImageHandler.getUIImagePath(copyUi));
					
					// 이미지 파일 복제
					ImageHandler.copyImage(from, to);
				}
				
				// 핸들러에 메세지 보내고 종료
				handler.sendMessage(handler.obtainMessage(100, pj));
			}
			
		}.start();
	}

	/**
	 * 아이콘 만들기
	 */
	private void createDialog(final View v, String name){
		// The callback reads the project from the view again when it runs, not when the dialog is
		// built.
		newIconDialog = new NewIconDialog(this, new ICustomDialog() {
			@Override
			public void process(Object var, int id) {
				// 처리
				@SuppressWarnings("static-access")
				NewIconDialog.IconData data = (NewIconDialog.IconData)var; 
				
				log.d("수행");
				// 인텐트에 담아서 전달
				Intent shortcutIntent = new Intent(ProjectMainActivity.this, ShowUIActivity.class);
				shortcutIntent.setAction(Intent.ACTION_MAIN);
				// NEW_TASK is needed because the launcher starts this intent from outside the
				// app's task.
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				shortcutIntent.putExtra("projectId", ((MokupProject) adapter.getItem(gridView.getPositionForView(v))).getId());
				
				Intent shortcutInstallIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				shortcutInstallIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				// When false, asks the launcher not to add a second shortcut with the same name
				// and intent.
				shortcutInstallIntent.putExtra("duplicate", false); // 중복 생성 방지
				shortcutInstallIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,  data.getLauncherName()); 
				// 아이콘 변경
				shortcutInstallIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(ProjectMainActivity.this, data.getLauncherId()));
				
				// 인텐트 보내기
				sendBroadcast(shortcutInstallIntent);
			}

			@Override
			public void process(int id) {
				
			}
		}, name);
	}
	
	
}
