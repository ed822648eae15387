/*
 * Handles the reply to a new-messages request for GetNewMsgsService. Each entry of the returned
 * array is stored as a notice or as a customer-service chat message, chosen by its "type", and a
 * flag on service.app is set for each kind. System entries are also checked against a per-user
 * list of ids already seen, kept in SharedPrefs. After the loop, one message carrying the last
 * system content and link is posted to service.handler, and NewMsgsHandler reads the flags to
 * decide what to show. A network error stops the service.
 */
package com.ixvivel.earn100.service;

import android.os.Bundle;
import android.os.Message;

import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.earn100.db.MessageDao;
import com.ixvivel.earn100.db.NoticeMessageDao;
import com.ixvivel.earn100.model.message.ChatMessage;
import com.ixvivel.earn100.model.message.NoticeBean;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.SharedPrefs;

import org.json.JSONArray;

final class GetNewMsgsCallback implements HttpCallback {
	final GetNewMsgsService service;

	GetNewMsgsCallback(GetNewMsgsService servicea) {
		this.service = servicea;
	}

	@Override
	public final boolean disableListener() {
		return false;
	}

	@Override
	public final void downloadProgress(long currentSize, long totalSize,
			float progress, long networkSpeed, int requestCode) {
	}

	@Override
	public final void handleNetErr(Call call, Response response,
			Exception e, String url, boolean isCache, int requestCode) {
		// A failed request ends the service; no retry is made here.
		service.stopSelf();
	}

	@Override
	public final void onAfter(String url, Call call, Response response,
			Exception e, int requestCode) {
	}

	@Override
	public final void onBefore(HttpRequest request, int requestCode) {
	}

	@Override
	public final void onSuccess(String data, String url, boolean isFromCache,
			int requestCode) {
		Logger.e("GetNewMsgsService", "newmsg json = " + data);
		ApiResponse apiResponse;
		try {
			// A body that fastjson cannot parse is only logged, so the handler gets no message and
			// the service keeps running.
			apiResponse = JSONObject.parseObject(data, ApiResponse.class);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		try {
			// Any other code is ignored. getData() must hold JSON array text; anything else throws
			// inside the outer try and is only printed.
			if (apiResponse.getCode() == 200) {
				JSONArray arr = new JSONArray(apiResponse.getData());
				int length = arr.length();
				String msg_system = null, url_system = null;
				for (int i = 0; i < length; i++) {
					org.json.JSONObject temp = arr.getJSONObject(i);
					String type = temp.optString("type");
					// Entries whose type is not message, service or system are skipped but still
					// count toward length.
					if ("message".equals(type)) {
						NoticeBean bean = new NoticeBean();
						String id = temp.optString("id");
						bean.setId(id);
						bean.setServerid(id);
						bean.setUid(temp.optString("uid"));
						bean.setTitle(temp.optString("title"));
						bean.setType(temp.optString("msgtype"));
						bean.setContent(temp.optString("content"));
						bean.setImage(temp.optString("img_url"));

						bean.setFrominfo(temp.optString("footer"));
						bean.setLink(temp.optString("link_url"));
						bean.setTime(temp.optString("addtime"));

						NoticeMessageDao.getInstance(
								service.getApplicationContext()).insert(bean);
						// NewMsgsHandler checks isDebug together with isSimulator, and resets both
						// once the system message page is current.
						service.app.isDebug = true;
					} else if ("service".equals(type)) {
						ChatMessage bean = new ChatMessage();
						String id = temp.optString("id");
						bean.setServerid(id);
						bean.setId(id);
						bean.setUid(temp.optString("uid"));

						String msgtype = temp.optString("msgtype");
						// A thumb message keeps its image URL as its content and is marked image;
						// every other msgtype is stored as text.
						if ("thumb".equals(msgtype)) {
							bean.setContent(temp.optString("img_url"));
							bean.setContenttype("image");
						} else {
							bean.setContent(temp.optString("content"));
							bean.setContenttype("txt");
						}

						// Service entries are always stored as coming from id 1 of type kefu,
						// whatever uid the entry carries.
						bean.setFromid("1");
						bean.setFromtype("kefu");

						bean.setTime(temp.optString("addtime"));

						MessageDao.getInstance(
								service.getApplicationContext()).insert(bean);
						// isPushEnabled is the flag NewMsgsHandler uses for new chat messages.
						service.app.isPushEnabled = true;

					} else if ("system".equals(type)) {
						String id = temp.optString("id");

						String content = temp.optString("content");
						String link_url = temp.optString("link_url");

						String readids = SharedPrefs.make(
								service.getApplicationContext()).getStringData(
								service.app.userInfo.uid
										+ "_systemmsg_readids", "");
						// The stored list looks like ",5,7". Appending "," gives ",5,7,", so id 7
						// matches ",7," and is skipped, while id 57 does not match. An empty list
						// never matches.
						if (readids != null && (readids + ",").contains("," + id + ",")) {
							continue;
						}

						NoticeBean bean = new NoticeBean();

						bean.setId(id);
						bean.setServerid(id);
						bean.setUid(temp.optString("uid"));
						bean.setTitle(temp.optString("title"));
						bean.setType(temp.optString("msgtype"));
						bean.setContent(content);
						bean.setImage(temp.optString("img_url"));
						bean.setFrominfo(temp.optString("footer"));
						bean.setLink(link_url);
						bean.setTime(temp.optString("addtime"));

						NoticeMessageDao.getInstance(
								service.getApplicationContext()).insert(bean);
						service.app.isSimulator = true;

						// The id is appended only after the insert, so if the insert throws, the
						// outer catch ends the loop and the id is not recorded.
						SharedPrefs.make(service.getApplicationContext())
								.setStringData(
										service.app.userInfo.uid
												+ "_systemmsg_readids",
										readids + "," + id);

						// Only the last system entry in the array is kept here; both values stay
						// null when there was none.
						msg_system = content;
						url_system = link_url;
					}
				}

				// A message is posted whenever the array is non-empty, even if every entry was
				// skipped, so the handler can receive null text and link.
				if (length > 0) {
					Message message = new Message();
					message.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("systemMsg", msg_system);
					bundle.putString("systemLink", url_system);
					message.setData(bundle);
					// Delivered 600 ms later through the service's NewMsgsHandler.
					service.handler.sendMessageDelayed(message, 600);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void upProgress(long currentSize, long totalSize,
			float progress, long networkSpeed, int requestCode) {
	}

}
