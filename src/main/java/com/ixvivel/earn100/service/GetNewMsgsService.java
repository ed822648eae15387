/*
 * Fetches new messages for the logged-in user each time it is started, sending the uid to the
 * new-message URL, with GetNewMsgsCallback handling the reply. A NewMsgsReceiver listening for the
 * intent_action_finish_all broadcast stays registered for the whole life of the service, from
 * onCreate to onDestroy.
 */
package com.ixvivel.earn100.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.http.HttpClient;

public class GetNewMsgsService extends Service {
    private final String TAG = "GetNewMsgsService";
    EarnApplication app;
    int launcherType;
    private BroadcastReceiver finishReceiver = new NewMsgsReceiver(GetNewMsgsService.this);
    private HttpCallback callback = new GetNewMsgsCallback(GetNewMsgsService.this);

    Handler handler = new NewMsgsHandler(GetNewMsgsService.this);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        app = (EarnApplication) getApplication();
        registerReceiver(finishReceiver, new IntentFilter("intent_action_finish_all"));
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering is wrapped so that a receiver that is no longer registered does not
            // make onDestroy throw.
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
        }
    }

    public int onStartCommand(final Intent intent, int flags, int startId) {
        // launcherType is reset on each start, so a null intent and a missing launcher_type extra
        // both leave it at 0.
        launcherType = 0;
        if (intent != null) {
            launcherType = intent.getIntExtra("launcher_type", 0);
        }
        // When the user is not logged in, no request is sent.
        if (app.isLogin) {
            RequestParams params = new RequestParams();
            params.put("uid", app.userInfo.getId());
            RequestParams requestParams = HttpClient.customSignRequestParamsYBZ(params);
            HttpClient.postCustomFixedParams(app.urlConfig.getGetNewMsgUrl(), requestParams, 0, callback);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
