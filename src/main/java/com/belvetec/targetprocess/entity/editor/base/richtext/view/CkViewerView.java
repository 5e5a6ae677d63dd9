/*
 * Read-only HTML pane built on a WebView with JavaScript turned off. Each update cleans the HTML,
 * wraps images in links, builds a full page and loads it. Resources from hosts accepted by
 * isTpHost come from EditorUtils.loadTpResource, while link clicks and new-window requests go to
 * EditorUtils and Utils.openLink with the injected ToastManager. MarkdownViewerView reuses this
 * class by turning Markdown into HTML before calling update.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Authorizer;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;

import javax.inject.Inject;

public class CkViewerView extends WebView implements RichTextViewerView {

    /**
     * Set by Dagger in the constructor; both web clients use it when opening links.
     */
    @Inject
    ToastManager toastManager;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return EditorUtils.shouldOverrideUrlLoading(view, toastManager, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Authorizer.isTpHost(url)) {
                return EditorUtils.loadTpResource(url);
            }

            return super.shouldInterceptRequest(view, url);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            String url = view.getHitTestResult().getExtra();

            Utils.openLink(getContext(), toastManager, url);

            return true;
        }
    };

    public CkViewerView(Context context) {
        this(context, null);
    }

    public CkViewerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CkViewerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection happens in the constructor, so toastManager is set before init attaches the
        // clients, and MarkdownViewerView instances get it too.
        App.getInstance().getDaggerComponent().inject(this);
    }

    @Override
    public void init(String text) {
        setBackgroundColor(Color.argb(1, 0, 0, 0));

        // Clients and settings are set before the first load in update.
        setWebViewClient(mWebViewClient);
        getSettings().setJavaScriptEnabled(false);
        getSettings().setSupportMultipleWindows(true);

        setWebChromeClient(mWebChromeClient);

        update(text);
    }

    @Override
    public void update(String text) {
        text = text.replaceAll("<div[^>]*", "<div");
        text = EditorUtils.normalizeImagesLinks(text);
        // The open_link string is passed in as the label for the links wrapped around images.
        text = EditorUtils.wrapImagesWithLinks(text, getContext().getString(R.string.open_link));
        text = EditorUtils.buildHtmlPage(text);

        loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
    }

    @Override
    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
