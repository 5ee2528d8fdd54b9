/*
 * Stores mockup projects, their UI screens and each screen's elements (images, custom images, link
 * images, texts and an optional custom background path) in an Android SQLite database. Every
 * method works on the one shared `db` field, so openHelper must run before any other call;
 * otherwise `db` or `helper` is null and the call fails with a NullPointerException, which the
 * SQLException handlers do not catch. Reads build model objects from cursor columns. Batch writes
 * wrap a whole list in one transaction. Deleting a project or screen removes child rows by hand
 * through delUI. Database errors are logged and swallowed, so callers see null, 0, false, an empty
 * string or a partly filled object instead of an exception.
 */
package org.elrinex.mookup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.elrinex.mookup.database.helper.DatabaseHelper;
import org.elrinex.mookup.project.MokupProject;
import org.elrinex.mookup.ui.MokupCustomImage;
import org.elrinex.mookup.ui.MokupImage;
import org.elrinex.mookup.ui.MokupText;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.linkui.MokupLinkImage;
import org.elrinex.mookup.util.LogManager;

public class DBHandler implements IDBHandler {
  private static LogManager log = LogManager.getInstance(DBHandler.class.getSimpleName());
  /**
   * Created lazily by openHelper and kept after closeHelper, so a later openHelper reuses the same
   * instance.
   */
  private DatabaseHelper helper;
  /**
   * Single connection shared by every method; null until openDB runs and reopened by openDB only
   * when null or closed.
   */
  private SQLiteDatabase db;

  /**
   * Lists every project ordered by the date column, so oldest first. Returns an empty list when
   * there are no rows, and null if the query throws, because the list is only created after the
   * query succeeds.
   */
  @Override
  public ArrayList<MokupProject> getMainProject() {
    Cursor c = null;
    ArrayList<MokupProject> data = null;
    try {
      c = db.query("project", null, null, null, null, null,
          "date");
      data = new ArrayList<MokupProject>();

      while (c.moveToNext()) {
        // Columns are read by position, so this depends on the project table's column order
        // matching the MokupProject (int, String, long) constructor.
        data.add(new MokupProject(c.getInt(0), c.getString(1), c.getLong(2)));
      }
    } catch (SQLException e) {
      log.e("getMainProject Error : " + e);
    } finally {
      closeCursor(c);
    }

    return data;
  }

  /**
   * 메인 프로젝트를 추가 함.
   * 
   * @param text 추가할 프로젝트명.
   * @return MokupProject 추가된 결과를 리턴함.
   */
  @Override
  public MokupProject addMainProject(String text) {
    // The item is created before the insert, so a failed insert returns a default-filled object
    // rather than null.
    MokupProject item = null;
    try {
      item = new MokupProject();

      // Current epoch milliseconds, the value getMainProject and getProjectUI sort by.
      long dateTime = GregorianCalendar.getInstance().getTimeInMillis();
      ContentValues cv = new ContentValues();
      cv.put("name", text);
      cv.put("date", dateTime);
      // Unlike insert, insertOrThrow raises SQLException on failure, which sends control to the
      // catch below and skips the setters.
      long id = db.insertOrThrow("project", null, cv);

      item.setName(text);
      item.setId((int) id);
      item.setDateTime(dateTime);

      log.d(cv.toString());
      log.d("id : " + id);
    } catch (SQLException e) {
      log.e("addMainProject Error : " + e);
    }

    return item;
  }

  /**
   * Inserts a screen with background_id 1 and returns a MokupUI whose id is the screen's 1-based
   * count in the project, while inherentId holds the real row id that child tables key on.
   */
  @Override
  public MokupUI addProjectUI(int nProjectId, String ui_name) {
    MokupUI item = null;
    Cursor c = null;

    try {
      item = new MokupUI();

      long dateTime = GregorianCalendar.getInstance().getTimeInMillis();
      ContentValues cv = new ContentValues();

      cv.put("name", ui_name);
      cv.put("project_id", nProjectId);
      cv.put("background_id", 1);
      cv.put("date", dateTime);

      long id = db.insertOrThrow("ui", null, cv);
      
      // The count runs after the insert, so it includes the new row. A project that already had 2
      // screens yields 3 here, while the row id could be any value, such as 17.
      c = db.rawQuery("SELECT count(id) FROM ui WHERE project_id = " + nProjectId, null);
      // An aggregate query always returns exactly one row, so the cursor is moved onto it before
      // reading column 0.
      c.moveToNext();

      item.setId(c.getInt(0));
      item.setInherentId((int) id);
      item.setProjectId(nProjectId);
      item.setDateTime(dateTime);
      item.setName("");
    } catch (SQLException e) {
      log.e("addProjectUI Error : " + e);
    } finally{
      closeCursor(c);
    }
    return item;
  }

  /**
   * Removes each screen of the project through delUI, which clears its child tables, and then
   * removes the project row itself. It returns false whether or not the deletes succeed.
   */
  @Override
  public boolean delMainProject(int id) {
    Cursor c = null;
    try {
      c = db.query("ui", new String[] {
          "id"
      }, "project_id = ?", new String[] {
          String.valueOf(id)
      }, null, null, "date");

      while (c.moveToNext()) {
        delUI(c.getInt(0));
      }
      // Runs after the screen loop, so the project row is only removed once its screens have been
      // processed.
      db.delete("project", "id = ?", new String[] {
        String.valueOf(id)
      });
    } catch (SQLException e) {
      log.e("delMainProject Error : " + e);
    } finally {
      closeCursor(c);
    }

    return false;
  }

  /**
   * Duplicates only the project's name, by way of addMainProject, which also gives the copy a new
   * id and the current date. The screens are not copied here. Returns null when no project has
   * that id.
   */
  @Override
  public MokupProject copyMainProject(int id) {
    Cursor c = null;
    MokupProject item = null;
    try {
      c = db.query("project", new String[] {
        "name"
      }, "id = ?", new String[] {
        String.valueOf(id)
      }, null, null, null, null);

      while (c.moveToNext()) {
        item = addMainProject(c.getString(0));
      }
    } catch (SQLException e) {
      log.e("copyMainProject Error : " + e);
    } finally {
      closeCursor(c);
    }

    return item;
  }

  /**
   * Delegates to delUI and logs any SQLException. It always returns false.
   */
  @Override
  public boolean delProjectUI(int nUiId) {
    try {
      delUI(nUiId);
    } catch (SQLException e) {
      log.e("delProjectUI Error : " + e);
    }

    return false;
  }

  /**
   * Returns the name of the project with this id, or null when the row is missing or the query
   * fails.
   */
  @Override
  public String getProjectName(int id) {
    Cursor c = null;
    try {
      c = db.query("project", new String[] {
        "name"
      }, "id = ?", new String[] {
        String.valueOf(id)
      }, null, null, null);

      if (c.moveToNext())
        return c.getString(0);

    } catch (SQLException e) {
      log.e("getProjectName Error : " + e);
    } finally {
      closeCursor(c);
    }

    return null;
  }

  /**
   * Same as the two-argument addProjectUI, except the background id is supplied instead of fixed
   * at 1. copyProjectUI uses it to keep the source screen's background.
   */
  @Override
  public MokupUI addProjectUI(int nProjectId, int nBgId, String sUiName) {
    MokupUI item = null;
    Cursor c = null;

    try {
      item = new MokupUI();

      long dateTime = GregorianCalendar.getInstance().getTimeInMillis();
      ContentValues cv = new ContentValues();

      cv.put("name", sUiName);
      cv.put("project_id", nProjectId);
      cv.put("background_id", nBgId);
      cv.put("date", dateTime);

      long id = db.insertOrThrow("ui", null, cv);
      
      c = db.rawQuery("SELECT count(id) FROM ui WHERE project_id = " + nProjectId, null);
      c.moveToNext();
      
      item.setId(c.getInt(0));
      item.setInherentId((int) id);
      item.setProjectId(nProjectId);
      item.setDateTime(dateTime);
      item.setName("");
    } catch (SQLException e) {
      log.e("addProjectUI Error : " + e);
    } finally{
      closeCursor(c);
    }
    return item;
  }

  /**
   * UI를 삭제.
   * 
   * @param nUIId 삭제할 UI를 id를 전달.
   * @return boolean
   * @throws SQLException
   */
  private boolean delUI(int nUIId) throws SQLException {
    String _nUiId = String.valueOf(nUIId);

    // 이미지 정보가 있다면 모두 삭제 수행
    db.delete("image", "ui_id = ?", new String[] {
      _nUiId
    });
    
    // 사용자 이미지 정보가 있다면 모두 삭제 수행
    db.delete("custom_image", "ui_id = ?", new String[] {
      _nUiId
    });

    // 링크이미지 정보가 있다면 모두 삭제 수행
    db.delete("link", "ui_id = ?", new String[] {
      _nUiId
    });

    // 텍스트 정보가 있다면 모두 삭제 수행
    db.delete("text", "ui_id = ?", new String[] {
      _nUiId
    });

    // 배경 정보가 있다면 모두 삭제 수행
    db.delete("back", "ui_id = ?", new String[] {
      _nUiId
    });

    // UI삭제.
    db.delete("ui", "id = ?", new String[] {
      _nUiId
    });
    return false;
  }

  /**
   * Lists a project's screens ordered by date. The third constructor argument is a running index
   * starting at 1, so the first screen gets 1, the second 2, and so on. The other values are read
   * by column position.
   */
  @Override
  public ArrayList<MokupUI> getProjectUI(int id) {
    Cursor c = null;
    ArrayList<MokupUI> data = null;
    try {
      c = db.query("ui", null, "project_id = ?", new String[] {
        String.valueOf(id)
      }, null, null, "date");
      data = new ArrayList<MokupUI>();

      // Used only as a local counter; getAndIncrement yields 1, 2, 3 in row order.
      AtomicInteger index = new AtomicInteger(1);
      while (c.moveToNext()) {
        data.add(new MokupUI(c.getInt(0), c.getString(1), index.getAndIncrement(), c.getInt(2), c.getInt(3),
            c.getLong(4)));
      }
    } catch (SQLException e) {
      log.e("getProjectUI Error : " + e);
    } finally {
      closeCursor(c);
    }

    return data;
  }

  /**
   * Creates a new screen in nProjectId with the source screen's background id and an empty name.
   * It then copies the custom background row, if one exists, and every text, image, custom image
   * and link image row. The copied rows are keyed by the new screen's inherentId, the row id, not
   * by its count-based id.
   */
  @Override
  public MokupUI copyProjectUI(int nProjectId, int nUiId) {
    // getBackground returns 0 when the source screen is missing, so the new screen then gets
    // background_id 0.
    MokupUI addUI = addProjectUI(nProjectId, getBackground(nUiId), "");
    
    if(existCustomBg(nUiId)){
      ContentValues cv = new ContentValues();
      cv.put("ui_id", addUI.getInherentId());
      cv.put("path", getCustomBg(nUiId));
      
      db.insert("back", null, cv);
    }
    
    ArrayList<MokupCustomImage> cImg = getCustomImage(nUiId);
    ArrayList<MokupImage> img = getImage(nUiId);
    ArrayList<MokupLinkImage> link = getLinkImage(nUiId);
    ArrayList<MokupText> txt = getText(nUiId);

    // Each add method takes a LinkedList, so the fetched ArrayLists are copied into one. Each add
    // runs in its own transaction.
    addText(addUI.getInherentId(), new LinkedList<MokupText>(txt));
    addImage(addUI.getInherentId(), new LinkedList<MokupImage>(img));
    addCustomImage(addUI.getInherentId(), new LinkedList<MokupCustomImage>(cImg));
    addLinkImage(addUI.getInherentId(), new LinkedList<MokupLinkImage>(link));

    return addUI;
  }

  /**
   * Returns the screen's background_id, or 0 when no row matches or the query fails.
   */
  @Override
  public int getBackground(int nUiId) {
    Cursor c = null;
    int result = 0;

    try {
      c = db.query("ui", new String[] {
          "background_id"
      }, "id = ?", new String[] {String.valueOf(nUiId)}, null, null, null);

      if (c.moveToNext()) {
        result = c.getInt(0);
      }
    } catch (SQLException e) {
      log.e("getBackground Error : " + e);
    } finally {
      closeCursor(c);
    }
    return result;
  }

  /**
   * Switches a screen to a preset background. Any custom background row is deleted so that it no
   * longer applies. Always returns 0.
   */
  @Override
  public long updateBackground(int nUiId, int nBgId) {
    try {
      ContentValues cv = new ContentValues();
      cv.put("background_id", nBgId);
      
      db.update("ui", cv, "id = ?", new String[]{String.valueOf(nUiId)});
      
      if(existCustomBg(nUiId))
        db.delete("back", "ui_id = ?", new String[] {String.valueOf(nUiId)});
    } catch (SQLException e) {
      log.e("updateBackground Error : " + e);
    }
    
    return 0;
  }

  /**
   * Sets the background id and then stores sPath as the custom background: the existing back row
   * is updated if there is one, otherwise a new row is inserted. Always returns 0.
   */
  @Override
  public long updateBackground(int nUiId, int nBgId, String sPath) {
    try {
      // Ensures the connection is open before the update. Here openDB is called inside the method,
      // unlike most other methods.
      openDB();
      ContentValues cv = new ContentValues();
      cv.put("background_id", nBgId);
      
      db.update("ui", cv, "id = ?", new String[]{String.valueOf(nUiId)});
      
      if(existCustomBg(nUiId)){
        updateCustomBg(nUiId, sPath);
        log.d("update path : "+sPath);
      } else {
        log.d("ui ID : "+nUiId);
        addCustomBg(nUiId, sPath);
        log.d("INSERT CustomBg 수행 : "+sPath);
      }
        
    } catch (SQLException e) {
      log.e("updateBackground Error : " + e);
    }
    
    return 0;
  }

  /**
   * Uses insert rather than insertOrThrow, so a failed insert returns -1 internally and no
   * exception is raised for it.
   */
  @Override
  public void addCustomBg(int uiID, String sPath) throws SQLException {
    ContentValues cv = new ContentValues();
    cv.put("path", sPath);
    cv.put("ui_id", uiID);

    db.insert("back", null, cv);
  }

  /**
   * Rewrites the path on every back row for this screen.
   */
  private void updateCustomBg(int uiID, String sPath) throws SQLException {
    ContentValues cv = new ContentValues();
    cv.put("path", sPath);
    
    db.update("back", cv, "ui_id = ?", new String[]{String.valueOf(uiID)});
  }

  /**
   * True when at least one back row references the screen. False when there is none or the query
   * throws.
   */
  private boolean existCustomBg(int uiID) {
    Cursor c = null;
    try {
      c = db.query("back", new String[] {"id"}, "ui_id = ?",
          new String[] { String.valueOf(uiID) }, null, null, null);

      if (c.moveToNext())
        return true;
    } catch (SQLException e) {
      log.e("existCustomBg Error : " + e);
    } finally {
      closeCursor(c);
    }

    return false;
  }

  /**
   * Returns the path of the first back row for the screen, or an empty string when there is none.
   */
  @Override
  public String getCustomBg(int uiID){
    Cursor c = null;
    
    log.d("ui ID : "+uiID);
    
    try {
      c = db.query("back", new String[] {"path"}, "ui_id = ?",
          new String[] { String.valueOf(uiID) }, null, null, null);

      if (c.moveToNext())
        return c.getString(0);
    } catch (SQLException e) {
      log.e("existCustomBg Error : " + e);
    } finally {
      closeCursor(c);
    }
    
    return "";
  }
  
  /**
   * Calls openDB first, then builds one MokupImage per image row for the screen. It reads by
   * position, using column 0 and columns 2 to 6 and skipping column 1.
   */
  @Override
  public ArrayList<MokupImage> getImage(int nUiId) {
    Cursor c = null;
    ArrayList<MokupImage> imageList = null;
    try {
      openDB();
      imageList = new ArrayList<MokupImage>();

      c = db.query("image", null, "ui_id = ?", new String[] {
        String.valueOf(nUiId)
      }, null, null, null);

      while (c.moveToNext()) {
        imageList.add(new MokupImage(c.getInt(0), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6)));
      }
    } catch (SQLException e) {
      log.e("getImage Error : " + e);
    } finally {
      closeCursor(c);
    }

    return imageList;
  }

  /**
   * Inserts every image in one transaction. If any insert throws, setTransactionSuccessful is
   * skipped, so endTransaction rolls back all inserts from this call. An empty list commits
   * nothing. Always returns 0.
   */
  @Override
  public long addImage(int nUiId, LinkedList<MokupImage> imgList) {
    try {
      db.beginTransaction();
      for (MokupImage con : imgList) {
        ContentValues cv = new ContentValues();

        log.d("addSrc : " + con.getResId());

        cv.put("ui_id", nUiId);
        cv.put("src", con.getResId());
        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());

        db.insertOrThrow("image", null, cv);
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("addImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    return 0;
  }

  /**
   * Updates rows that match both the screen id and the element id, so an id belonging to another
   * screen changes nothing. Rows that match nothing are skipped without error. Returns true after
   * a commit and false after an SQLException.
   */
  @Override
  public boolean updateImage(int nUiId, LinkedList<MokupImage> imgList) {
    try {
      db.beginTransaction();
      for (MokupImage con : imgList) {
        ContentValues cv = new ContentValues();

        cv.put("src", con.getResId());
        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());

        log.d("update ID : " + con.getId());

        db.update("image", cv, "ui_id = ? and id = ?", new String[] {
            String.valueOf(nUiId), String.valueOf(con.getId())
        });
      }
      db.setTransactionSuccessful();
      // The finally block still runs, so endTransaction commits before true is returned.
      return true;
    } catch (SQLException e) {
      log.e("updateImage Error : " + e);
    } finally {
      db.endTransaction();
    }

    return false;
  }

  /**
   * Deletes image rows by id alone, without checking the screen, all in one transaction. The
   * result is only the affected-row count of the last delete. For ids [4, 9] where only 4 exists,
   * it returns 0. An empty list also returns 0.
   */
  @Override
  public int deleteImage(ArrayList<Integer> deleteIdList) {
    int resultId = 0;
    try {
      db.beginTransaction();
      for (int id : deleteIdList) {
        resultId = db.delete("image", "id = ?", new String[] {
          String.valueOf(id)
        });
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("deleteImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    return resultId;
  }

  /**
   * Builds one MokupText per text row: column 0 as id, column 2 as the string, and columns 3 to 7
   * as ints, in positional order.
   */
  @Override
  public ArrayList<MokupText> getText(int nUiId) {
    Cursor c = null;
    ArrayList<MokupText> txtList = null;
    try {
      txtList = new ArrayList<MokupText>();

      c = db.query("text", null, "ui_id = ?", new String[] {
        String.valueOf(nUiId)
      }, null, null, null);

      while (c.moveToNext()) {
        txtList.add(new MokupText(c.getInt(0), c.getString(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6), c
            .getInt(7)));
      }
    } catch (SQLException e) {
      log.e("getImage Error : " + e);
    } finally {
      closeCursor(c);
    }

    return txtList;
  }

  /**
   * Inserts all texts for the screen in one transaction that rolls back entirely if any insert
   * throws. Always returns 0.
   */
  @Override
  public long addText(int nUiId, LinkedList<MokupText> txtList) {
    try {
      db.beginTransaction();
      for (MokupText con : txtList) {
        ContentValues cv = new ContentValues();

        log.d("addText : " + con.getText());

        cv.put("ui_id", nUiId);
        cv.put("text", con.getText());
        cv.put("color", con.getColor());
        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());

        db.insertOrThrow("text", null, cv);
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("addText Error : " + e);
    } finally {
      db.endTransaction();
    }
    return 0;
  }

  /**
   * Same matching rule as updateImage: both ui_id and id must match. Returns true only when the
   * transaction commits.
   */
  @Override
  public boolean updateText(int nUiId, LinkedList<MokupText> txtList) {
    try {
      db.beginTransaction();
      for (MokupText con : txtList) {
        ContentValues cv = new ContentValues();

        cv.put("text", con.getText());
        cv.put("color", con.getColor());
        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());

        log.d("update ID : " + con.getId());

        db.update("text", cv, "ui_id = ? and id = ?", new String[] {
            String.valueOf(nUiId), String.valueOf(con.getId())
        });
      }
      db.setTransactionSuccessful();
      return true;
    } catch (SQLException e) {
      log.e("updateText Error : " + e);
    } finally {
      db.endTransaction();
    }

    return false;
  }

  /**
   * Same behaviour as deleteImage, but for the text table: it returns only the last delete's
   * affected-row count.
   */
  @Override
  public int deleteText(ArrayList<Integer> deleteIdList) {
    int resultId = 0;
    try {
      db.beginTransaction();
      for (int id : deleteIdList) {
        resultId = db.delete("text", "id = ?", new String[] {
          String.valueOf(id)
        });
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("deleteImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    return resultId;
  }

  /**
   * Builds one MokupLinkImage per link row from column 0 and columns 2 to 7. Column 1 is only
   * logged.
   */
  @Override
  public ArrayList<MokupLinkImage> getLinkImage(int nUiId) {
    Cursor c = null;
    ArrayList<MokupLinkImage> data = null;

    try {
      c = db.query("link", null, "ui_id = ?", new String[] {
        String.valueOf(nUiId)
      }, null, null, null);
      data = new ArrayList<MokupLinkImage>();

      while (c.moveToNext()) {
        log.d(c.getInt(1)+"");
        data.add(new MokupLinkImage(c.getInt(0), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6), c
            .getInt(7)));
      }
    } catch (SQLException e) {
      log.e("getLinkImage : " + e);
    } finally {
      closeCursor(c);
    }

    return data;
  }

  /**
   * Inserts link areas with their target screen id and transition id in one transaction that rolls
   * back entirely if any insert throws. Always returns 0.
   */
  @Override
  public long addLinkImage(int nUiId, LinkedList<MokupLinkImage> _listLink) {
    try {
      db.beginTransaction();
      for (MokupLinkImage con : _listLink) {
        ContentValues cv = new ContentValues();

        cv.put("ui_id", nUiId);
        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());
        cv.put("linkui_id", con.getLinkUIId());
        cv.put("transition_id", con.getTransitionId());

        db.insertOrThrow("link", null, cv);
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("addLinkImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    return 0;
  }

  /**
   * Updates position, size, target screen and transition for rows matching both screen and element
   * id. Always returns 0.
   */
  @Override
  public long updateLinkImage(int nUiId, LinkedList<MokupLinkImage> _listLink) {
    try {
      db.beginTransaction();
      for (MokupLinkImage con : _listLink) {
        ContentValues cv = new ContentValues();

        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());
        cv.put("linkui_id", con.getLinkUIId());
        cv.put("transition_id", con.getTransitionId());

        db.update("link", cv, "ui_id = ? and id = ?", new String[] {
            String.valueOf(nUiId), String.valueOf(con.getId())
        });
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("updateLinkImage Error : " + e);
    } finally {
      db.endTransaction();
    }

    return 0;
  }

  /**
   * Returns the affected-row count of the last delete only, or 0 for an empty list.
   */
  @Override
  public int deleteLinkImage(ArrayList<Integer> deleteIdList) {
    int rowId = 0;
    try {
      db.beginTransaction();
      for (int id : deleteIdList) {
        rowId = db.delete("link", "id = ?", new String[] { String.valueOf(id)});
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("deleteLinkImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    return rowId;
  }

  /**
   * Returns the id of the earliest-dated screen in the project, or 0 when the project has no
   * screens.
   */
  @Override
  public int getStartUiId(int nProjectId) {
    Cursor c = null;
    int id = 0;

    try {
      c = db.query("ui", new String[] {"id"}, 
          "project_id = ?", new String[] {String.valueOf(nProjectId)}, null, null, "date");

      if(c.moveToFirst()){
        id = c.getInt(0);
      }
    } catch (SQLException e) {
      log.e("getStartUI Error : " + e);
    } finally {
      closeCursor(c);
    }
    return id;
  }

  /**
   * Names its columns explicitly, so the positions 0 to 5 read below follow this projection rather
   * than the table's column order.
   */
  @Override
  public ArrayList<MokupCustomImage> getCustomImage(int uiID) {
    Cursor c = null;
    ArrayList<MokupCustomImage> data = null;

    try {
      c = db.query("custom_image", new String[] {"id", "uri_path", "leftmargin",
          "topmargin", "width", "height"}, 
          "ui_id = ?", new String[] {
        String.valueOf(uiID)
      }, null, null, null);
      
      data = new ArrayList<MokupCustomImage>();

      while (c.moveToNext()) {
        MokupCustomImage img = new MokupCustomImage();
        img.setId(c.getInt(0));
        img.setImgPath(c.getString(1));
        img.setLeftMargin(c.getInt(2));
        img.setTopMargin(c.getInt(3));
        img.setWidth(c.getInt(4));
        img.setHeight(c.getInt(5));
        
        data.add(img);
      }
    } catch (SQLException e) {
      log.e("getCustomImage Error : " + e);
    } finally {
      closeCursor(c);
    }

    return data;
  }

  /**
   * Inserts custom images with their uri_path in one transaction that rolls back entirely if any
   * insert throws. Always returns 0.
   */
  @Override
  public long addCustomImage(int uiID, LinkedList<MokupCustomImage> imgList) {
    try {
      db.beginTransaction();
      for (MokupCustomImage con : imgList) {
        ContentValues cv = new ContentValues();
        
        cv.put("ui_id", uiID);
        cv.put("uri_path", con.getImgPath());
        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());
        
        db.insertOrThrow("custom_image", null, cv);
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("addCustomImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    return 0;
  }

  /**
   * Updates only ui_id (set to the same value it is matched on), position and size. uri_path is
   * left unchanged. Always returns 0.
   */
  @Override
  public long updateCustomImage(int nUiId, LinkedList<MokupCustomImage> imgList) {
    try {
      db.beginTransaction();
      for (MokupCustomImage con : imgList) {
        ContentValues cv = new ContentValues();
        
        cv.put("ui_id", nUiId);
        cv.put("leftmargin", con.getLeftMargin());
        cv.put("topmargin", con.getTopMargin());
        cv.put("width", con.getWidth());
        cv.put("height", con.getHeight());
  
        db.update("custom_image", cv, "ui_id = ? and id = ?", new String[] {
            String.valueOf(nUiId), String.valueOf(con.getId())
        });
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("updateCustomImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    
    return 0;
  }

  /**
   * Deletes custom images by id alone in one transaction. Always returns 0, whatever is deleted.
   */
  @Override
  public int deleteCustomImage(LinkedList<Integer> deleteIdList) {
    try {
      db.beginTransaction();
      for (int id : deleteIdList) {
        db.delete("custom_image", "id = ?", new String[] {
          String.valueOf(id)
        });
      }
      db.setTransactionSuccessful();
    } catch (SQLException e) {
      log.e("updateCustomImage Error : " + e);
    } finally {
      db.endTransaction();
    }
    
    return 0;
  }

  /**
   * DB 헬퍼가 없다면 생성한 뒤 DB 열기를 수행한다.
   * 
   * @param context
   */
  public void openHelper(Context context) {

    // Reuses the existing helper, so only the first call's context is used to build it.
    if (helper == null)
      helper = new DatabaseHelper(context);

    openDB();
  }

  /**
   * DB 헬퍼와 DB를 닫음.
   */
  @Override
  public void closeHelper() {
    // Closing the helper also closes the database it opened. closeDB then finds the connection
    // closed and does nothing, unless db is still open.
    try {
      if (helper != null)
        helper.close();

      closeDB();
    } catch (SQLException e) {
      log.e("closeHelper Error : " + e);
    }
  }

  /**
   * 데이터 베이스가 열려 있지 않다면 DB 열기 수행.
   * 
   * @throws SQLException
   */
  protected void openDB() throws SQLException {
    log.w("openDB 수행");
    // getWritableDatabase is called only when there is no usable connection, so repeated calls
    // keep the same db object.
    if (db == null || !db.isOpen())
      db = helper.getWritableDatabase();
  }

  /**
   * SQLiteDatabase DB 닫음.
   */
  private void closeDB() {
    try {
      // The isOpen check avoids closing a connection a second time after helper.close.
      if (db != null && db.isOpen())
        db.close();
    } catch (SQLException e) {
      log.e("DB Close Error : " + e);
    }
  }

  /**
   * Cursor를 닫는데 사용
   * 
   * @param cursor 닫을 커서 대상을 전달.
   */
  private void closeCursor(Cursor cursor) {
    // Accepts null so that finally blocks can call it even when the query threw before the cursor
    // was assigned.
    if (cursor != null && !cursor.isClosed())
      cursor.close();
  }
}
