/*
 * Creates the app's SQLite schema. On the first open of the database file, SQLiteOpenHelper calls
 * onCreate, which builds one CREATE TABLE statement per table in a single shared StringBuffer and
 * runs the statements in sequence. Every builder after the first clears the buffer before
 * appending, so the buffer holds only one statement at a time. The ui, image, text, link,
 * custom_image and back tables each carry an integer column (project_id or ui_id) that refers to
 * another row by id, but no foreign-key constraint is declared. The table-name constants are
 * public so that queries elsewhere can use them.
 */
package org.elrinex.mookup.database.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.elrinex.mookup.util.LogManager;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static LogManager log = LogManager.getInstance(DatabaseHelper.class
			.getSimpleName());

	private static final String _DB_FILE_NAME = "uiuxmokup.db";
	/**
	 * Schema version passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on an
	 * existing database instead of onCreate.
	 */
	private static final int _VERSION = 1;

	public static final String _PROJECT_TABLE = "project";
	public static final String _UI_TABLE = "ui";
	public static final String _IMAGE_TABLE = "image";
	public static final String _TXT_TABLE = "text";
	public static final String _LINK_TABLE = "link";
	public static final String _CUSTOM_IMAGE_TABLE = "custom_image";
	public static final String _BACK_IMG_TABLE = "back";

	public DatabaseHelper(Context context) {
		super(context, _DB_FILE_NAME, null, _VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer hBuffer = new StringBuffer();

		// A failing statement is logged and ends the sequence, so the tables after it are not
		// created. onCreate still returns normally, so the helper treats the file as created at
		// this version.
		try {
			db.execSQL(getCreateProjectSql(hBuffer));
			db.execSQL(getCreateUISql(hBuffer));
			db.execSQL(getCreateImageSql(hBuffer));
			db.execSQL(getCreateTextSql(hBuffer));
			db.execSQL(getCreateLinkSql(hBuffer));
			db.execSQL(getCreateCustomImageSql(hBuffer));
			db.execSQL(getCreateBackImg(hBuffer));
		} catch (SQLException e) {
			log.e("Database 초기 생성 Error : " + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerasion) {

	}

	/**
	 * Builds the first statement without clearing the buffer, so it relies on getting the empty
	 * buffer that onCreate passes in.
	 */
	private String getCreateProjectSql(StringBuffer buf) {
		buf.append("CREATE TABLE ");
		buf.append(_PROJECT_TABLE);
		buf.append(" ( ");
		// AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
		buf.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// SQLite gives NVARCHAR(90) TEXT affinity and does not enforce the length.
		buf.append("name NVARCHAR(90), ");
		// SQLite has no DATETIME type, so this column gets NUMERIC affinity and keeps whatever
		// value is inserted.
		buf.append("date DATETIME ");
		buf.append(");");
		return buf.toString();
	}

	private String getCreateUISql(StringBuffer buf) {
		// delete caps its end at the current length, so passing the capacity empties the buffer
		// whatever it holds. Without this step the new statement would be appended after the
		// previous one.
		buf.delete(0, buf.capacity());
		buf.append("CREATE TABLE ");
		buf.append(_UI_TABLE);
		buf.append("  (  ");
		buf.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		buf.append("name NVARCHAR(90), ");
		buf.append("project_id INTEGER, ");
		buf.append("background_id INTEGER, ");
		buf.append("date DATETIME ");
		buf.append(" ); ");
		return buf.toString();
	}

	private String getCreateBackImg(StringBuffer buf) {
		buf.delete(0, buf.capacity());
		buf.append("CREATE TABLE ");
		buf.append(_BACK_IMG_TABLE);
		buf.append("  (  ");
		buf.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		buf.append("path NVARCHAR(90), ");
		buf.append("ui_id INTEGER );");
		return buf.toString();
	}

	private String getCreateImageSql(StringBuffer buf) {
		buf.delete(0, buf.capacity());
		buf.append("CREATE TABLE ");
		buf.append(_IMAGE_TABLE);
		buf.append(" ( ");
		buf.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		buf.append("ui_id INTEGER, ");
		buf.append("src INTEGER, ");
		// The element's position and size on its screen, stored as integers.
		buf.append("leftmargin INTEGER, ");
		buf.append("topmargin INTEGER, ");
		buf.append("width INTEGER, ");
		buf.append("height INTEGER ");
		buf.append(");");
		return buf.toString();
	}

	private String getCreateTextSql(StringBuffer buf) {
		buf.delete(0, buf.capacity());
		buf.append("CREATE TABLE ");
		buf.append(_TXT_TABLE);
		buf.append(" ( ");
		buf.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		buf.append("ui_id INTEGER, ");
		buf.append("text NVARCHAR(90), ");
		buf.append("color INTEGER, ");
		buf.append("leftmargin INTEGER, ");
		buf.append("topmargin INTEGER, ");
		buf.append("width INTEGER, ");
		buf.append("height INTEGER ");
		buf.append(");");
		return buf.toString();
	}

	private String getCreateLinkSql(StringBuffer buf) {
		buf.delete(0, buf.capacity());
		buf.append("CREATE TABLE ");
		buf.append(_LINK_TABLE);
		buf.append(" ( ");
		buf.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		buf.append("ui_id INTEGER, ");
		buf.append("leftmargin INTEGER, ");
		buf.append("topmargin INTEGER, ");
		buf.append("width INTEGER, ");
		buf.append("height INTEGER, ");
		buf.append("linkui_id INTEGER, ");
		buf.append("transition_id INTEGER ");
		buf.append(");");
		return buf.toString();
	}

	private String getCreateCustomImageSql(StringBuffer buf) {
		buf.delete(0, buf.capacity());
		buf.append("CREATE TABLE ");
		buf.append(_CUSTOM_IMAGE_TABLE);
		buf.append(" ( ");
		buf.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		buf.append("ui_id INTEGER, ");
		buf.append("uri_path VARCHAR(100), ");
		buf.append("leftmargin INTEGER, ");
		buf.append("topmargin INTEGER, ");
		buf.append("width INTEGER, ");
		buf.append("height INTEGER ");
		buf.append(");");
		return buf.toString();
	}

}
