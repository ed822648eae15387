/*
 * Runs a chat-style feedback screen: it opens with one local thank-you message, then sends text or
 * images to the feedback endpoint and shows each one as a list item. Nothing is stored, so
 * messages live only in the in-memory list. Each send appends a message, takes the next requestId
 * and records that message's index in requestPositions. The reply callbacks use that entry to set
 * the status to "0" on success or "1" on failure. Images go through ImgTools to a worker thread,
 * and failed messages can be resent after confirmation.
 */
package com.ixvivel.earn100.ui.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;

import okhttp3.Call;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.message.CustomerServiceAdapter;
import com.ixvivel.earn100.model.message.ChatMessage;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.device.DeviceInfo;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.photos.CategoryFragment;
import com.ixvivel.libs.photos.PhotoUtils;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;
import com.ixvivel.libs.views.jkyrefresh.YBZRefreshHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements CustomerServiceAdapter.OnSendMsgListener{
    CustomerServiceAdapter adapter;
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    int viewTypeText = 2;
    int viewTypeImage = 3;
    private TextView sendButton;
    private EditText inputEdit;
    private ImageView picImageView;
    private Dialog picDialog;
    final Handler handler = new FeedbackImageHandler(this);
    private View inputLayout;
    JKYRefreshListView listView;
    String cachePath;
    int selectedIndex;
    /**
     * Incremented before each use, so ids begin at 11.
     */
    int requestId = 10;
    /**
     * Maps a pending requestId to a list index. Entries are removed on reply and shifted down when
     * a resend removes an earlier item.
     */
    HashMap<Integer , Integer> requestPositions = new HashMap<Integer, Integer>();
    /**
     * Sent as mobile_info with every feedback post, text or image.
     */
    String deviceInfo;//设备信息
    public void ImgTools(String url){
        new FeedbackImageThread(this ,url).start();
    }
    @Override
    protected final void initParams() {
        // The external cache is used when storage is mounted or is not removable; otherwise the
        // internal cache is used.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()){
            File externalCacheDir = getExternalCacheDir();
            cachePath = externalCacheDir.getPath();
        }else{
            File internalCacheDir = getCacheDir();
            cachePath = internalCacheDir.getPath();
        }
        // Added here so the greeting sits at index 0, ahead of any sent message. It never gets a
        // requestPositions entry and carries a different ninth argument from outgoing messages.
        ChatMessage cmessage = new ChatMessage(String.valueOf(System.currentTimeMillis()), "", "", "感谢您向我们反馈意见和问题", "txt", "1", "", "" ,"kefu" ,"0", String.valueOf(System.currentTimeMillis()));
        messages.add(cmessage);
        DeviceInfo device = DeviceInfo.getInstance(this);
        deviceInfo = "model:" + device.model + "；sdkVersion:" + device.sdkVersion + "；osVersion:" + device.osVersion
                +"；phoneNum：" + device.phoneNumber;
    }
    @Override
    protected final void hideKeyboardOnTouchOutside(MotionEvent ev) {
        // 不用处理，由dispatch去处理
    }
    @Override
    protected final void showLoadError(Response response, int requestcode) {
        super.showLoadError(response, requestcode);
        // Looks up and removes the pending entry, then marks that message "1" in memory only;
        // nothing is persisted here.
        Integer position = requestPositions.get(requestcode);
        requestPositions.remove(requestcode);
        messages.get(position).setStatus("1");
        adapter.notifyDataSetChanged();
    }
    @Override
    protected final void showMessage(String message, int requestcode) {
        super.showMessage(message, requestcode);
        // A reply the base class reports as a message is treated the same as a load error.
        Integer position = requestPositions.get(requestcode);
        requestPositions.remove(requestcode);
        messages.get(position).setStatus("1");
        adapter.notifyDataSetChanged();
    }
    @Override
    protected final void onNavClick(int id) {
        super.onNavClick(id);
        switch (id) {
            case R.id.act_customer_service_iv_pic:
                // The dialog is created once on the first tap; its button ids are handled in this
                // same switch.
                if (picDialog == null) {
                    picDialog = PhotoUtils.makeDialogForGetPic(this, this);
                }
                picDialog.show();
                break;
            case R.id.act_customer_service_btn_send:
                // Whitespace-only text is refused, but the untrimmed text is what gets sent.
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
            default:
                break;
        }
    }
    @Override
    protected final void showDataView(String response, int requestcode) {
        super.showDataView(response, requestcode);
        Integer position = requestPositions.get(requestcode);
        requestPositions.remove(requestcode);
        messages.get(position).setStatus("0");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void initViews() {
        titleText.setText("意见反馈");
        titleRightIcon.setVisibility(View.INVISIBLE);
    }
    @Override
    protected final void loadData() {
        listView = (JKYRefreshListView) findViewById(R.id.act_customer_service_lv_message);
        inputLayout = findViewById(R.id.act_customer_service_ll_input);
        // "feedback" is passed as the adapter's id argument, the same value placed in each
        // outgoing message.
        adapter = new CustomerServiceAdapter(this, messages, app.imageLoader,"feedback", this);
        YBZRefreshHeader customHeadView = (YBZRefreshHeader) listView.getHeadView();
        customHeadView.setRefreshTipsText("下拉加载", "松开加载", "正在加载","加载完成");
        listView.setAdapter(adapter);
        // Pull-to-refresh is turned off, and this class has no onRefresh handler.
        listView.setPullToRefreshEnable(false);

        sendButton = (TextView) findViewById(R.id.act_customer_service_btn_send);
        inputEdit = (EditText) findViewById(R.id.act_customer_service_edt_input);

        picImageView = (ImageView) findViewById(R.id.act_customer_service_iv_pic);
        // Both listeners are this activity, so taps are routed to onNavClick.
        picImageView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.requestFocus();
        inputEdit.setFocusable(true);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // A touch at or above the input bar's top edge in window y hides the keyboard through the
        // base class; every event is still dispatched.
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
        // Only successful results are handled. One case uses the CategoryFragment singleton's
        // camera path when it is not empty. The other uses the first entry of "select_result", and
        // a null intent or list is caught and logged.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 701:
                    if(!TextUtils.isEmpty(CategoryFragment.getInstance().getCameraPath())){
                        ImgTools(CategoryFragment.getInstance().getCameraPath());
                    }
                    break;
                case 702:
                    try {
                        ArrayList<String> result = data.getStringArrayListExtra("select_result");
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
        // The tapped index is passed with this activity to FeedbackRetryClickListener.
        DialogHelper.showDialog(this, "确定重新发送消息", "确定", "取消", new FeedbackRetryClickListener(this ,which));
    }
    /** 把失败的消息移到列表末尾并重新发送 **/
    void sendRequest4AfeshSendMsg(int which) {
        // Every resend posts again, text or image, because contents here are never replaced by a
        // server URL.
        ChatMessage message = messages.get(which);
        messages.remove(which);
        // Sends still waiting for their reply, listed after the removed message, move up one place.
        for (Map.Entry<Integer, Integer> pending : requestPositions.entrySet()) {
            // For example, with pending {12→1, 13→3} and index 2 resent, 13 becomes 2 and 12 stays
            // at 1.
            if (pending.getValue() > which) {
                pending.setValue(pending.getValue() - 1);
            }
        }
        requestId = requestId + 1;
        // A new time-based id; with no storage behind this screen it only labels the list item.
        message.setServerid(String.valueOf(System.currentTimeMillis()));
        message.setStatus("0");
        messages.add(message);
        requestPositions.put(requestId, messages.size() - 1);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        RequestParams params = new RequestParams();
        params.put("mobile_info", deviceInfo);
        RequestParams requestParamsYBZ;
        if ("image".equals(message.getContenttype())) {
            params.put("type", "2");
            requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(params);
            String imagePath = message.getContent().replace("file://", "");
            Logger.info(imagePath);
            requestParamsYBZ.put("img", new File(imagePath));
        } else {
            params.put("type", "1");
            requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(params);
            requestParamsYBZ.put("text", message.getContent());
        }
        HttpClient.postCustomFixedParams(app.urlConfig.getMineFeedBackUrl(), requestParamsYBZ, requestId, this);
    }
    @Override
    public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_customer_service_layout);
        loadData();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Set to "feedback" in onResume and cleared here, so currentPage names this page only
        // while it is in the foreground.
        app.currentPage = null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        app.currentPage = "feedback";
    }
    /**
     * Appends the message first, then records its index (size − 1) under the next requestId. It
     * posts type "2" with the raw path as the img file.
     */
    public void sendRequest4Img(String imagePath) {
        Logger.info(imagePath);
        RequestParams bkyRequestParams = new RequestParams();
        ChatMessage cmessage = new ChatMessage(String.valueOf(System.currentTimeMillis()), "","", "file://" + imagePath, "image", "", "", "" ,"feedback", "0", String.valueOf(System.currentTimeMillis()));
        messages.add(cmessage);
        adapter.notifyDataSetChanged();
        requestId = requestId + 1;
        requestPositions.put(requestId, messages.size()-1);
        bkyRequestParams.put("type", "2");
        bkyRequestParams.put("mobile_info", deviceInfo);
        RequestParams requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(bkyRequestParams);
        requestParamsYBZ.put("img", new File(imagePath));
        HttpClient.postCustomFixedParams(app.urlConfig.getMineFeedBackUrl(), requestParamsYBZ, requestId, this);
    }
    public void sendRequest4SendMsg() {
        RequestParams bkyRequestParams = new RequestParams();
        // The text is taken and the box cleared before the post; a failure only appears on the
        // message through showLoadError or showMessage.
        ChatMessage cmessage = new ChatMessage(String.valueOf(System.currentTimeMillis()), "", "", inputEdit.getText().toString(), "txt", "", "", "" ,"feedback", "0", String.valueOf(System.currentTimeMillis()));
        inputEdit.setText("");
        messages.add(cmessage);
        requestId = requestId + 1;
        requestPositions.put(requestId, messages.size()-1);
        adapter.notifyDataSetChanged();
        bkyRequestParams.put("type", "1");
        bkyRequestParams.put("mobile_info", deviceInfo);
        RequestParams requestParamsYBZ = HttpClient.customSignRequestParamsYBZ(bkyRequestParams);
        requestParamsYBZ.put("text", cmessage.getContent());
        HttpClient.postCustomFixedParams(app.urlConfig.getMineFeedBackUrl(), requestParamsYBZ, requestId, this);
    }
}
