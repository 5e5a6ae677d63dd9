/*
 * A comment field in which picking a suggestion replaces the mention being typed: everything from
 * the last "@" is cut, the suggestion is appended, and the cursor moves to the end.
 */
package com.belvetec.targetprocess.entity.comments.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CommentTextView extends AutoCompleteTextView {

  public CommentTextView(Context context) {
    super(context);
  }

  public CommentTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void replaceText(CharSequence text) {
    clearComposingMention();
    setText(getText().toString() + text);
    Editable editable = getText();
    Selection.setSelection(editable, editable.length());
  }

  private void clearComposingMention() {
    String text = getText().toString();
    int atSignPos = text.lastIndexOf("@");
    // With no "@" nothing is cut and the suggestion is just appended; for "Hi @jo", picking "X"
    // gives "Hi X".
    if (atSignPos >= 0) {
      text = text.substring(0, atSignPos);
      setText(text);
    }
  }

  @Override
  public boolean enoughToFilter() {
    // Returning false means typing alone never reaches the filtering threshold.
    return false;
  }
}
