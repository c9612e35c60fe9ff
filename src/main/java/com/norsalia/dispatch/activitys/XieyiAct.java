/*
 * Shows a web page chosen by the launching bundle, with a title in the header. initParms reads
 * title, url, sharePic and isShowShare, the keys SettingAct puts in its bundles. initView shows
 * the title, doBusiness configures the WebView and loads the url, and the back icon closes the
 * screen.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;

public class XieyiAct extends BaseActivity {
    ImageView backIv;
    TextView titleTv;
    WebView xieyiWv;

    /**
     * Replaced in initParms, which again falls back to true when the bundle lacks the key.
     */
    private boolean isShowShare = true;
    private String mTitle;
    private String mUrl;
    private String mSharePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_xieyi;
    }

    @Override
    protected boolean onBeforeSetContent() {
        return false;
    }

    @Override
    public void initParms(Bundle parms) {
        // Title and url are read with no default, so a missing key leaves that field null; the
        // null url then goes to loadUrl in doBusiness.
        isShowShare = parms.getBoolean("isShowShare", true);
        mTitle = parms.getString("title");
        mUrl = parms.getString("url");
        mSharePicture = parms.getString("sharePic");
    }

    @Override
    public void initView(View view) {
        backIv.setOnClickListener(this);
        titleTv.setText(mTitle);
    }

    @Override
    public void doBusiness(Context mContext) {

        WebSettings settings = xieyiWv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE fetches the page from the network instead of using any cached copy,
        // despite the cache settings above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        backIv.setOnClickListener(this);

        xieyiWv.loadUrl(mUrl);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
