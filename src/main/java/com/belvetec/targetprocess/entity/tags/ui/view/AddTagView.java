/*
 * A view that lets the user type a tag name, pick from suggestions and confirm it, while an
 * AddTagPresenter holds the logic. Typing, choosing a suggestion, pressing Done, focus changes and
 * both buttons are all forwarded to the presenter. The presenter receives this view and calls back
 * through the contract methods, such as showTagSuggestions, switchToEditMode and switchToViewMode.
 * The presenter is built during construction, but initData must still be called to start it with
 * an entity name. The injected SpiceManager is started and stopped with the view's window
 * attachment.
 */
package com.belvetec.targetprocess.entity.tags.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.tags.contracts.AddTagContract;
import com.belvetec.targetprocess.entity.tags.presenters.AddTagPresenter;
import com.belvetec.targetprocess.entity.tags.ui.adapter.TagsDropdownAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AddTagView extends FrameLayout implements AddTagContract.View {

    /**
     * Filled in by the Dagger component in init; both fields stay null until then, and the
     * presenter receives them at construction.
     */
    @Inject
    SpiceManager requestManager;
    @Inject
    Analytics analytics;

    private View mInputTagsContainer;
    private AutoCompleteTextView mInputTagsView;
    private View mCancelAddTagButton;
    private TextView mAddTagButton;
    /**
     * Set once in init through setPresenter, so every listener below may dereference it from the
     * end of the constructor on.
     */
    private AddTagContract.Presenter mPresenter;

    private TextWatcher mTagInputChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Runs on every edit and hands the presenter the whole current text, not just the
            // changed range.
            mPresenter.onTagInputTextChanged(text.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignore
        }
    };

    private AdapterView.OnItemClickListener mOnTagSuggestionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The instanceof check guards the cast. Both init and showTagSuggestions install a
            // TagsDropdownAdapter, so the check holds for adapters set in this class.
            if ( parent.getAdapter() instanceof TagsDropdownAdapter){
                ArrayAdapter<String> adapter = (TagsDropdownAdapter)parent.getAdapter();
                // Passes true to mark a picked suggestion, where the Done path below passes false
                // for free typed text.
                mPresenter.onAddTagConfirm( adapter.getItem(position), true );
            }
        }
    };

    private TextView.OnEditorActionListener mOnAddTagEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled and consumed by returning true; other actions return
            // false and keep their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String rawTagText = v.getText().toString();
                mPresenter.onAddTagConfirm( rawTagText, false );
                return true;
            }
            return false;
        }
    };

    private OnFocusChangeListener mOnTagInputFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            mPresenter.onAddTagInputFocusChanged(hasFocus);
        }
    };

    public AddTagView(@NonNull Context context) {
        this(context, null);
    }

    public AddTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddTagView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only forwards to the presenter, which holds the listener; this works any time after
     * construction because init creates the presenter.
     */
    public void setOnTagsAddedListener( OnTagAddedListener listener ) {
        mPresenter.setOnTagAddedListener(listener);
    }

    private void init() {
        // Injection must come before the presenter is built on the next line, or the presenter
        // would receive null for both fields.
        App.getInstance().getDaggerComponent().inject( this );
        setPresenter( new AddTagPresenter( this, requestManager, analytics ) );
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_tag, this);

        mInputTagsContainer = findViewById(R.id.add_tag_input_container);
        mInputTagsView = (AutoCompleteTextView) findViewById(R.id.add_tag_input_view);
        // Starts with an empty suggestion list until the presenter supplies one.
        mInputTagsView.setAdapter( new TagsDropdownAdapter(getContext(), new ArrayList<String>() ) );
        mInputTagsView.addTextChangedListener( mTagInputChangedListener );
        mInputTagsView.setOnItemClickListener( mOnTagSuggestionClickListener );
        mInputTagsView.setOnEditorActionListener( mOnAddTagEditorActionListener );
        mInputTagsView.setOnFocusChangeListener(mOnTagInputFocusChangeListener);

        mCancelAddTagButton = findViewById(R.id.cancel_add_tag_button);
        mCancelAddTagButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            mPresenter.onCancelAddTagClick();
            }
        });

        mAddTagButton = (TextView) findViewById(R.id.add_tag_button);
        mAddTagButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAddTagClick();
            }
        });
    }

    /**
     * Starts the presenter for the given entity; TagsContainer.initData calls this before starting
     * its own presenter.
     */
    public void initData( String entityName ) {
        mPresenter.start( entityName );
    }

    @Override
    public void showTagSuggestions(List<String> tags) {
        // A new adapter is installed on each call rather than updating the old one, and
        // showDropDown forces the list open without waiting for the filter threshold.
        mInputTagsView.setAdapter( new TagsDropdownAdapter(getContext(), tags) );
        mInputTagsView.showDropDown();
    }

    @Override
    public void setPresenter(AddTagContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setAddTagInputKeyboardVisibility(boolean isVisible) {
        if (isVisible) {
            Utils.showSoftKeyboard(mInputTagsView.getContext(), mInputTagsView);
        } else {
            Utils.hideSoftKeyboard(mInputTagsView.getContext(), mInputTagsView);
        }
    }

    @Override
    public void switchToEditMode() {
        mAddTagButton.setVisibility(GONE);
        mInputTagsContainer.setVisibility(VISIBLE);
        updateLayoutParams( false );
        // Focus moves to the input, which fires the focus listener and so reports hasFocus true to
        // the presenter.
        mInputTagsView.requestFocus();
    }

    @Override
    public void switchToViewMode() {
        // Clearing the text also fires the TextWatcher, so the presenter gets
        // onTagInputTextChanged with an empty string.
        mInputTagsView.setText("");
        mAddTagButton.setVisibility(VISIBLE);
        mInputTagsContainer.setVisibility(GONE);
        updateLayoutParams( true );
    }

    /**
     * In view mode the width is WRAP_CONTENT and wrapBefore is false, so the button sits inline
     * after the tags. In edit mode the width is MATCH_PARENT and wrapBefore is true, so the input
     * starts a new full-width line. The cast-free FlexboxLayout params take effect because
     * TagsContainer is a FlexboxLayout.
     */
    private void updateLayoutParams( boolean viewMode ) {
        int width = viewMode ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        params.wrapBefore = !viewMode;
        setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The manager is started on attach and shouldStop is called on detach, so requests only
        // run while the view is in a window. This includes when TagsContainer removes and re-adds
        // this view.
        requestManager.start( getContext() );
    }

    @Override
    protected void onDetachedFromWindow() {
        requestManager.shouldStop();
        super.onDetachedFromWindow();
    }

    /**
     * TagsContainer passes its presenter as this listener.
     */
    public interface OnTagAddedListener {
        void onTagAdded( String newTagName );
    }
}
