/*
 * Fetches the launcher ("open") ad for this screen size, stores its fields in SharedPrefs and
 * downloads its image when no stored copy exists. onCreate sends the request with the service
 * itself as HttpCallback, and onSuccess parses the reply. handleNetErr, each early exit in
 * onSuccess and any exception there stop the service. The only path that does not stop it hands
 * the download to LauncherAdsCallback along with the service.
 */
package com.ixvivel.earn100.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.WindowManager;

import okhttp3.Response;
import okhttp3.Call;

import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.ScreenUtils;
import com.ixvivel.libs.device.SharedPrefs;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckLauncherAdsService extends Service implements HttpCallback {
    private EarnApplication app;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("check ad service create...");
        app = (EarnApplication) getApplication();

        RequestParams params = new RequestParams();
        params.put("type", "open");
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        Logger.i("width = " + screenWidth);
        Logger.i("height = " + screenHeight);
        // The screen-type code is bucketed into one of four ratio strings, so type 3 sends
        // "480_800"; any code not listed keeps the 720_1280 default.
        int screenType = ScreenUtils.getScreenWHType(screenWidth, screenHeight);
        String ratio = "720_1280";
        switch (screenType) {
            case 0:
            case 1:
            case 6:
                ratio = "320_480";
                break;
            case 2:
            case 3:
            case 4:
                ratio = "480_800";
                break;
            case 5:
            case 7:
            case 8:
                ratio = "720_1280";
                break;
            case 9:
            case 10:
                ratio = "1080_1920";
                break;
        }
        params.put("ratio", ratio);
        RequestParams requestParams = HttpClient.customSignRequestParamsYBZ(params);
        HttpClient.postCustomFixedParams(app.urlConfig.getBanneUrl(), requestParams, 0, this);
    }

    @Override
    public void onBefore(HttpRequest request, int id) {

    }

    @Override
    public void onSuccess(String response, String url, boolean isFromCache, int id) {
        Logger.e("http", url);
        Logger.jsonE("http", response);
        try {
            ApiResponse apiResponse = com.alibaba.fastjson.JSONObject.parseObject(response, ApiResponse.class);
            // A non-200 code stops the service without touching the stored ad.
            if (apiResponse.getCode() != 200) {
                stopSelf();
                return;
            }
            String adImgUrl;
            SharedPrefs prefs = SharedPrefs.make(getApplicationContext());
            // An empty or "[]" data payload means no ad, so every stored ad field is reset to
            // blank or 0 before stopping.
            if (TextUtils.isEmpty(apiResponse.getData()) || apiResponse.getData().equals("[]")) {
                prefs.setStringData("launcher_ad_name", "");
                prefs.setStringData("launcher_ad_url", "");
                prefs.setStringData("launcher_ad_img", "");
                prefs.setIntData("launcher_ad_last", 0);
                prefs.setLongData("launcher_ad_start", 0);
                prefs.setLongData("launcher_ad_end", 0);
                stopSelf();
                return;
            }
            JSONArray array = new JSONArray(apiResponse.getData());
            if (array.length() <= 0) {
                stopSelf();
                return;
            }
            // Only the first ad in the array is used; missing fields are stored as empty strings
            // or 0 through the opt getters.
            JSONObject obj = array.getJSONObject(0);
            prefs.setStringData("launcher_ad_name", obj.optString("name"));
            prefs.setStringData("launcher_ad_url", obj.optString("url"));
            prefs.setStringData("launcher_ad_img", adImgUrl = obj.optString("img"));
            prefs.setIntData("launcher_ad_last", obj.optInt("last"));
            prefs.setLongData("launcher_ad_start", obj.optLong("start"));
            prefs.setLongData("launcher_ad_end", obj.optLong("end"));
            if (TextUtils.isEmpty(adImgUrl)) {
                stopSelf();
                return;
            }
            File imgFile = null;
            // The image URL keys its own stored file path, so a known URL whose file is still on
            // disk is not downloaded again; the try keeps a bad stored value from aborting this
            // check.
            try {
                imgFile = new File(prefs.getStringData("launcher_ad_imgpath_" + adImgUrl, ""));
            } catch (Exception e) {
            }
            if (imgFile != null && imgFile.exists()) {
                stopSelf();
                return;
            }
            Logger.e("index download image url = " + adImgUrl);
            int folderLastIndex = adImgUrl.lastIndexOf("/");
            String folderDir = AppConstants.storageDir + "loadingImg/";
            String imageName = System.currentTimeMillis() + ".jpg";
            // The file name is the text after the last slash, so ".../a/b.jpg" gives "b.jpg"; with
            // no slash past the first character, a timestamp name such as "1234.jpg" is used.
            if (folderLastIndex > 0) {
                imageName = adImgUrl.substring(folderLastIndex + 1);
            }
            Logger.i("imagefile=" + folderDir + imageName);
            // The target path is recorded before the download starts, so the next check looks for
            // the file at this path.
            SharedPrefs.make(getApplicationContext()).setStringData("launcher_ad_imgpath_" + adImgUrl, folderDir + imageName);
            HttpClient.download(adImgUrl, null, new LauncherAdsCallback(this, folderDir, imageName, adImgUrl));
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public void onAfter(String url, Call call, Response response, Exception e, int id) {

    }

    /**
     * A network failure simply stops the service and leaves the previously stored ad fields
     * untouched.
     */
    @Override
    public void handleNetErr(Call call, Response response, Exception e, String url, boolean isFromCache, int id) {
        stopSelf();
    }

    @Override
    public boolean disableListener() {
        return false;
    }

    @Override
    public void upProgress(long progress, long total, float percent, long speed, int id) {

    }

    @Override
    public void downloadProgress(long progress, long total, float percent, long speed, int id) {

    }
}
