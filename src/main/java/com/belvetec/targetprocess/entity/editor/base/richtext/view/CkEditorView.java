/*
 * Edit pane for HTML, built on RichEditorView together with a bar of RichEditorButtons. init links
 * the buttons and the editor through a shared RichEditorEventBus and routes requests to hosts
 * accepted by Authorizer.isTpHost through EditorUtils.loadTpResource. update cleans the HTML and
 * loads it, and getText reads the HTML back through an Rx subscription and passes it to the
 * activity's callback.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.flatsoft.base.views.RichEditorButtons;
import com.flatsoft.base.views.RichEditorEventBus;
import com.flatsoft.base.views.RichEditorView;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Authorizer;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.activity.RichTextActivity;

import rx.functions.Action1;

public class CkEditorView extends LinearLayout implements RichTextEditorView {
    private RichEditorView mEditorView;
    private RichEditorButtons mEditorControlsView;

    /**
     * URLs accepted by isTpHost are answered by EditorUtils.loadTpResource; all other URLs use the
     * default WebView loading.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Authorizer.isTpHost(url)) {
                return EditorUtils.loadTpResource(url);
            }

            return super.shouldInterceptRequest(view, url);
        }
    };

    public CkEditorView(Context context) {
        this(context, null);
    }

    public CkEditorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CkEditorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_description_ck_editor, this);

        // Fills its parent in both directions and stacks the inflated children vertically.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);

        mEditorView = (RichEditorView) findViewById(R.id.editor_view);
        mEditorControlsView = (RichEditorButtons) findViewById(R.id.editor_controls);

    }

    @Override
    public void init(String text) {
        mEditorView.setWebViewClient(mWebViewClient);

        // Alpha 1 out of 255, so the background is almost fully transparent black.
        mEditorView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // One bus instance is shared so that button presses reach this editor.
        RichEditorEventBus bus = new RichEditorEventBus();
        mEditorControlsView.setEventBus(bus);
        mEditorView.setEventBus(bus);
    }

    @Override
    public void update(String text) {
        // Strips the attributes from each opening div tag, for example <div class="x"> becomes
        // <div>, because the pattern stops just before the closing >.
        text = text.replaceAll("<div[^>]*", "<div");
        text = EditorUtils.normalizeImagesLinks(text);

        mEditorView.setHtml(text);
        // The editor takes focus but the keyboard is hidden at once; switchToEditMode shows it
        // again 100 ms later.
        mEditorView.requestFocusFromTouch();

        Utils.hideSoftKeyboard(getContext(), mEditorView);
    }

    @Override
    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void getText(final RichTextActivity.GetTextCallback callback) {
        mEditorView.getHtml().subscribe(new Action1<String>() {
            @Override
            public void call(String text) {
                callback.onTextReceived(text);
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }
}
