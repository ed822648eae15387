/*
 * Checks the message, notice and video tables through their DAO singletons on a Robolectric
 * application context, one scenario per test. Each test writes rows with insert, reads them back
 * with the selects the screens use, and asserts on paging, ordering, duplicate rejection, updates
 * and deletes. Message rows are compared as space-joined id strings, so a failed assertion shows
 * the whole order at once. The shared DatabaseManager is closed after every test, so each test
 * opens it again.
 */
package com.ixvivel.earn100.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.model.message.ChatMessage;
import com.ixvivel.earn100.model.message.NoticeBean;
import com.ixvivel.libs.db.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Wall-clock milliseconds as a string, used as the upper time bound of every select; a row
	 * stamped later than it is left out.
	 */
	private final String now = String.valueOf(System.currentTimeMillis());

	@After
	public void closeDatabase() {
		// Closes the one shared DatabaseManager instance, so the next test starts by opening it
		// again.
		DatabaseManager.getInstance(context).close();
	}

	private static ChatMessage chat(String serverid, String uid, String time) {
		// Both id arguments get serverid and three others get uid, so rows differ only by id, uid
		// and time.
		return new ChatMessage(serverid, serverid, uid, "text", "txt", uid, "", "", uid, "0", time);
	}

	private static String ids(List<ChatMessage> messages) {
		StringBuilder sb = new StringBuilder();
		for (ChatMessage m : messages) {
			sb.append(m.getServerid()).append(' ');
		}
		return sb.toString().trim();
	}

	/** Server times are seconds, local ones milliseconds: pages keep the stored order, newest last. */
	@Test
	public void chatPagesAreTheNewestRowsOldestFirst() {
		MessageDao dao = MessageDao.getInstance(context);
		for (int i = 0; i < 12; i++) {
			// Even i gets a seconds stamp (1500000000 + i) and odd i a milliseconds one
			// (1500000000000 + i). Sorted as numbers, the evens would all come first (m0 m2 m4 ...
			// m1 m3 ...), so the expected strings below show the order follows insertion, not the
			// raw value.
			String time = i % 2 == 0 ? String.valueOf(1500000000 + i) : String.valueOf(1500000000000L + i);
			dao.insert(chat("m" + i, "7", time));
		}
		// A second m3 is refused with -1, so uid 7 still has twelve rows.
		assertEquals(-1, dao.insert(chat("m3", "7", "1")));
		dao.insert(chat("other", "8", "1"));
		dao.insert(chat("future", "7", String.valueOf(Long.parseLong(now) + 100000)));

		// Without a count the page holds the newest ten of the twelve uid-7 rows, m2 to m11. The
		// uid-8 row and the row stamped past now are excluded, and passing "20" returns all
		// twelve.
		assertEquals("m2 m3 m4 m5 m6 m7 m8 m9 m10 m11", ids(dao.select("7", now)));
		assertEquals("m0 m1 m2 m3 m4 m5 m6 m7 m8 m9 m10 m11", ids(dao.select("7", now, "20")));
	}

	@Test
	public void chatUpdateKeepsOrReplacesTheServerIdThenDeletes() {
		MessageDao dao = MessageDao.getInstance(context);
		dao.insert(chat("local", "7", "1"));
		// An empty new server id keeps "local". The read-back line is id, status, content, so the
		// fifth argument sets the status and the fourth the content.
		dao.update("local", "", "2", "failed", "1");
		assertEquals("local 1 failed", line(dao.select("7", now).get(0)));
		dao.update("local", "srv9", "3", "sent", "0");
		// The two-argument update changes only the status, from "0" to "1"; the content stays
		// "sent".
		dao.update("srv9", "1");
		assertEquals("srv9 1 sent", line(dao.select("7", now).get(0)));
		// delete returns the number of rows removed, here 1, after which uid 7 has no rows.
		assertEquals(1, dao.delete("srv9"));
		assertEquals(0, dao.select("7", now).size());
	}

	private static String line(ChatMessage m) {
		return m.getServerid() + " " + m.getStatus() + " " + m.getContent();
	}

	@Test
	public void noticesComeByTimeOldestFirst() {
		NoticeMessageDao dao = NoticeMessageDao.getInstance(context);
		String[][] rows = { { "n3", "300" }, { "n1", "100" }, { "n2", "200" } };
		for (String[] row : rows) {
			NoticeBean bean = new NoticeBean();
			bean.setServerid(row[0]);
			bean.setUid("7");
			bean.setTime(row[1]);
			dao.insert(bean);
		}
		NoticeBean again = new NoticeBean();
		again.setServerid("n1");
		// A bean reusing server id n1 is refused with -1 even though its uid and time are unset.
		assertEquals(-1, dao.insert(again));

		// The rows were inserted as n3, n1, n2 and come back ordered by time: 100, 200, 300. A
		// count of "2" keeps the two newest, n2 and n3, still oldest first.
		List<NoticeBean> all = dao.select("7", now);
		assertEquals("n1", all.get(0).getServerid());
		assertEquals("n3", all.get(2).getServerid());
		List<NoticeBean> page = dao.select("7", now, "2");
		assertEquals(2, page.size());
		assertEquals("n2", page.get(0).getServerid());
	}

	@Test
	public void videosFindByUrlAndNextInCacheOrder() {
		VideoDao dao = VideoDao.getInstance(context);
		for (String rid : new String[] { "v1", "v2", "v3" }) {
			DownloadTask task = new DownloadTask();
			task.setRid(rid);
			task.setVideo_url("http://host/" + rid + ".mp4");
			task.setDuration(61);
			dao.insert(task);
		}
		// Re-inserting the row found by its URL is a duplicate and gives -1.
		assertEquals(-1, dao.insert(dao.selectByVideoUrl("http://host/v2.mp4")));
		assertEquals("v2", dao.selectByVideoUrl("http://host/v2.mp4").getRid());
		// The row after v1 in cache order is v2, with the duration 61 set on insert. v3 is last,
		// so it has no next.
		assertEquals(61, dao.selectNextByRid("v1").getDuration());
		assertNull(dao.selectNextByRid("v3"));

		assertEquals(1, dao.delete("v2"));
		// Once v2 is deleted, the next row after v1 is v3, and two rows remain.
		assertEquals("v3", dao.selectNextByRid("v1").getRid());
		assertEquals(2, dao.selectAll().size());
	}
}
