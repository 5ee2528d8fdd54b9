package org.elrinex.mookup.project;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.elrinex.mookup.BaseDialog;
import org.elrinex.mookup.ICustomDialog;
import org.elrinex.mookup.R;

/**
 * Menu for one project. Each button sends the project id as an Integer with code 110, 111 or 112,
 * and the receiver casts var back to Integer.
 */
public class ProjectMainMenuDialog extends BaseDialog implements View.OnClickListener {
	private ICustomDialog iCustomDialogInterface;
	// 선택된 프로젝트 Id
	private int projectId;
	
	/** UI를 생성해주는 옵션의 버튼 모음 */
	private int[] resBtnId = {R.id.dialog_menu_main_btn_newui, R.id.dialog_menu_main_btn_editui, R.id.dialog_menu_main_btn_linkui};

	public ProjectMainMenuDialog(Context context, ICustomDialog iCustomDialogInterface, int projectId){
		super(context);
		
		this.iCustomDialogInterface = iCustomDialogInterface;
		this.projectId = projectId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_menu_main);
		
		// 클릭 이벤트 걸어주기
		for(int i : resBtnId){
			this.findViewById(i).setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 새로운 UI만들기
		case R.id.dialog_menu_main_btn_newui:
			// 프로젝트 Id 보내주기
			putBtnNewUI();
			break;
		// UI 편집
		case R.id.dialog_menu_main_btn_editui:
			// 프로젝트 Id 보내주기
			putBtnEditUI();
			break;
			
		case R.id.dialog_menu_main_btn_linkui:
			// 프로젝트 Id 보내주기
			putBtnLinkUI();
			break;
		default:
			break;
		}
	}
	
	/**
	 * New UI 넘기기
	 * MokupProjectUI -> ProjectId 리턴
	 */
	private void putBtnNewUI(){
		// UI 생성~
		iCustomDialogInterface.process(Integer.valueOf(projectId), 110);
	}
	
	/**
	 * Edit UI 넘기기
	 * MokupProjectUI
	 */
	private void putBtnEditUI(){
		// 프로젝트 Id 편집
		iCustomDialogInterface.process(Integer.valueOf(projectId), 111);
	}
	
	private void putBtnLinkUI(){
		// 프로젝트 UI 연결
		iCustomDialogInterface.process(Integer.valueOf(projectId), 112);
	}
	
	public int getProjectId() {
		return projectId;
	}

	/**
	 * The dialog is reused and built with id 0, so this must be called before each show.
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	
	
}
