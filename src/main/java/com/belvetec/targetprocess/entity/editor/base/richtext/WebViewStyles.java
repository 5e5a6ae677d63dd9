package com.belvetec.targetprocess.entity.editor.base.richtext;

import br.tiagohm.markdownview.css.styles.Github;

/**
 * Extends the library's Github stylesheet with rules that keep content within the WebView width;
 * buildHtmlPage embeds it in each page.
 */
public class WebViewStyles extends Github {
    public WebViewStyles() {
        // Breaking long words anywhere and capping width at 100% keeps wide text from scrolling
        // the page sideways.
        addRule(
                "body",
                "height:auto !important",
                "max-width:100% !important",
                "word-wrap: break-word !important",
                "word-break: break-all !important",
                "line-height: 1.6 !important",
                "padding: 0px !important");

        addRule("a", "word-wrap: break-word; !important");

        addRule(
                "image",
                "display: inline",
                "max-width: 100%",
                "height: auto !important",
                "float: none !important",
                "margin: 0 0 0 0 !important",
                "border-style: none !important",
                "border-width: 0 !important");

        // A block table with overflow scroll scrolls by itself instead of widening the page, and
        // header cells stay on one line.
        addRule("table", "display: block", "width: 100%", "overflow: scroll");

        addRule("table th", "white-space: nowrap");

        // todo: add html entity styles (e.g. code, table, collapsible and other)
    }
}
