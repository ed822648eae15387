package com.ixvivel.earn100.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixvivel.earn100.model.message.ChatMessage;
import com.ixvivel.libs.db.BaseDao;
import com.ixvivel.libs.db.DatabaseManager;

import java.util.Collections;
import java.util.List;

/**
 * 客服聊天记录 (table chat_message). serverid is unique, so storing a message twice returns -1.
 * Times mix seconds (server) and milliseconds (sent here), so rows keep the order they were
 * stored in.
 */
public final class MessageDao {

	private static final String TABLE = "chat_message";
	private static final String[] COLUMNS = { "serverid", "id", "uid", "content", "contenttype", "fromid",
			"fromname", "fromface", "fromtype", "status", "time" };
	private static MessageDao instance;

	private final SQLiteOpenHelper helper;
	private final BaseDao dao;

	private MessageDao(SQLiteOpenHelper helper) {
		this.helper = helper;
		dao = new BaseDao(helper);
		dao.getDb(true).execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " serverid TEXT UNIQUE, id TEXT, uid TEXT, content TEXT, contenttype TEXT, fromid TEXT,"
				+ " fromname TEXT, fromface TEXT, fromtype TEXT, status TEXT, time TEXT)");
	}

	public static synchronized MessageDao getInstance(Context context) {
		SQLiteOpenHelper helper = DatabaseManager.getInstance(context).getSQLiteOpenHelper();
		if (instance == null || instance.helper != helper) {
			instance = new MessageDao(helper);
		}
		return instance;
	}

	/**
	 * Returns the new row id, or -1 when the serverid is already stored.
	 */
	public long insert(ChatMessage message) {
		ContentValues values = new ContentValues();
		String[] fields = { message.getServerid(), message.getId(), message.getUid(), message.getContent(),
				message.getContenttype(), message.getFromid(), message.getFromname(), message.getFromface(),
				message.getFromtype(), message.getStatus(), message.getTime() };
		for (int i = 0; i < COLUMNS.length; i++) {
			values.put(COLUMNS[i], fields[i]);
		}
		return dao.getDb(true).insert(TABLE, null, values);
	}

	/**
	 * The last 10 messages of the user dated up to beforeTime, oldest first.
	 */
	public List<ChatMessage> select(String uid, String beforeTime) {
		return select(uid, beforeTime, "10");
	}

	/**
	 * The last limit messages of the user dated up to beforeTime, oldest first, so a larger limit
	 * adds older messages at the top.
	 */
	public List<ChatMessage> select(String uid, String beforeTime, String limit) {
		List<ChatMessage> list = dao.selectForList(new ChatMessageMapper(), TABLE, COLUMNS,
				"uid=? AND CAST(time AS INTEGER)<=?", new String[] { uid, beforeTime }, null, null, "_id DESC", limit);
		Collections.reverse(list);
		return list;
	}

	/**
	 * An empty newServerid keeps the stored one.
	 */
	public int update(String serverid, String newServerid, String time, String content, String status) {
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(newServerid)) {
			values.put("serverid", newServerid);
		}
		values.put("time", time);
		values.put("content", content);
		values.put("status", status);
		return dao.updateByField(TABLE, "serverid", serverid, values);
	}

	public int update(String serverid, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		return dao.updateByField(TABLE, "serverid", serverid, values);
	}

	public int delete(String serverid) {
		return dao.deleteByField(TABLE, "serverid", serverid);
	}

	private static final class ChatMessageMapper implements BaseDao.RowMapper<ChatMessage> {
		@Override
		public ChatMessage mapRow(Cursor c, int rowNum) {
			return new ChatMessage(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10));
		}
	}
}
