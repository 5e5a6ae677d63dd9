/*
 * Binds a full comment row: author avatar, name, date and rich text. The text goes through these
 * steps in order: markdown becomes HTML, mentions are highlighted, image links are added, the HTML
 * is parsed with a Picasso image getter, trailing whitespace is trimmed, plain URLs are linkified,
 * and every URLSpan is swapped for a ClickableSpan that calls listener.onOpenUrl. A long press on
 * the row or on the text reports the comment. A view tag makes the link tap that ends a long press
 * on the text be ignored.
 */
package com.belvetec.targetprocess.entity.comments.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.common.util.PicassoImageGetter;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;
import com.belvetec.targetprocess.entity.comments.utils.CommentParserUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.MarkdownToHtmlConverter;

/**
 * View holder which represents general comment
 */
class GeneralCommentViewHolder extends BaseCommentViewHolder implements View.OnLongClickListener {

    private final ImageView mAuthorAvatar;
    private final TextView mAuthorName;
    private final TextView mDate;
    private final TextView mText;

    GeneralCommentViewHolder(View itemView, CommentsAdapter.CommentEventListener listener) {
        super(itemView, listener);

        this.mAuthorAvatar = itemView.findViewById(R.id.row_comment_author_avatar);
        this.mAuthorName = itemView.findViewById(R.id.row_comment_author_name);
        this.mDate = itemView.findViewById(R.id.row_comment_date);
        this.mText = itemView.findViewById(R.id.row_comment_text);

        itemView.setOnLongClickListener(this); // register click on comment view
    }

    @Override
    void bind(CommentNode comment) {
        // The base bind must run first, because the long-click handlers read commentNode.
        super.bind(comment);
        Comment problem = comment.getData();

        ImageLoader.loadAvatar(mAuthorAvatar, problem.owner.avatarUri);
        mAuthorName.setText(problem.owner.getNameForUi());
        mDate.setText(Formatter.getInstance().date(problem.createDate));
        setCommentText(problem);
    }

    private void setCommentText(Comment problem) {
        String textPreprocessed = problem.description;
        // Only markdown text is converted; its header is removed first, and other text is treated
        // as HTML as it is.
        if (EditorUtils.isMarkdownText(textPreprocessed)) {
            textPreprocessed = MarkdownToHtmlConverter.getInstance().convertMarkdownToHtml(EditorUtils.trimMarkdownHeader(textPreprocessed));
        }
        // Mentions and image links are inserted as HTML, so both steps must run before the HTML is
        // parsed.
        textPreprocessed = CommentParserUtils.highlightMentions(textPreprocessed, mText.getResources().getColor(R.color.blue));
        String hint = App.getAppResources().getString(R.string.comments_view_source_image);
        textPreprocessed = CommentParserUtils.addLinksForImages(textPreprocessed, hint);
        // Trimming happens after parsing, because converted HTML block tags can leave trailing
        // newlines.
        Spanned textSpanned = htmlToString(mText, textPreprocessed);
        Spannable linkified = linkifyHtml(textSpanned);
        setTextViewHTML(mText, linkified);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onCommentLongClick(commentNode.getData());
            return true;
        }
        return false;
    }

    private Spanned htmlToString(TextView textView, String text) {
        Spanned htmlSpanned = HtmlCompat.fromHtml(text, new PicassoImageGetter(textView), null);
        return trimTrailingWhitespace(htmlSpanned);
    }

    /**
     * Scans back from the end to the last non-whitespace char and keeps the text up to it. For
     * example, "ab \n" has length 4, i stops at 1, and subSequence(0, 2) gives "ab".
     * All-whitespace or null input gives an empty SpannedString.
     */
    public static Spanned trimTrailingWhitespace(CharSequence source) {

        if (source == null) {
            return new SpannedString("");
        }

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return new SpannedString(source.subSequence(0, i + 1));
    }


    private void setTextViewHTML(TextView text, CharSequence html) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(html);

        // Covers both the anchors from the HTML and the URLs found by Linkify.
        URLSpan[] urls = ssb.getSpans(0, html.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(ssb, span);
        }

        text.setText(ssb);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps at all.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onCommentLongClick(commentNode.getData());
                // Returning false leaves the long press unconsumed, so the touch can still
                // complete as a link tap; the tag lets makeLinkClickable drop that tap.
                v.setTag(R.id.tag_key_long_click, TAG_LONG_CLICK);
                return false;
            }
        }); // the tag marks the long click so the link click that follows it is ignored
    }

    /**
     * Value stored under R.id.tag_key_long_click while a long press is being handled.
     */
    private static final String TAG_LONG_CLICK = "TAG_LONG_CLICK";

    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // The range and flags are read before the URLSpan is removed, so the replacement covers
        // exactly the same text.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A tap that follows a long press is consumed once; clearing the tag lets the next
                // normal tap open the link.
                if (TAG_LONG_CLICK.equals(view.getTag(R.id.tag_key_long_click))) {
                    view.setTag(R.id.tag_key_long_click, null);
                    return;
                }

                if (listener != null) {
                    listener.onOpenUrl(span.getURL());
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // With the URLSpan removed, the ClickableSpan handles the tap, and the URL is routed
        // through the listener.
        strBuilder.removeSpan(span);
    }

    /**
     * Adds spans for URLs that match PATTERN_WEB_URL in plain text, using the matched text as the
     * URL because the scheme is null. It then re-applies each URLSpan from the parsed HTML over
     * its original range, so anchor links stay in place next to the new matches.
     */
    private Spannable linkifyHtml(Spanned html) {
        URLSpan[] currentSpans = html.getSpans(0, html.length(), URLSpan.class);
        Spannable spannable = new SpannableString(html);
        Linkify.addLinks(spannable, CommentParserUtils.PATTERN_WEB_URL, null);
        for (URLSpan span : currentSpans) {
            int end = html.getSpanEnd(span);
            int start = html.getSpanStart(span);
            spannable.setSpan(span, start, end, 0);
        }

        return spannable;
    }
}
