/*
 * Drives customer-service chat, feedback and system notices against the server, starting from the
 * Mine tab or opening the screens directly. Pushes are simulated with
 * XGPushManager.pushTextMessage, and run() then runs the message service so that the open screens
 * and the store pick up what arrived. stored() and sent() read the chat messages back from
 * MessageDao, which lets a test wait for the server's answer and not just the screen. Screens that
 * start pickers or the camera are answered with receiveResult on the intent they started.
 */
package com.ixvivel.earn100.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.db.MessageDao;
import com.ixvivel.earn100.db.NoticeMessageDao;
import com.ixvivel.earn100.model.message.ChatMessage;
import com.ixvivel.earn100.model.message.NoticeBean;
import com.ixvivel.earn100.service.AutoGetUserInfoService;
import com.ixvivel.earn100.service.GetNewMsgsService;
import com.ixvivel.earn100.service.MessagingAppTest;
import com.ixvivel.earn100.ui.APPWebActivity;
import com.ixvivel.earn100.ui.DialogMsgShowActivity;
import com.ixvivel.libs.photos.CategoryFragment;
import com.ixvivel.libs.photos.PhotoPickerActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer service, feedback and the system messages, from the Mine tab, against the server.
 */
public class MessagesTest extends MessagingAppTest {

	/**
	 * Reads the logged-in user's chat messages through MessageDao, passing the current time in ms
	 * and "100" as the query arguments. The tests use the result as everything stored so far.
	 */
	private static List<ChatMessage> stored() {
		return MessageDao.getInstance(app()).select(app().userInfo.uid, String.valueOf(System.currentTimeMillis()), "100");
	}

	/** The stored message with that content, once the server has answered it (its id and status "0"). */
	private static boolean sent(String content) {
		for (ChatMessage m : stored()) {
			// startsWith also matches a photo, whose content begins with the upload URL. A server
			// id of one to four digits, together with status "0", separates answered messages from
			// local ones, so an id like "h70" does not match.
			if (m.getContent().startsWith(content) && m.getServerid().matches("\\d{1,4}") && "0".equals(m.getStatus())) {
				return true;
			}
		}
		return false;
	}

	private static void send(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.act_customer_service_edt_input)).setText(text);
		screen.findViewById(R.id.act_customer_service_btn_send).performClick();
	}

	/** Taps the picture button and one of the picture dialog's choices; the picker or camera it opened. */
	private static Intent pick(Activity screen, int choice) {
		// Returns the intent the screen started for result, which the test later answers with
		// receiveResult.
		screen.findViewById(R.id.act_customer_service_iv_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	private static View shown(View view, int id) {
		// Stops at the first view that is not shown, so views in hidden rows are never returned.
		// Otherwise it searches depth-first and returns the first view with the id, or null.
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void chatSendsTextAndPhotosAndShowsTheRepliesWhileOpen() throws Exception {
		logIn("13800000000", "123456");
		run(AutoGetUserInfoService.class);
		run(GetNewMsgsService.class);
		// The chat waits for push to be enabled, so that the pushes sent below reach it.
		waitFor(() -> app().isPushEnabled);
		View mine = mine(open(MainActivity.class));
		// The notices are read first: while unread ones are flagged, a poll reports those instead.
		mine.findViewById(R.id.title_iv_right).performClick();
		mine.findViewById(R.id.frag_tab_i_tv_feedback).performClick();
		final CustomerServiceActivity chat = open(next(CustomerServiceActivity.class));
		waitForText(chat, "我是100赚客服");
		waitForText(chat, "您上次的提现已到账");

		// Ten texts in a row, each answered: all stay, each under its own server id.
		for (int i = 1; i <= 10; i++) {
			final String text = "提现多久到账" + i;
			final int replies = i;
			send(chat, text);
			waitFor(() -> sent(text));
			XGPushManager.pushTextMessage(app(), "{\"msg\":\"客服回复了您\"}");
			run(GetNewMsgsService.class);
			waitFor(() -> chat.messages.stream().filter(m -> m.getContent().contains("客服已收到您的消息")).count() == replies);
		}
		assertEquals(20, stored().stream().filter(m -> m.getContent().matches("提现多久到账\\d+|.*客服已收到您的消息.*"))
				.map(ChatMessage::getServerid).distinct().count());

		Intent camera = pick(chat, R.id.dialog_for_getpic_btn_camera);
		// Writes a picture where the camera was asked to put it, then answers the camera request.
		// The message counts as sent once its content under the upload URL has been answered.
		photo(new File(CategoryFragment.getInstance().getCameraPath()));
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitFor(() -> sent(server.url() + "/upload/"));

		chat.findViewById(R.id.title_iv_right).performClick();
		assertEquals(server.url() + "/statement/question", next(APPWebActivity.class).getStringExtra("link"));
	}

	@Test
	public void chatHistoryGrowsByTenAPullUpToSixtyAndAFailedMessageIsResentByATap() throws Exception {
		logIn("13800000000", "123456");
		// Seeds 70 old messages with timestamps 1500000001 to 1500000070. Only the 70th has status
		// "1", so it alone shows the error icon.
		for (int i = 1; i <= 70; i++) {
			MessageDao.getInstance(app()).insert(new ChatMessage("h" + i, "", "1", "旧消息" + i, "txt", "1", "", "", "1",
					i == 70 ? "1" : "0", String.valueOf(1500000000 + i)));
		}
		final CustomerServiceActivity chat = open(CustomerServiceActivity.class);
		idle(600);
		// Tapping the error icon and confirming the prompt sends message 70 again. Once the server
		// answers it, the icon is gone.
		shown(chat.getWindow().getDecorView(), R.id.adapter_customer_service_iv_err).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		waitFor(() -> sent("旧消息70"));
		assertNull(shown(chat.getWindow().getDecorView(), R.id.adapter_customer_service_iv_err));

		// The screen opens on the newest 10 messages, which are 61 to 70.
		assertEquals("旧消息61", chat.messages.get(0).getContent());
		for (int pull = 1; pull <= 6; pull++) {
			chat.onRefresh();
			idle(600);
			// Each pull adds 10 older messages up to a cap of 60: pull 1 gives 20 and pull 5 gives
			// 60, and pull 6 stays at 60. The oldest shown is then 70 − 60 + 1 = 11.
			assertEquals(Math.min(10 + pull * 10, 60), chat.messages.size());
		}
		assertEquals("旧消息11", chat.messages.get(0).getContent());
	}

	@Test
	public void feedbackTakesTextAndAPhotoFromTheGallery() throws Exception {
		MainActivity main = open(MainActivity.class);
		mine(main).findViewById(R.id.frag_tab_i_tv_feedback).performClick();
		final FeedbackActivity feedback = open(next(FeedbackActivity.class));
		waitForText(feedback, "感谢您向我们反馈意见和问题");

		send(feedback, "希望增加夜间模式");
		Intent picker = pick(feedback, R.id.dialog_for_getpic_btn_photos);
		assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo(new File(app().getCacheDir(), "gallery/p1.png")).getPath());
		// The gallery picker answers with the chosen paths in the "select_result" list extra.
		shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		// Three messages with no request still pending means that both the text and the photo have
		// had an answer.
		waitFor(() -> feedback.messages.size() == 3 && feedback.requestPositions.isEmpty());
		// The server refuses an empty text or image (400), which marks the message failed.
		for (ChatMessage m : feedback.messages) {
			assertEquals("0", m.getStatus());
		}
		assertEquals("image", feedback.messages.get(2).getContenttype());
	}

	@Test
	public void newNoticesAreNotifiedAndListedFromTheMineTab() throws Exception {
		logIn("13800000001", "123456");
		MainActivity main = open(MainActivity.class);
		View mine = mine(main);
		run(GetNewMsgsService.class);
		waitFor(() -> app().isSimulator);
		idle(700);
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification's content intent opens the message dialog with the notice text,
		// and the Mine tab's dot lights.
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		Intent dialog = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(DialogMsgShowActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("提现功能已升级，到账更快", dialog.getStringExtra("msg"));
		assertEquals(View.VISIBLE, main.tabMineNewDot.getVisibility());

		mine.findViewById(R.id.title_iv_right).performClick();
		SystemMessageActivity notices = open(next(SystemMessageActivity.class));
		waitForText(notices, "欢迎来到100赚");
		waitForText(notices, "提现功能已升级，到账更快");
		assertFalse(app().isSimulator || app().isDebug);
	}

	@Test
	public void aNoticeArrivingWhileTheSystemMessagesAreOpenIsShownAtOnce() throws Exception {
		logIn("13800000002", "123456");
		open(MainActivity.class);
		final SystemMessageActivity notices = open(SystemMessageActivity.class);
		waitForText(notices, "暂无消息");

		// A server call for uid "1" creates the notice before the push and the poll deliver it,
		// and the open list shows it without being reopened.
		assertTrue(call("/api/msg/wake", "uid", "1", "msg", "快来一起赚零花钱").contains("\"code\":200"));
		XGPushManager.pushTextMessage(app(), "{\"msg\":\"您有新消息\"}");
		run(GetNewMsgsService.class);
		waitForText(notices, "快来一起赚零花钱");
		assertFalse(app().isSimulator || app().isDebug);
		assertFalse(texts(notices.getWindow().getDecorView()).contains("暂无消息"));
	}

	@Test
	public void aNoticeOfAnUnknownKindShowsAsText() throws Exception {
		logIn("13800000002", "123456");
		// The notice goes straight into the store with the type "video", and the list still shows
		// its content as text.
		NoticeBean notice = new NoticeBean();
		notice.setUid(app().userInfo.uid);
		notice.setType("video");
		notice.setContent("新版视频通知");
		notice.setTime("1500000000");
		NoticeMessageDao.getInstance(app()).insert(notice);
		waitForText(open(SystemMessageActivity.class), "新版视频通知");
	}
}
