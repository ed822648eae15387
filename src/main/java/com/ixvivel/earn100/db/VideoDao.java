package com.ixvivel.earn100.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.libs.db.BaseDao;
import com.ixvivel.libs.db.DatabaseManager;

import java.util.List;

/**
 * 缓存视频 (table video_cache), one row per video id (rid), in the order they were cached.
 */
public final class VideoDao {

	private static final String TABLE = "video_cache";
	private static final String[] COLUMNS = { "_id", "rid", "uid", "title", "tag", "img_url", "video_cover",
			"video_url", "web_url", "duration" };
	private static VideoDao instance;

	private final SQLiteOpenHelper helper;
	private final BaseDao dao;

	private VideoDao(SQLiteOpenHelper helper) {
		this.helper = helper;
		dao = new BaseDao(helper);
		dao.getDb(true).execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " rid TEXT UNIQUE, uid TEXT, title TEXT, tag TEXT, img_url TEXT, video_cover TEXT, video_url TEXT,"
				+ " web_url TEXT, duration INTEGER)");
	}

	public static synchronized VideoDao getInstance(Context context) {
		SQLiteOpenHelper helper = DatabaseManager.getInstance(context).getSQLiteOpenHelper();
		if (instance == null || instance.helper != helper) {
			instance = new VideoDao(helper);
		}
		return instance;
	}

	/**
	 * Returns the new row id, or -1 when the video is already cached.
	 */
	public long insert(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("rid", task.getRid());
		values.put("uid", task.getUid());
		values.put("title", task.getTitle());
		values.put("tag", task.getTag());
		values.put("img_url", task.getImg_url());
		values.put("video_cover", task.getVideo_cover());
		values.put("video_url", task.getVideo_url());
		values.put("web_url", task.getWeb_url());
		values.put("duration", task.getDuration());
		return dao.getDb(true).insert(TABLE, null, values);
	}

	public int delete(String rid) {
		return dao.deleteByField(TABLE, "rid", rid);
	}

	/**
	 * All cached videos, first cached first.
	 */
	public List<DownloadTask> selectAll() {
		return dao.selectForList(new TaskMapper(), TABLE, COLUMNS, null, null, null, null, "_id", null);
	}

	public DownloadTask selectByVideoUrl(String videoUrl) {
		return dao.selectForObject(new TaskMapper(), TABLE, COLUMNS, "video_url=?", new String[] { videoUrl }, null,
				null, "_id", "1");
	}

	/**
	 * The video cached right after the one with this rid, or null for the last one.
	 */
	public DownloadTask selectNextByRid(String rid) {
		return dao.selectForObject(new TaskMapper(), TABLE, COLUMNS,
				"_id>(SELECT _id FROM " + TABLE + " WHERE rid=?)", new String[] { rid }, null, null, "_id", "1");
	}

	private static final class TaskMapper implements BaseDao.RowMapper<DownloadTask> {
		@Override
		public DownloadTask mapRow(Cursor c, int rowNum) {
			DownloadTask task = new DownloadTask();
			task.setId(c.getInt(0));
			task.setRid(c.getString(1));
			task.setUid(c.getString(2));
			task.setTitle(c.getString(3));
			task.setTag(c.getString(4));
			task.setImg_url(c.getString(5));
			task.setVideo_cover(c.getString(6));
			task.setVideo_url(c.getString(7));
			task.setWeb_url(c.getString(8));
			task.setDuration(c.getInt(9));
			return task;
		}
	}
}
