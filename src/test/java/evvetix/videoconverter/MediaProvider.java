/*
 * Fake of the system media store: an in-memory SQLite table of videos, filled by add and read
 * through query.
 */
package evvetix.videoconverter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The host's media database in tests: video rows in SQLite, served under the authority "media". */
public class MediaProvider extends ContentProvider {

	private SQLiteDatabase db;

	static MediaProvider register() {
		// Creates the provider, runs onCreate and registers it for "media", the authority of
		// MediaStore's content uris, so the app's resolver queries reach it.
		return Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so every registered provider starts empty.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
				+ " _size INTEGER, duration INTEGER, date_added INTEGER)");
		return true;
	}

	/** Adds a row for the file and returns its _ID. */
	long add(String path) {
		ContentValues values = new ContentValues();
		values.put("_data", path);
		// "/sdcard/Movies/clip.mp4" gives "clip.mp4"; a path without '/' keeps its whole name,
		// because lastIndexOf returns -1.
		values.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
		return db.insert("video", null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// content://media/external/video/media/<id> is one row.
		if (uri.getPathSegments().size() == 4) {
			selection = "_id = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
