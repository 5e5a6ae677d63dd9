/*
 * Displays an attachment inside a WebView. create packs the file name, URI and MIME type into the
 * fragment arguments, and onCreate reads the URI. onCreateView inflates the layout, finds the
 * WebView and progress view, configures the WebView and loads the URI once Authorizer has added
 * the auth token. The file name becomes the toolbar title, and the MIME type goes to analytics
 * when the open event is logged. The WebView is resumed, paused and destroyed along with the
 * fragment, and the progress view is hidden when a page finishes loading.
 */
package com.belvetec.targetprocess.entity.attachments.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Authorizer;

public class AttachmentPreviewFragment extends BaseFragment {

    private static final String ARGUMENT_URI = "ARGUMENT_URI";
    private static final String ARGUMENT_FILE_NAME = "ARGUMENT_FILE_NAME";
    private static final String ARGUMENT_MIME_TYPE = "ARGUMENT_MIME_TYPE";

    private WebView mAttachmentView;
    private View mProgressView;

    private String mPreviewUrl;

    public static AttachmentPreviewFragment create(String fileName, String uri, String mimeType) {
        AttachmentPreviewFragment fragment = new AttachmentPreviewFragment();

        Bundle args = new Bundle();
        args.putString(ARGUMENT_URI, uri);
        args.putString(ARGUMENT_FILE_NAME, fileName);
        args.putString(ARGUMENT_MIME_TYPE, mimeType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWithArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_attachment_preview, container, false);
        findViews(root);
        initViews();
        return root;
    }

    @Override
    protected void logOpenEvent() {
        // Relies on getArguments() being non-null, which holds when the fragment was built through
        // create.
        analytics.logOpenAttachedFile(getArguments().getString(ARGUMENT_MIME_TYPE));
    }

    @Override
    public void onResume() {
        super.onResume();

        // mAttachmentView is set only in onCreateView, so onResume and onPause depend on the view
        // having been created.
        mAttachmentView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mAttachmentView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a fragment destroyed before its view was ever created.
        if (mAttachmentView != null) {
            mAttachmentView.destroy();
        }
    }

    @Override
    protected String getToolbarTitle() {
        String result = "";
        // Falls back to an empty title when the arguments, the key or its value are missing or
        // empty.
        if (getArguments() != null && getArguments().containsKey(ARGUMENT_FILE_NAME)) {
            String fileName = getArguments().getString(ARGUMENT_FILE_NAME);
            if (!TextUtils.isEmpty(fileName)) {
                result = fileName;
            }
        }
        return result;
    }

    private void initWithArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        mPreviewUrl = arguments.getString(ARGUMENT_URI);
    }

    private void findViews(View root) {
        mAttachmentView = (WebView) findView(root, R.id.fragment_attachment_preview_view);
        mProgressView = findView(root, R.id.fragment_attachment_preview_progress);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        // JavaScript and DOM storage are enabled for the loaded page. Overview mode with a wide
        // viewport scales the page to fit the view's width.
        mAttachmentView.getSettings().setJavaScriptEnabled(true);
        mAttachmentView.getSettings().setLoadWithOverviewMode(true);
        mAttachmentView.getSettings().setUseWideViewPort(true);
        mAttachmentView.getSettings().setDomStorageEnabled(true);
        mAttachmentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links followed inside the page are loaded in this same WebView.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // INVISIBLE keeps the progress view's layout space. This code never shows it again
                // for later loads.
                mProgressView.setVisibility(View.INVISIBLE);
            }
        });

        // The URL with the token replaces mPreviewUrl, so the field holds the authorized form from
        // here on.
        mPreviewUrl = Authorizer.updateUriWithAuthToken(mPreviewUrl);
        mAttachmentView.loadUrl(mPreviewUrl);
    }

}
