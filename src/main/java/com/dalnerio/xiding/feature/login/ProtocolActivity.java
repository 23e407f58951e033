/*
 * Shows the user agreement in a WebView, opened through start from the login screen; the back
 * control only finishes it.
 */
package com.dalnerio.xiding.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnerio.xiding.R;
import com.dalnerio.xiding.base.BaseActivity;

public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.protocol_webview)
    WebView webView;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.protocol_back)
    public void goBack() {
        finish();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The agreement page is a local HTML file read from the app's assets, so loading it needs
        // no network.
        webView.loadUrl("file:///android_asset/protocolHTML.html");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }
}
