package com.pellara.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    private static final String HOST = "site.example";
    private static final String HOST_ANTIGO = "legacy-site.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Plugins must be registered before super.onCreate, which builds the bridge that loads
        // them.
        registerPlugin(PellaraPushPlugin.class);
        super.onCreate(savedInstanceState);

        // Gesto de voltar do Android: pede para o site fechar a tela atual
        // (via window.pellaraBack). Se o site não tratar,
        // volta pelo histórico; se não houver histórico, minimiza o app.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                WebView webView = getBridge() != null ? getBridge().getWebView() : null;
                if (webView == null) { moveTaskToBack(true); return; }
                // The double negation means the callback gets only "true" or "false"; a missing or
                // throwing pellaraBack gives "false".
                webView.evaluateJavascript("(function(){try{return !!(window.pellaraBack&&window.pellaraBack())}catch(e){return false}})()",
                    v -> {
                        if ("true".equals(v)) return; // o site tratou o fechamento
                        if (webView.canGoBack()) webView.goBack(); else moveTaskToBack(true);
                    });
            }
        });

        abrirLink(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Garante que cookies da sessão fiquem gravados no armazenamento
        // persistente.
        CookieManager.getInstance().flush();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest link.
        setIntent(intent);
        abrirLink(intent);
    }

    private void abrirLink(Intent intent) {
        if (intent == null) return;
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) return;
        Uri uri = intent.getData();
        if (uri == null || !"https".equals(uri.getScheme())) return;
        String host = uri.getHost();
        // The legacy host is rewritten to HOST, keeping path and query; https links to any other
        // host are ignored.
        if (HOST_ANTIGO.equals(host)) {
            uri = uri.buildUpon().authority(HOST).build();
        } else if (!HOST.equals(host)) {
            return;
        }
        final WebView webView = getBridge() != null ? getBridge().getWebView() : null;
        if (webView != null) {
            final String url = uri.toString();
            // Posting queues the load on the WebView's UI thread.
            webView.post(() -> webView.loadUrl(url));
        }
    }
}
