/*
 * Rewrites comment HTML for display: mention spans get a colored bold wrapper, each img tag is put
 * on its own line and followed by a text link to its source when the URL scheme is supported, or
 * all img tags are stripped. The link helper and the strip helper share one img pattern.
 */
package com.belvetec.targetprocess.entity.comments.utils;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.util.PicassoImageGetter;

import java.util.Locale;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CommentParserUtils {

  /**
   * Group 1 holds all the attributes, group 2 the text before src, group 3 the quoted src value
   * and group 4 the rest; a bare "<img>" matches with every group null.
   */
  public static final String HTML_IMG_TAG_REGEX = "<img((.+?)src=\"(.+?)\"(.*?))?>";

  public static final Pattern PATTERN_WEB_URL =
      Pattern.compile(
          "\\b"
              + "(((http|ftp)s?)://)"
              + "([0-9a-z-?!(){}\\[\\]^|$,\"*.@;&:%_/\\\\+~#=`]+)",
          Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  public static final Pattern PATTERN_HTML_IMG_TAG = Pattern.compile(HTML_IMG_TAG_REGEX);

  public static String highlightMentions(@Nullable String text, int color) {
    if (StringUtils.isEmpty(text)) {
      return "";
    }

    // Openers and closers are replaced one for one, so the added font and bold tags stay balanced;
    // the color is written as a decimal int, so 255 gives color="255".
    return text.replaceAll(
            "<span", String.format(Locale.US, "<font color=\"%d\"><b><span", color))
        .replaceAll("</span>", "</span></b></font>");
  }

  public static String addLinksForImages(String text, String linkText) {
    if (StringUtils.isEmpty(text)) {
      return "";
    }

    int nextScanFrom = 0;

    Matcher matcher = PATTERN_HTML_IMG_TAG.matcher(text);
    while (matcher.find(nextScanFrom)) {
      MatchResult imgTag = matcher.toMatchResult();

      StringBuilder htmlBuilder = new StringBuilder();
      htmlBuilder.append("<br/><img");
      if (imgTag.group(1) != null) {
        htmlBuilder.append(imgTag.group(1));
      }

      htmlBuilder.append("><br/>");
      if (imgTag.group(3) != null) {
        String originalUrl = imgTag.group(3);
        String url = PicassoImageGetter.normalizeUrl(originalUrl);
        // The scheme is checked on the raw src, but the link uses the normalized URL; without a
        // supported scheme the image is kept and gets no link.
        if (PicassoImageGetter.isUrlHasSupportedScheme(originalUrl)) {
          htmlBuilder.append("<a href=\"").append(url).append("\">").append(linkText).append("</a>");
          htmlBuilder.append("<br/>");
        }
      }

      String replacement = htmlBuilder.toString();
      String prefix = text.substring(0, imgTag.start());
      String postfix = text.substring(imgTag.end());

      text = prefix + replacement + postfix;
      // Resuming after the replacement stops its own "<img" from matching again, which would loop
      // forever; for a<img src="x">b the scan resumes at b, and the matcher is then rebound to the
      // new string.
      nextScanFrom = imgTag.start() + replacement.length();
      matcher.reset(text);
    }

    return text;
  }

  public static String skipImages(String text) {
    return text.replaceAll(HTML_IMG_TAG_REGEX, "");
  }
}
