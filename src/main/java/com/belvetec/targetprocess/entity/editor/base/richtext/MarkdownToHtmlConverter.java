/*
 * Converts markdown to HTML with one shared parser and renderer, both set up for tables,
 * autolinks, strikethrough, heading anchors and inserted text.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext;

import java.util.Arrays;
import java.util.List;

import org.commonmark.Extension;
import org.commonmark.ext.autolink.AutolinkExtension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.ext.heading.anchor.HeadingAnchorExtension;
import org.commonmark.ext.ins.InsExtension;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class MarkdownToHtmlConverter {

  /**
   * The holder class is initialized on the first getInstance call, and class initialization
   * creates the single instance exactly once, even across threads.
   */
  private static class SingletonHolder {
    private static final MarkdownToHtmlConverter HOLDER_INSTANCE = new MarkdownToHtmlConverter();
  }

  public static MarkdownToHtmlConverter getInstance() {
    return SingletonHolder.HOLDER_INSTANCE;
  }

  private final Parser mParser;
  private final HtmlRenderer mHtmlRenderer;

  private MarkdownToHtmlConverter() {
    List<Extension> extensions =
        Arrays.asList(
            TablesExtension.create(),
            AutolinkExtension.create(),
            StrikethroughExtension.create(),
            HeadingAnchorExtension.create(),
            InsExtension.create());

    Parser.Builder parserBuilder = Parser.builder();
    parserBuilder.extensions(extensions);
    mParser = parserBuilder.build();

    HtmlRenderer.Builder rendererBuilder = HtmlRenderer.builder();
    // The renderer gets the same extensions as the parser, so the extra node types the parser
    // creates, such as tables, are rendered.
    rendererBuilder.extensions(extensions);
    mHtmlRenderer = rendererBuilder.build();
  }

  public String convertMarkdownToHtml(String markdown) {
    return mHtmlRenderer.render(mParser.parse(markdown));
  }
}
