/*
 * Runs the customer-service chat screen: it loads the current user's stored messages into a
 * pull-to-refresh list and sends new text or image messages to the server. Each outgoing message
 * is first inserted into MessageDao and appended to the shared messages list. It is then posted
 * under a fresh requestId, and requestPositions maps that id to the list index. The reply
 * callbacks use this map to find the message, set its status and update its stored row:
 * showDataView on success, showMessage and showLoadError on failure. Failed messages can be resent
 * through onResendMsg.
 */
package com.ixvivel.earn100.ui.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;

import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.message.CustomerServiceAdapter;
import com.ixvivel.earn100.db.MessageDao;
import com.ixvivel.earn100.model.message.ChatMessage;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.device.DeviceInfo;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.photos.CategoryFragment;
import com.ixvivel.libs.photos.PhotoUtils;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;
import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;
import com.ixvivel.libs.views.jkyrefresh.YBZRefreshHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public class CustomerServiceActivity extends BaseActivity implements CustomerServiceAdapter.OnSendMsgListener, PullableViewListener{
    /**
     * The adapter is built over the same list object that messages points to, so messages must not
     * be reassigned after loadData.
     */
    CustomerServiceAdapter chatAdapter;
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    int viewTypeText = 0;
    int viewTypeImage = 1;
    int viewTypeRight = 2;
    int viewTypeLeft = 3;
    private Dialog picDialog;
    private TextView sendButton;
    private EditText inputEdit;
    private ImageView picImageView;
    final Handler handler = new ImageSendHandler(this);
    private LinearLayout inputLayout;
    JKYRefreshListView listView;
    String cachePath;
    int selectedIndex;
    /**
     * Incremented before each send, so the first request uses id 11; each id becomes a key in
     * requestPositions.
     */
    private int requestId = 10;
    /**
     * Maps a pending requestId to its message's index in messages. Entries are removed when a
     * reply or error arrives and shifted down when a resend removes an earlier message.
     */
    private HashMap<Integer , Integer> requestPositions = new HashMap<Integer, Integer>();
    /**
     * Built in initParams from model, SDK version, OS version and phone number, and sent as
     * mobile_info with every text message.
     */
    private String deviceInfo;//设备信息
    /**
     * Starts a new worker thread for each image path; nothing here waits for it to finish.
     */
    public void ImgTools(String url){
        new ImageSaveThread(this ,url).start();
    }
    @Override
    protected final void initParams() {
        // The external cache is used when storage is mounted or is not removable; otherwise the
        // app's internal cache directory is used.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()){
            File externalCacheDir = getExternalCacheDir();
            cachePath = externalCacheDir.getPath();
        }else{
            File internalCacheDir = getCacheDir();
            cachePath = internalCacheDir.getPath();
        }
        // Replaces the initial empty list with the rows MessageDao returns for this user and the
        // current time in milliseconds. This must happen before loadData builds the adapter over
        // messages.
        messages = MessageDao.getInstance(app).select(app.userInfo.uid, String.valueOf(System.currentTimeMillis()));
        DeviceInfo device = DeviceInfo.getInstance(this);
        deviceInfo = "model:" + device.model + "；sdkVersion:" + device.sdkVersion + "；osVersion:" + device.osVersion
        +"；phoneNum：" + device.phoneNumber;
        Logger.error(deviceInfo);
    }
    @Override
    protected final void hideKeyboardOnTouchOutside(MotionEvent ev) {
        // 不用处理，由dispatch去处理
    }
    @Override
    protected final void showLoadError(Response response, int requestcode) {
        super.showLoadError(response, requestcode);
        // Looks up and removes the pending entry for this request. It then marks the message
        // failed ("1") both in memory and in its stored row, keeping its content, with an empty
        // server id and the current time.
        Integer position = requestPositions.get(requestcode);
        requestPositions.remove(requestcode);
        messages.get(position).setStatus("1");
        chatAdapter.notifyDataSetChanged();
        ChatMessage chatMessage = messages.get(position);
        MessageDao.getInstance(app).update(chatMessage.getServerid(), "", String.valueOf(System.currentTimeMillis()) ,chatMessage.getContent(),"1");
    }
    @Override
    protected final void showMessage(String message, int requestcode) {
        super.showMessage(message, requestcode);
        // A reply that the base class reports as a message is handled exactly like a load error:
        // the entry is removed and the message is marked "1" in memory and storage.
        Integer position = requestPositions.get(requestcode);
        requestPositions.remove(requestcode);
        ChatMessage chatMessage=messages.get(position);
        messages.get(position).setStatus("1");
        chatAdapter.notifyDataSetChanged();
        MessageDao.getInstance(app).update(chatMessage.getServerid(), "", String.valueOf(System.currentTimeMillis()) ,chatMessage.getContent(),"1");
    }
    @Override
    protected final void onNavClick(int id) {
        super.onNavClick(id);
        switch (id) {
            case R.id.act_customer_service_iv_pic:
                // The picture dialog is created on the first tap and reused after that; its
                // camera, gallery and cancel button ids are handled further down in this same
                // switch.
                if (picDialog == null) {
                    picDialog = PhotoUtils.makeDialogForGetPic(this, this);
                }
                picDialog.show();
                break;
            case R.id.act_customer_service_btn_send:
                // Whitespace-only input is refused, but sendRequest4SendMsg sends the untrimmed
                // text.
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    showShortToast("请输入消息内容");
                } else {
                    sendRequest4SendMsg();
                }
                break;
            case R.id.dialog_for_getpic_btn_camera://开启照相
                CategoryFragment.getInstance().startCamera(this);
                picDialog.dismiss();
                break;
            case R.id.dialog_for_getpic_btn_photos://开启相册
                CategoryFragment.getInstance().selectPictrue(this, false, 9, false, null);
                picDialog.dismiss();
                break;
            case R.id.dialog_for_getpic_btn_cancle:
                picDialog.dismiss();
                break;
            case R.id.title_iv_right://帮助中心
                ActivityNavigator.toAppWebview(this, app.urlConfig.getWebFAQ(), "常见问题");
                break;
            default:
                break;
        }
    }
    @Override
    protected final void showDataView(String result, int requestcode) {
        super.showDataView(result, requestcode);
        Integer position = requestPositions.get(requestcode);
        requestPositions.remove(requestcode);
        ChatMessage chatMessage = messages.get(position);
        if("image".equals(chatMessage.getContenttype())){
            chatMessage.setContent(JSONObject.parseObject(result).getString("img_url"));
        }
        // The stored row is moved from the local time-based id to the server's id, with status
        // "0"; the in-memory status is already "0" from the send.
        String serverId = JSONObject.parseObject(result).getString("id");
        MessageDao.getInstance(app).update(chatMessage.getServerid(), serverId, String.valueOf(System.currentTimeMillis()) ,chatMessage.getContent(),"0");
        chatAdapter.notifyDataSetChanged();
    }
    @Override
    protected final void initViews() {
        titleText.setText("客服");
        titleRightIcon.setImageResource(R.drawable.ic_fqa);
    }
    @Override
    protected final void loadData() {
        listView = (JKYRefreshListView) findViewById(R.id.act_customer_service_lv_message);
        inputLayout = (LinearLayout) findViewById(R.id.act_customer_service_ll_input);
        chatAdapter = new CustomerServiceAdapter(this, messages, app.imageLoader,app.userInfo.uid, this);
        YBZRefreshHeader customHeadView = (YBZRefreshHeader) listView.getHeadView();
        customHeadView.setRefreshTipsText("下拉加载", "松开加载", "正在加载","加载完成");
        listView.setAdapter(chatAdapter);
        listView.setPullableViewListener(this);
        // Pulling down triggers onRefresh, while load-more is off, so the empty onLoadMore is
        // never needed.
        listView.setPullToRefreshEnable(true);
        listView.setPullLoadEnable(false);

        sendButton = (TextView) findViewById(R.id.act_customer_service_btn_send);
        inputEdit = (EditText) findViewById(R.id.act_customer_service_edt_input);

        picImageView = (ImageView) findViewById(R.id.act_customer_service_iv_pic);
        // Both click listeners are this activity, so these taps arrive in onNavClick.
        picImageView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.requestFocus();
        inputEdit.findFocus();

        //进入页面滑动到底部
        inputEdit.postDelayed(new ScrollToBottomTask(this), 500);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // A touch is checked against the input bar's top edge in window y. Touches at or above
        // that edge hide the keyboard through the base implementation, and touches on the bar
        // leave it open. Every event is still dispatched normally.
        int[] location = new int[2];
        inputLayout.getLocationInWindow(location);
        if (evt.getY() <= location[1]) {
            super.hideKeyboardOnTouchOutside(evt);
        }
        return super.dispatchTouchEvent(evt);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. One case uses the camera path held by the
        // CategoryFragment singleton when it is not empty. The other uses only the first path in
        // the "select_result" list, and a null intent or missing list is caught and logged.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 701:
                    if(!TextUtils.isEmpty(CategoryFragment.getInstance().getCameraPath())){
                        ImgTools(CategoryFragment.getInstance().getCameraPath());
                    }
                    break;
                case 702:
                    try {
                        ArrayList<String> result = data .getStringArrayListExtra("select_result");
                        ImgTools(result.get(0));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onResendMsg(int which) {
        // The tapped index is handed to ResendClickListener together with this activity.
        DialogHelper.showDialog(this, "确定重新发送消息", "确定", "取消", new ResendClickListener(this ,which));
    }
    @Override
    public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_customer_service_layout);
        loadData();
        // Registered here and unregistered in onDestroy, so the receiver is live only between
        // those two calls.
        registerReceiver(newMsgReceiver, new IntentFilter("intent_action_newmsg_incurview_for_100earn"));
    }
    private BroadcastReceiver newMsgReceiver = new MessageReloadReceiver(this);
    @Override
    protected void onDestroy(){
        super.onDestroy();
        try{
            // unregisterReceiver throws when the receiver is not registered, so that failure is
            // caught and logged instead of breaking teardown.
            unregisterReceiver(newMsgReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onLoadMore() {

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused and set again in onResume, so currentPage names this page only
        // while it is in the foreground.
        app.currentPage = null;
    }
    int loadLimit = 10;
    /**
     * loadLimit每次刷新加10条数据，
     * lastListSize记录已经更新了的老的messages集合的大小
     * **/
    int lastListSize;
    @Override
    public void onRefresh() {
        // loadLimit starts at 10 and rises by 10 per pull: 10, 20, 30, 40 and 50 each pass the
        // check and become 20 through 60, and after that a pull just ends the refresh. Each sent
        // message also adds 1, which moves the point where the cap is reached. lastListSize keeps
        // the list size from before the delayed task runs.
        if (loadLimit > 50) {
            listView.onFinishRefresh();
        } else {
            loadLimit += 10;
            lastListSize = messages.size();
            listView.postDelayed(new RefreshMessagesTask(this), 500);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        app.currentPage = "kefu_service";
    }
    /**发送消息api**/
    public void sendRequest4AfeshSendMsg(int which) {
        ChatMessage message = messages.get(which);
        if ("image".equals(message.getContenttype()) && !message.getContent().contains("file://")) {
            message.setStatus("0");
            MessageDao.getInstance(app).update(message.getServerid(), "0");
            chatAdapter.notifyDataSetChanged();
        } else {
            // Otherwise the message is deleted from storage and from the list, then re-added at
            // the end under a new time-based id, so it shows as the newest message.
            MessageDao.getInstance(app).delete(message.getServerid());
            messages.remove(which);
            // Sends still waiting for their reply, listed after the removed message, move up one place.
            for (Map.Entry<Integer, Integer> pending : requestPositions.entrySet()) {
                // For example, with pending {12→3, 13→5} and index 4 resent, 13→5 becomes 13→4 and
                // 12→3 is unchanged.
                if (pending.getValue() > which) {
                    pending.setValue(pending.getValue() - 1);
                }
            }
            message.setServerid(String.valueOf(System.currentTimeMillis()));
            // A -1 from insert is taken as a failed insert, and one retry is made with the id
            // raised by one, for example 5000 becomes 5001.
            if (MessageDao.getInstance(app).insert(message) == -1) {
                message.setServerid(String.valueOf(System.currentTimeMillis() + 1));
                MessageDao.getInstance(app).insert(message);
            }
            // The new requestId is mapped to the last index, where the re-added message now sits.
            requestId = requestId + 1;
            message.setStatus("0");
            messages.add(message);
            requestPositions.put(requestId, messages.size() - 1);
            chatAdapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
            RequestParams params = new RequestParams();
            if ("image".equals(message.getContenttype())) {
                params.put("uid", app.userInfo.uid);
                params.put("buid", "1");
                RequestParams requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(params);
                String imagePath = message.getContent().replace("file://", "");
                Logger.info(imagePath);
                requestParamsYBZ.put("img", new File(imagePath));
                HttpClient.postCustomFixedParams(app.urlConfig.getMineChatSendImgUrl(), requestParamsYBZ, requestId, this);
            } else {
                params.put("uid", app.userInfo.uid);
                params.put("buid", "1");
                params.put("mobile_info", deviceInfo);
                RequestParams requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(params);
                requestParamsYBZ.put("text", message.getContent());
                HttpClient.postCustomFixedParams(app.urlConfig.getMineChatSendTextUrl(), requestParamsYBZ, requestId, this);
            }
        }
    }

    public void sendRequest4Img(String imagePath) {
        Logger.info(imagePath);
        RequestParams bkyRequestParams = new RequestParams();
        requestId = requestId + 1;
        ChatMessage cmessage = new ChatMessage(String.valueOf(System.currentTimeMillis()) ,"", app.userInfo.uid, "file://" + imagePath, "image", app.userInfo.uid, "" ,"" , app.userInfo.uid ,"1", String.valueOf(System.currentTimeMillis()));
        if (MessageDao.getInstance(app).insert(cmessage) == -1) {
            cmessage.setServerid(String.valueOf(System.currentTimeMillis() + 1));
            MessageDao.getInstance(app).insert(cmessage);
        }
        // The status is set to "0" only after the insert, so the stored row keeps the status
        // passed to the constructor until a reply handler updates it.
        cmessage.setStatus("0");
        messages.add(cmessage);
        requestPositions.put(requestId, messages.size() - 1);
        loadLimit = loadLimit + 1;
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        bkyRequestParams.put("uid", app.userInfo.uid);
        bkyRequestParams.put("buid", "1");
        RequestParams requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(bkyRequestParams);
        requestParamsYBZ.put("img", new File(imagePath));
        HttpClient.postCustomFixedParams(app.urlConfig.getMineChatSendImgUrl(), requestParamsYBZ, requestId, this);
    }
    public void sendRequest4SendMsg() {
        RequestParams bkyRequestParams = new RequestParams();
        requestId = requestId + 1;
        // The text is read and the input is cleared before storing and posting, so the box is
        // empty even if the request later fails; the failure then shows on the message.
        ChatMessage cmessage = new ChatMessage(String.valueOf(System.currentTimeMillis()) ,"", app.userInfo.uid, inputEdit.getText().toString(), "txt", app.userInfo.uid, "" ,"" ,app.userInfo.uid, "1", String.valueOf(System.currentTimeMillis()));
        inputEdit.setText("");
        if (MessageDao.getInstance(app).insert(cmessage) == -1) {
            cmessage.setServerid(String.valueOf(System.currentTimeMillis() + 1));
            MessageDao.getInstance(app).insert(cmessage);
        }
        cmessage.setStatus("0");
        messages.add(cmessage);
        requestPositions.put(requestId, messages.size() - 1);
        loadLimit = loadLimit + 1;
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        bkyRequestParams.put("uid", app.userInfo.uid);
        bkyRequestParams.put("buid", "1");
        bkyRequestParams.put("mobile_info", deviceInfo);
        RequestParams requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(bkyRequestParams);
        requestParamsYBZ.put("text", cmessage.getContent());
        HttpClient.postCustomFixedParams(app.urlConfig.getMineChatSendTextUrl(), requestParamsYBZ, requestId, this);
    }
}
