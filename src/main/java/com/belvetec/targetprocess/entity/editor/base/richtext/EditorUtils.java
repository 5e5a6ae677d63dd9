/*
 * HTML helpers for a WebView rich text view: a fragment is wrapped in a full page with styles, img
 * sources are normalized, and images are wrapped in links to their sources or followed by them.
 * Navigation and resource loads from the WebView go through URLs that carry the auth token, and a
 * leading marker comment flags text as markdown.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext;

import android.support.annotation.Nullable;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.belvetec.targetprocess.common.util.Authorizer;
import com.belvetec.targetprocess.common.util.PicassoImageGetter;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.common.util.Utils;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class EditorUtils {
  private static final Pattern PATTERN_HTML_IMG_TAG =
      Pattern.compile("<img((.+?)src=\"(.+?)\"(.*?))?>");
  /**
   * Groups 1 and 3 are anchor attributes around the href value in group 2, and group 4 holds the
   * img attributes inside the anchor.
   */
  private static final Pattern PATTERN_HTML_IMG_TAG_WITH_LINK =
      Pattern.compile("<a(.+?)href=\"(.+?)\"(.*?)><img(.*?)?></a>");

  public static final String EDITOR_TYPE_HEADER_MARKDOWN = "<!--markdown-->";

  public static String buildHtmlPage(String html) {
    // A new WebViewStyles is built on each call and its rules go into the head; the fragment sits
    // in a container div.
    return "<html>\n"
        + "<head>\n"
        + new WebViewStyles().toHTML()
        + "</head>\n"
        + "<body>\n"
        + "<div class=\"container\">"
        + html
        + "</div>\n"
        + "</body>\n"
        + "</html>";
  }

  public static String normalizeImagesLinks(String text) {
    if (StringUtils.isEmpty(text)) {
      return "";
    }

    int nextScanFrom = 0;

    Matcher matcher = PATTERN_HTML_IMG_TAG.matcher(text);
    // As in the comment link helper, scanning resumes past the replacement and the matcher is
    // rebound, so rewritten tags are not matched again.
    while (matcher.find(nextScanFrom)) {
      MatchResult imgTag = matcher.toMatchResult();

      StringBuilder htmlBuilder = new StringBuilder();
      // Only the src value is rewritten; the text before and after it is copied as is, and a bare
      // "<img>" stays "<img>".
      htmlBuilder.append("<img");
      if (imgTag.group(1) != null) {
        if (imgTag.group(2) != null) {
          htmlBuilder.append(imgTag.group(2));
        }
        htmlBuilder.append("src=\"");
        if (imgTag.group(3) != null) {
          htmlBuilder.append(PicassoImageGetter.normalizeUrl(imgTag.group(3)));
        }
        htmlBuilder.append("\"");
        if (imgTag.group(4) != null) {
          htmlBuilder.append(imgTag.group(4));
        }
      }
      htmlBuilder.append(">");

      String replacement = htmlBuilder.toString();
      String prefix = text.substring(0, imgTag.start());
      String postfix = text.substring(imgTag.end());

      text = prefix + replacement + postfix;
      nextScanFrom = imgTag.start() + replacement.length();
      matcher.reset(text);
    }

    return text;
  }

  public static String wrapImagesWithLinks(String text, String linkText) {
    if (StringUtils.isEmpty(text)) {
      return "";
    }
    // Linked images are unwrapped first: <a href="u"><img src="s"></a> becomes <img src="s">
    // followed by an anchor to u with linkText and a line break. The loop below then visits these
    // images like any other.
    text =
        PATTERN_HTML_IMG_TAG_WITH_LINK
            .matcher(text)
            .replaceAll("<img$4><a$1href=\"$2\"$3>" + linkText + "</a><br/>");

    int nextScanFrom = 0;

    Matcher matcher = PATTERN_HTML_IMG_TAG.matcher(text);
    while (matcher.find(nextScanFrom)) {
      MatchResult imgTag = matcher.toMatchResult();

      StringBuilder htmlBuilder = new StringBuilder();
      // A link is added only when a src exists and has a supported scheme; otherwise the tag is
      // rebuilt with no link and no breaks.
      boolean isAddLink =
          imgTag.group(3) != null && PicassoImageGetter.isUrlHasSupportedScheme(imgTag.group(3));
      if (isAddLink) {
        htmlBuilder.append("<br/>");
        htmlBuilder.append("<a href=\"");
        // todo: should we normalize url here too?
        htmlBuilder.append(imgTag.group(3));
        htmlBuilder.append("\">");
      }
      htmlBuilder.append("<img");
      if (imgTag.group(1) != null) {
        htmlBuilder.append(imgTag.group(1));
      }
      htmlBuilder.append(">");
      if (isAddLink) {
        htmlBuilder.append("</a>");
        htmlBuilder.append("<br/>");
      }

      String replacement = htmlBuilder.toString();
      String prefix = text.substring(0, imgTag.start());
      String postfix = text.substring(imgTag.end());

      text = prefix + replacement + postfix;
      nextScanFrom = imgTag.start() + replacement.length();
      matcher.reset(text);
    }

    return text;
  }

  public static boolean shouldOverrideUrlLoading(
      WebView webView, ToastManager toastManager, String url) {
    if (url != null) {
      String modifiedUrl = Authorizer.updateUriWithAuthToken(url);
      Utils.openLink(webView.getContext(), toastManager, modifiedUrl);
    }
    // Returning true for every URL, null included, keeps the WebView from navigating; a non-null
    // URL is opened elsewhere with the auth token added.
    return true;
  }

  /**
   * Fetches the URL with the auth token synchronously, blocking the calling thread, and passes the
   * body stream to the WebView with no MIME type. Any failure is logged with the URL as given,
   * before the token is added, and returns null.
   */
  public static WebResourceResponse loadTpResource(String url) {
    String modifiedUrl = Authorizer.updateUriWithAuthToken(url);
    try {
      NetHttpTransport transport = new NetHttpTransport();
      HttpRequestFactory requestFactory = transport.createRequestFactory();
      HttpRequest request = requestFactory.buildGetRequest(new GenericUrl(modifiedUrl));
      HttpResponse response = request.execute();
      return new WebResourceResponse(null, response.getContentEncoding(), response.getContent());
    } catch (Exception e) {
      Timber.tag("RTResourceLoading").e(e, "url: %s", url);
      return null;
    }
  }

  public static String trimMarkdownHeader(@Nullable String text) {
    if (StringUtils.isEmpty(text)) {
      return "";
    }

    // For example "<!--markdown-->**x**" becomes "**x**"; text without the header is returned
    // unchanged.
    return !text.startsWith(EDITOR_TYPE_HEADER_MARKDOWN)
        ? text
        : text.substring(EDITOR_TYPE_HEADER_MARKDOWN.length());
  }

  public static boolean isMarkdownText(String text) {
    return !StringUtils.isEmpty(text) && text.startsWith(EDITOR_TYPE_HEADER_MARKDOWN);
  }
}
