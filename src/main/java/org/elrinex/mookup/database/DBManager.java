/*
 * Gives the database layer one shared instance. Each public method forwards to the DBHandler
 * method with the same name and parameters and adds no logic of its own, so DBHandler sets every
 * result and exception. Callers reach all operations of IDBManager through getInstance.
 */
package org.elrinex.mookup.database;

import android.content.Context;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.LinkedList;

import org.elrinex.mookup.project.MokupProject;
import org.elrinex.mookup.ui.MokupCustomImage;
import org.elrinex.mookup.ui.MokupImage;
import org.elrinex.mookup.ui.MokupText;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.linkui.MokupLinkImage;

public class DBManager extends DBHandler implements IDBManager{


	/**
	 * Created eagerly when the class loads, so getInstance never returns null and no Context is
	 * used until openHelper is called.
	 */
	private static DBManager instance=new DBManager();


	public static DBManager getInstance(){
		return instance;
	}
	
	
	public ArrayList<MokupProject> getMainProject(){
		return super.getMainProject();
	}
	
	public MokupProject addMainProject(String name){
		return super.addMainProject(name);
	}
	/**
	 * This overload takes no background id, while the one taking projectId, backgroundId and name
	 * forwards the id to DBHandler as well.
	 */
	public MokupUI addProjectUI(int projectId,String name){
		return super.addProjectUI(projectId,name);
	}
	public ArrayList<MokupUI> getProjectUI(int projectId){
		return super.getProjectUI(projectId);
	}
	public int getBackground(int uiId){
		return super.getBackground(uiId);
	}
	/**
	 * The form with a path string passes that path to DBHandler too, while this one sends only the
	 * background id.
	 */
	public long updateBackground(int uiId,int background){
		return super.updateBackground(uiId,background);
	}

	public ArrayList<MokupImage> getImage(int uiId){
		return super.getImage(uiId);
	}
	public long addImage(int uiId,LinkedList<MokupImage> imgList){
		return super.addImage(uiId,imgList);
	}
	public boolean updateImage(int uiId,LinkedList<MokupImage> imgList){
		return super.updateImage(uiId,imgList);
	}
	/**
	 * Takes record ids rather than a UI id, so rows from several screens can go in one call.
	 */
	public int deleteImage(ArrayList<Integer> removeIdList){
		return super.deleteImage(removeIdList);
	}
	
	public ArrayList<MokupText> getText(int uiId){
		return super.getText(uiId);
	}
	public long addText(int uiId,LinkedList<MokupText> txt){
		return super.addText(uiId,txt);
	}
	public boolean updateText(int uiId,LinkedList<MokupText> txt){
		return super.updateText(uiId,txt);
	}
	public int deleteText(ArrayList<Integer> removeIdList){
		return super.deleteText(removeIdList);
	}
	
	public ArrayList<MokupLinkImage> getLinkImage(int uiId){
		return super.getLinkImage(uiId);
	}
	public long addLinkImage(int uiId,LinkedList<MokupLinkImage> linkImage){
		return super.addLinkImage(uiId,linkImage);
	}
	public long updateLinkImage(int uiId,LinkedList<MokupLinkImage> linkImage){
		return super.updateLinkImage(uiId,linkImage);
	}
	public int deleteLinkImage(ArrayList<Integer> removeIdList){
		return super.deleteLinkImage(removeIdList);
	}

	public int getStartUiId(int mainProjectId){
		return super.getStartUiId(mainProjectId);
	}
	
	/**
	 * The Context goes straight to DBHandler; closeHelper is the matching public call.
	 */
	public void openHelper(Context context){
		super.openHelper(context);
	}
	
	
	public boolean delMainProject(int mainProjectId){
		return super.delMainProject(mainProjectId);
	}
	
	public MokupProject copyMainProject(int mainProjectId){
		return super.copyMainProject(mainProjectId);
	}
	
	public boolean delProjectUI(int uiId){
		return super.delProjectUI(uiId);
	}
	
	
	public String getProjectName(int projectId){
		return super.getProjectName(projectId);
	}
	
	public MokupUI addProjectUI(int projectId,int backgroundId,String name){
		return super.addProjectUI(projectId,backgroundId,name);
	}
	
	
	public MokupUI copyProjectUI(int projectId,int uiId){
		return super.copyProjectUI(projectId,uiId);
	}
	
	public long updateBackground(int uiId,int background,String path){
		return super.updateBackground(uiId,background,path);
	}


	/**
	 * android.database.SQLException is unchecked, so the throws clause does not force callers to
	 * catch it.
	 */
	public void addCustomBg(int uiId,String path) throws SQLException{
		super.addCustomBg(uiId,path);
	}
	
	/**
	 * ActivityHandler reads this string as a content URI for background 30 and as a file path for
	 * background 31.
	 */
	public String getCustomBg(int uiId){
		return super.getCustomBg(uiId);
	}
	public ArrayList<MokupCustomImage> getCustomImage(int uiId){
		return super.getCustomImage(uiId);
	}
	
	public long addCustomImage(int uiId,LinkedList<MokupCustomImage> imgList){
		return super.addCustomImage(uiId,imgList);
	}
	
	public long updateCustomImage(int uiId,LinkedList<MokupCustomImage> imgList){
		return super.updateCustomImage(uiId,imgList);
	}
	
	/**
	 * Unlike the other delete methods, this one takes a LinkedList of ids, so an ArrayList built
	 * for them does not fit here.
	 */
	public int deleteCustomImage(LinkedList<Integer> removeIdList){
		return super.deleteCustomImage(removeIdList);
	}
	
	/**
	 * Kept protected and absent from IDBManager, so only this package and subclasses can call it.
	 */
	protected void openDB() throws SQLException {
		super.openDB();
	}

	public void closeHelper(){
		super.closeHelper();
	}
	

}
