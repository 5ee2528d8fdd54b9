/*
 * Contract for saved projects, their UI screens and the elements on each screen. Projects are
 * keyed by project id and screens by UI id. Images, texts, link images and custom images each have
 * get, add and update methods keyed by UI id, plus a delete method that takes record ids.
 */
package org.elrinex.mookup.database;

import android.database.SQLException;

import java.util.ArrayList;
import java.util.LinkedList;

import org.elrinex.mookup.project.MokupProject;
import org.elrinex.mookup.ui.MokupCustomImage;
import org.elrinex.mookup.ui.MokupImage;
import org.elrinex.mookup.ui.MokupText;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.linkui.MokupLinkImage;

public interface IDBManager {

	public ArrayList<MokupProject> getMainProject();
	
	public MokupProject addMainProject(String name);
	
	/**
	 * Two overloads exist: this one takes only a name, the other also a background id.
	 */
	public MokupUI addProjectUI(int projectId,String name);
	
	public String getProjectName(int projectId);
	
	public ArrayList<MokupUI> getProjectUI(int projectId);
	
	public int getBackground(int uiId);

	public long updateBackground(int uiId,int background);

	public ArrayList<MokupImage> getImage(int uiId);
	
	/**
	 * Every item in the list is added under the single given UI id.
	 */
	public long addImage(int uiId,LinkedList<MokupImage> imgList);
	
	public boolean updateImage(int uiId,LinkedList<MokupImage> imgList);

	/**
	 * Takes record ids, not a UI id, so removals need no screen.
	 */
	public int deleteImage(ArrayList<Integer> removeIdList);
	
	public ArrayList<MokupText> getText(int uiId);

	public long addText(int uiId,LinkedList<MokupText> txt);

	public boolean updateText(int uiId,LinkedList<MokupText> txt);

	public int deleteText(ArrayList<Integer> removeIdList);

	public ArrayList<MokupLinkImage> getLinkImage(int uiId);
	
	public long addLinkImage(int uiId,LinkedList<MokupLinkImage> linkImage);
	
	public long updateLinkImage(int uiId,LinkedList<MokupLinkImage> linkImage);

	public int deleteLinkImage(ArrayList<Integer> removeIdList);

	public int getStartUiId(int mainProjectId);
	
	public boolean delMainProject(int mainProjectId);
	
	public MokupProject copyMainProject(int mainProjectId);
	
	public boolean delProjectUI(int uiId);
	
	public MokupUI addProjectUI(int projectId,int backgroundId,String name);
	
	public MokupUI copyProjectUI(int projectId,int uiId);
	
	/**
	 * Unlike the two-argument form, this one also carries a path string.
	 */
	public long updateBackground(int uiId,int background,String path);

	/**
	 * May throw the unchecked android.database.SQLException, which callers need not declare.
	 */
	public void addCustomBg(int uiId,String path) throws SQLException;
	
	public String getCustomBg(int uiId);
	
	public ArrayList<MokupCustomImage> getCustomImage(int uiId);
	
	public long addCustomImage(int uiId,LinkedList<MokupCustomImage> imgList);
	
	public long updateCustomImage(int uiId,LinkedList<MokupCustomImage> imgList);
	
	/**
	 * Takes a LinkedList of ids, not the ArrayList the other delete methods use.
	 */
	public int deleteCustomImage(LinkedList<Integer> removeIdList);
}
