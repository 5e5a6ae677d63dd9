/*
 * Shows one tag as a chip with its text and a delete button. A click on delete reports the chip's
 * current text to the registered listener, if one is set. The tag text lives only in the TextView,
 * so setText and getText read and write the same state.
 */
package com.belvetec.targetprocess.entity.tags.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;

public class TagItemView extends FrameLayout {

    private ImageView mDeleteTagButton;
    private TextView mTagTextView;
    /**
     * Null until setOnTagDeletedListener is called; TagsContainer passes its presenter.
     */
    private OnDeleteTagClickedListener mOnDeleteTagClickedListener;

    public TagItemView(@NonNull Context context) {
        this(context, null);
    }

    public TagItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tag_item, this);
        setBackgroundResource(R.drawable.bg_tag);
        mTagTextView = (TextView) findViewById(R.id.tag_text_view);
        mDeleteTagButton = (ImageView) findViewById(R.id.delete_tag_button);

        mDeleteTagButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, delete clicks are silently ignored.
                if (mOnDeleteTagClickedListener != null) {
                    // Reports the text shown now, which is whatever setText last stored, not a
                    // separate tag identifier.
                    mOnDeleteTagClickedListener.onDeleteTagClicked(getText());
            }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns delete clicks off.
     */
    public void setOnTagDeletedListener( OnDeleteTagClickedListener listener ) {
        mOnDeleteTagClickedListener = listener;
    }

    public void setText( String text ) {
        mTagTextView.setText( text );
    }

    public String getText() {
        return mTagTextView.getText().toString();
    }

    public interface OnDeleteTagClickedListener {
        void onDeleteTagClicked(String tag);
    }
}
