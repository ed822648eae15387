package com.ixvivel.earn100.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvivel.earn100.model.message.NoticeBean;
import com.ixvivel.libs.db.BaseDao;
import com.ixvivel.libs.db.DatabaseManager;

import java.util.Collections;
import java.util.List;

/**
 * 系统消息和通知 (table notice_message). serverid is unique, so storing a notice twice returns -1.
 * Times are seconds since the epoch.
 */
public final class NoticeMessageDao {

	private static final String TABLE = "notice_message";
	private static final String[] COLUMNS = { "serverid", "uid", "id", "type", "title", "content", "image", "link",
			"frominfo", "time" };
	private static NoticeMessageDao instance;

	private final SQLiteOpenHelper helper;
	private final BaseDao dao;

	private NoticeMessageDao(SQLiteOpenHelper helper) {
		this.helper = helper;
		dao = new BaseDao(helper);
		dao.getDb(true).execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " serverid TEXT UNIQUE, uid TEXT, id TEXT, type TEXT, title TEXT, content TEXT, image TEXT,"
				+ " link TEXT, frominfo TEXT, time TEXT)");
	}

	public static synchronized NoticeMessageDao getInstance(Context context) {
		SQLiteOpenHelper helper = DatabaseManager.getInstance(context).getSQLiteOpenHelper();
		if (instance == null || instance.helper != helper) {
			instance = new NoticeMessageDao(helper);
		}
		return instance;
	}

	public long insert(NoticeBean bean) {
		ContentValues values = new ContentValues();
		String[] fields = { bean.getServerid(), bean.getUid(), bean.getId(), bean.getType(), bean.getTitle(),
				bean.getContent(), bean.getImage(), bean.getLink(), bean.getFrominfo(), bean.getTime() };
		for (int i = 0; i < COLUMNS.length; i++) {
			values.put(COLUMNS[i], fields[i]);
		}
		return dao.getDb(true).insert(TABLE, null, values);
	}

	/**
	 * The 10 latest notices of the user dated up to beforeTime, oldest first.
	 */
	public List<NoticeBean> select(String uid, String beforeTime) {
		return select(uid, beforeTime, "10");
	}

	/**
	 * The limit latest notices of the user dated up to beforeTime, oldest first, so a larger limit
	 * adds older notices at the top.
	 */
	public List<NoticeBean> select(String uid, String beforeTime, String limit) {
		List<NoticeBean> list = dao.selectForList(new NoticeMapper(), TABLE, COLUMNS,
				"uid=? AND CAST(time AS INTEGER)<=?", new String[] { uid, beforeTime }, null, null,
				"CAST(time AS INTEGER) DESC, _id DESC", limit);
		Collections.reverse(list);
		return list;
	}

	private static final class NoticeMapper implements BaseDao.RowMapper<NoticeBean> {
		@Override
		public NoticeBean mapRow(Cursor c, int rowNum) {
			NoticeBean bean = new NoticeBean();
			bean.setServerid(c.getString(0));
			bean.setUid(c.getString(1));
			bean.setId(c.getString(2));
			bean.setType(c.getString(3));
			bean.setTitle(c.getString(4));
			bean.setContent(c.getString(5));
			bean.setImage(c.getString(6));
			bean.setLink(c.getString(7));
			bean.setFrominfo(c.getString(8));
			bean.setTime(c.getString(9));
			return bean;
		}
	}
}
