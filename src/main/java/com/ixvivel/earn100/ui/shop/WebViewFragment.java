/*
 * Loads the page named by the link argument into a WebView, after writing login and version
 * cookies for the shop domains. WebViewClientImpl drives the loading state. Each page start shows
 * the loading view, clears hasError and arms a 30-second TimeoutHandler message, while errors and
 * blank navigations swap the WebView for the error layout. Every other navigation opens a new app
 * web view instead of loading in place. WebChromeClientImpl sizes the progress bar and reveals the
 * page past 60 percent when no error is set. It also answers JavaScript alert, confirm, prompt and
 * geolocation requests with native dialogs through the listener classes.
 */
package com.ixvivel.earn100.ui.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.libs.device.AppVersionUtils;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.NetworkUtils;
import com.ixvivel.libs.device.ScreenInfo;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description webview，加载 link 参数指定的网页
 */
@Instrumented
public final class WebViewFragment extends BaseFragment
{
    /**
     * webView, errorLayout, errorInfoText and hasError are package-private so that TimeoutHandler
     * can change them directly.
     */
    WebView          webView;
    LinearLayout     errorLayout;
    TextView         errorInfoText;
    /**
     * Created along with the fragment and shared by every page load. removeMessages(0) clears all
     * pending timeout messages at once.
     */
    Handler          timeoutHandler = new TimeoutHandler(WebViewFragment.this);
    /**
     * Set when an error, a timeout or a blank navigation has shown the error layout, and cleared
     * by onPageStarted. While it is set, onProgressChanged will not reveal the WebView.
     */
    boolean          hasError;

    private View      progressView;
    private int       progressWidth;
    private String    url;
    private View      createdView;
    private boolean   pageLoaded;

    /**
     * Writes cookies for each shop domain into the shared CookieManager. createInstance must run
     * before the CookieSyncManager.getInstance call at the end. Any exception skips the remaining
     * domains and the final sync.
     */
    private void setCookies()
    {
        try
        {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            String domainCookie = app.loginTipConfig.getDomain_cookie();

            ArrayList<String> domainList = new ArrayList<String>();
            // An empty domain_cookie setting falls back to two built-in domains. Otherwise the
            // setting is split on commas without trimming, so ".a.example, .b.example" gives a
            // second entry with a leading space.
            if (TextUtils.isEmpty(domainCookie))
            {
                domainList.add(".primary-shop.example");
                domainList.add(".secondary-shop.example");
            }
            else
            {
                String[] domainArr = domainCookie.split(",");
                for (String domain : domainArr)
                {
                    domainList.add(domain);
                }
            }

            int versionCode = AppVersionUtils.getCurrentVersionCode(getActivity());
            for (String domain : domainList)
            {
                if (app.isLogin)
                {
                    // Only logged-in users get the baseinfo cookie. Its value is URL-encoded so
                    // that separators such as ';' cannot break the cookie, and Max-Age limits its
                    // life to an hour despite the distant expires date.
                    String cookieStringBaseInfo = "zhuan_baseinfo=" + URLEncoder.encode(app.userInfo.getBaseinfo(), "utf-8") + "; expires=Sun, 17-Apr-2099 10:45:35 GMT; Max-Age=3600; path=/; domain=" + domain;
                    cookieManager.setCookie(domain, cookieStringBaseInfo);
                }

                // The version cookie carries the integer version code and is set for every domain,
                // whether or not the user is logged in.
                String cookieStringVersion = "app_version=" + versionCode;
                cookieManager.setCookie(domain, cookieStringVersion);
            }

            CookieSyncManager.getInstance().sync();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onTitleAction(int id)
    {
        super.onTitleAction(id);
        switch (id)
        {
            case R.id.act_webview_error_btn:
                // With no committed URL the WebView has nothing to reload, so the original link is
                // loaded again, but only if the network reports itself available. Otherwise the
                // current page is reloaded.
                if (TextUtils.isEmpty(webView.getUrl()))
                {
                    boolean netAvailable = NetworkUtils.getInstacne(activity).isAvailable();
                    if (netAvailable)
                    {
                        WebView view = webView;
                        String loadUrl = url;
                        if (view instanceof WebView)
                        {
                            WebviewInstrumentation.loadUrl((WebView) view, loadUrl);
                        }
                        else
                        {
                            view.loadUrl(loadUrl);
                        }
                    }
                }
                else
                {
                    webView.reload();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData()
    {
        url = getArguments().getString("link");
        progressWidth = ScreenInfo.getInstance(getActivity()).screenWidth;
    }

    @Override
    protected void initView()
    {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData()
    {
        // Must run after setContent, because every view here is looked up in the inflated layout.
        // Clicks on the error button arrive through onTitleAction.
        webView = (WebView) findView(R.id.activity_main_webview); // 对webview进行初始化
        errorLayout = (LinearLayout) findView(R.id.act_webview_error);
        progressView = findView(R.id.activity_main_webview_tv_progress);
        errorInfoText = (TextView) findView(R.id.act_webview_errorinfo);
        setClickListener(R.id.act_webview_error_btn);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 加入对javascript语句的支持
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);// 启用内置的缩放控制器

        webSettings.setDatabaseEnabled(true);
        String databasePath = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClientImpl());
        // Appends fixed tokens to the WebView's default user agent string instead of replacing it.
        String userAgentString = webSettings.getUserAgentString();
        userAgentString += " 100zan 100zhuan safari webkit;";
        webSettings.setUserAgentString(userAgentString);
        // Cookies are written before onCreateView loads the first URL, so the first request
        // already carries them.
        setCookies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        createdView = super.onCreateView(inflater, container, savedInstanceState);
        setContent(R.layout.act_webview_layout);
        loadData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Permits every operation on the calling main thread, so disk and network work there
            // no longer triggers StrictMode.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Sets hardware acceleration on the whole host activity's window, not only on this
            // fragment.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        WebView view = webView;
        String loadUrl = url;
        if (view instanceof WebView)
        {
            WebviewInstrumentation.loadUrl((WebView) view, loadUrl);
        }
        else
        {
            view.loadUrl(loadUrl);
        }
        return createdView;
    }

    final class WebViewClientImpl extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            showLoading();
            Logger.i("onPageStarted url=" + url);
            pageLoaded = true;
            // 1000 * 30 is 30000 ms. One message is posted for each page start, so several can be
            // pending until progress removes them.
            timeoutHandler.sendEmptyMessageDelayed(0, 1000 * 30);
            hasError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.e("onReceivedError：" + description);
            hideLoading();
            // hasError stops onProgressChanged from showing the WebView again over the error
            // layout.
            hasError = true;
            errorInfoText.setText("网络出错，请检查网络设置");
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        /**
         * Returns true for every URL, so the WebView never navigates by itself. An empty or
         * about:blank target shows the no-data error instead, and any other URL opens in a new app
         * web view screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Logger.e("shouldOverrideUrlLoading = " + url);
            if (TextUtils.isEmpty(url) || "about:blank".equals(url))
            {
                hasError = true;
                errorInfoText.setText("暂无数据");
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            else
            {
                ActivityNavigator.toAppWebview(getActivity(), url, null);
            }
            return true;
        }
    }

    /**
     * Turns JavaScript dialogs into native dialogs and mirrors load progress onto the progress bar
     * and the error layout.
     */
    @SuppressLint("NewApi")
    public final class WebChromeClientImpl extends WebChromeClient
    {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
        {
            boolean ok;
            try
            {
                // The confirm text is expected to be URL-encoded JSON with the keys msg, btn_ok
                // and btn_cancel; for example, {"msg":"Delete?","btn_ok":"Yes","btn_cancel":"No"}
                // shows those labels. optString turns a missing key into an empty string.
                message = URLDecoder.decode(message, "utf-8");
                JSONObject jsonObject = new JSONObject(message);
                String msg = jsonObject.optString("msg");
                String ok_string = jsonObject.optString("btn_ok");
                String cancel_string = jsonObject.optString("btn_cancel");
                // OK confirms through ConfirmClickListener, and dismissing the dialog cancels
                // through ConfirmCancelListener. Returning true tells the WebView that this code
                // will settle the result.
                DialogHelper.showDialog(getActivity(), null, msg, ok_string, cancel_string, new ConfirmClickListener(this, result), true, false, false, false, new ConfirmCancelListener(this, result));
                ok = true;
            }
            catch (Exception e)
            {
                // Any failure falls back to the default handling. If decoding worked but the JSON
                // did not parse, the default dialog gets the decoded text.
                ok = super.onJsConfirm(view, url, message, result);
            }
            return ok;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // With no attached activity no dialog can be shown, so the request is denied at once.
            if (getActivity() == null)
            {
                callback.invoke(origin, false, false);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示").setMessage(origin + " 请求获取您的位置信息");
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Allow, deny and cancel each answer the callback. The final false means the
                    // choice is not retained, so the origin is asked again next time.
                    callback.invoke(origin, true, false);
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    callback.invoke(origin, false, false);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    callback.invoke(origin, false, false);
                }
            });
            builder.create().show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            Logger.i("message = " + message);
            boolean ok;
            try
            {
                // Uses the same URL-encoded JSON as onJsConfirm, with the keys msg and btn.
                // AlertClickListener confirms the result when OK is clicked.
                message = URLDecoder.decode(message, "utf-8");
                JSONObject jsonObject = new JSONObject(message);
                String msg = jsonObject.optString("msg");
                String btn = jsonObject.optString("btn");
                DialogHelper.showDialog(getActivity(), null, msg, btn, null, new AlertClickListener(this, result), false);
                ok = true;
            }
            catch (Exception e)
            {
                ok = super.onJsAlert(view, url, message, result);
            }
            return ok;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
        {
            // Unlike alert and confirm, the prompt message is shown as received. The dialog is
            // always built, so this method always returns true.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("温馨提示").setMessage(message);
            final EditText editText = new EditText(view.getContext());
            editText.setSingleLine();
            editText.setText(defaultValue);
            // OK confirms with the edited text, the neutral button cancels, and dismissing the
            // dialog with the back key also cancels.
            builder.setView(editText).setPositiveButton("确定", new PromptOkClickListener(this, result, editText)).setNeutralButton("取消", new PromptCancelClickListener(this, result)).setOnCancelListener(new PromptCancelListener(this, result));
            builder.create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            Logger.i("url = " + view.getUrl());
            Logger.i("newProgress = " + newProgress);
            ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
            // The bar grows with progress: at 45 percent on a 1080-pixel-wide screen it is 486
            // pixels wide. It is hidden once progress reaches 100.
            layoutParams.width = (int) (newProgress / 100.0f * progressWidth);
            progressView.setLayoutParams(layoutParams);
            if (newProgress >= 100)
            {
                progressView.setVisibility(View.GONE);
            }
            else
            {
                progressView.setVisibility(View.VISIBLE);
            }
            // Past 60 percent with no error, the page is shown and every pending timeout message
            // is removed, so a slow finish after that point no longer trips the timeout.
            if (newProgress > 60 && !hasError)
            {
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);// 加载成功,跳转显示网页,
                timeoutHandler.removeMessages(0);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);

        }
    }
}
