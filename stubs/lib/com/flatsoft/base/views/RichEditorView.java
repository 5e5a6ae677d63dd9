// Stand-in for flatsoft's RichEditorView (not served here): a WebView showing the HTML as an editable page; edits
// and formatting commands report the page's HTML back through a JavaScript interface, and getHtml returns it.
package com.flatsoft.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import rx.Observable;

public class RichEditorView extends WebView {
    private volatile String mHtml = "";

    public RichEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "RichEditor");
    }

    public void setEventBus(RichEditorEventBus eventBus) {
        eventBus.commands().subscribe(command -> evaluateJavascript("document.execCommand('" + command
                + "', false, null);RichEditor.onChange(document.body.innerHTML);", null));
    }

    public void setHtml(String html) {
        mHtml = html;
        loadDataWithBaseURL(null, "<html><body contenteditable=\"true\" oninput=\"RichEditor.onChange(document.body.innerHTML)\">"
                + html + "</body></html>", "text/html", "UTF-8", null);
    }

    public Observable<String> getHtml() {
        return Observable.fromCallable(() -> mHtml);
    }

    @JavascriptInterface
    public void onChange(String html) {
        mHtml = html;
    }
}
