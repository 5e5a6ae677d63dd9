/*
 * Hosts a rich-text description in a view pane and an edit pane, and switches between them with
 * one action-bar item. The text comes in through the DescriptionHolder singleton and goes back out
 * the same way on back press; the Intent only carries the editable flag and a text-type tag.
 * onCreate asks a request built by a subclass for a RichTextConfig, and only after it succeeds
 * does init build Markdown or HTML panes and enable the switch item. Saving reads the editor's
 * text through a callback and hands it to the subclass's saveText, which ends in updateText on
 * success or an EntityChangeFailedEvent on failure.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.model.RichTextConfig;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.CkEditorView;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.CkViewerView;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.MarkdownEditorView;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.MarkdownViewerView;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.RichTextEditorView;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.RichTextViewerView;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;

import org.greenrobot.eventbus.Subscribe;

public abstract class RichTextActivity extends BaseActivity {

    public static final String KEY_EXTRA_TEXT_TYPE = "KEY_EXTRA_TEXT_TYPE";
    public static final String KEY_EXTRA_IS_EDITABLE = "KEY_EXTRA_IS_EDITABLE";

    private static final boolean DEFAULT_IS_EDITABLE = true;
    /**
     * Bundle key for the current text, so a recreated activity restores it instead of reading the
     * holder.
     */
    private static final String KEY_STATE_TEXT = "KEY_STATE_TEXT";

    /**
     * The last saved text, shown by the viewer; only onCreate and updateText assign it.
     */
    protected String text = "";

    private ViewGroup mControlsContainer;
    private View mProgressView;

    //view
    private RichTextViewerView mViewerView;
    private RichTextEditorView mEditorView;

    /**
     * Stays null until onCreateOptionsMenu runs with editing allowed, so every use checks it.
     */
    @Nullable
    private MenuItem mSwitchMenuItem;
    /**
     * True while the viewer pane is shown; the menu click reads it to choose between edit and
     * save.
     */
    private boolean mIsViewMode = true;
    private boolean mIsEditable = DEFAULT_IS_EDITABLE;
    /**
     * Set once both panes exist; it gates the switch item so its handlers never touch mViewerView
     * or mEditorView before they are created.
     */
    private boolean mIsInitialized = false;

    /**
     * Both branches hide the progress indicator; on failure the panes are never built, so
     * mIsInitialized stays false and the switch item stays disabled.
     */
    private RequestListener<RichTextConfig> mConfigCallback = new RequestListener<RichTextConfig>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            showError(R.string.notification_error_load_editor_type, spiceException);
            mProgressView.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(RichTextConfig richTextConfig) {
            mProgressView.setVisibility(View.GONE);

            init(richTextConfig);
        }
    };

    //------------------------------- Intent and data passing through static holders ------------------------------------------------------------

    protected static <A extends RichTextActivity, C extends Class<A>> Intent createIntent(final Context packageContext, C targetActivity,
            final String data, boolean isEditable) {
        // The text goes into the process-wide holder rather than the extras; the started activity
        // reads and clears it in onCreate, and a later createIntent overwrites an unread value.
        DescriptionHolder.INSTANCE.setDescription(data);

        Intent intent = new Intent(packageContext, targetActivity);

        intent.putExtra(KEY_EXTRA_IS_EDITABLE, isEditable);
        intent.putExtra(KEY_EXTRA_TEXT_TYPE, getTextType(data));

        return intent;
    }

    /**
     * Null or empty text gives "empty", text EditorUtils.isMarkdownText accepts gives "markdown",
     * and anything else gives "ck".
     */
    private static String getTextType(String data) {
        if (TextUtils.isEmpty(data)) {
            return "empty";
        } else if (EditorUtils.isMarkdownText(data)) {
            return "markdown";
        }

        return "ck";
    }

    //------------------------------- Initialization ------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rich_text);

        // Saved state wins over the holder; reading the holder clears it, so it only feeds the
        // first onCreate after createIntent.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_STATE_TEXT)) {
            this.text = savedInstanceState.getString(KEY_STATE_TEXT, "");
        } else if (DescriptionHolder.INSTANCE.hasData()) {
            this.text = DescriptionHolder.INSTANCE.getDescription();
        } else {
            this.text = "";
        }

        // A missing extra means editable, since DEFAULT_IS_EDITABLE is true.
        mIsEditable = getIntent().getBooleanExtra(KEY_EXTRA_IS_EDITABLE, DEFAULT_IS_EDITABLE);

        findViews();
        // findViews must come first because loadConfig shows mProgressView.
        loadConfig();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the saved text is kept; the current mode and unsaved editor content are not.
        outState.putString(KEY_STATE_TEXT, text);
    }

    private void findViews() {
        mControlsContainer = findView(R.id.controls_container);
        mProgressView = findView(R.id.progress_bar);
    }

    private void loadConfig() {
        mProgressView.setVisibility(View.VISIBLE);

        request(createConfigRequest(), mConfigCallback);
    }

    /**
     * Both panes take their format from the config's isMarkdownType flag; the viewer starts
     * visible and the editor hidden.
     */
    private void init(RichTextConfig config) {
        initViewerView(config.isMarkdownType);
        initEditorView(config.isMarkdownType);

        mIsInitialized = true;
        // Makes onPrepareOptionsMenu run again, which enables the switch item now that
        // mIsInitialized is true.
        invalidateOptionsMenu();

        // An editable activity with empty text opens straight in edit mode, with withFocus false,
        // after a 500 ms delay posted on the container.
        if (mIsEditable && (TextUtils.isEmpty(text) || !mIsViewMode)) {
            mControlsContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchToEditMode(false);
                }
            }, 500);
        }
    }

    //------------------------------- Inner view creation ------------------------------------------------------------

    private void initViewerView(boolean isMarkdownViewerMode) {
        // A Markdown config picks MarkdownViewerView, otherwise CkViewerView; init renders the
        // current text at once.
        mViewerView = isMarkdownViewerMode ? new MarkdownViewerView(this) : new CkViewerView(this);

        mViewerView.init(text);
        mViewerView.setVisible(true);

        mControlsContainer.addView(mViewerView.getView());
    }

    private void initEditorView(boolean isMarkdownEditMode) {
        // The editor starts hidden, and switchToEditMode reloads it from text each time.
        mEditorView = isMarkdownEditMode ? new MarkdownEditorView(this) : new CkEditorView(this);

        mEditorView.init(text);
        mEditorView.setVisible(false);

        mControlsContainer.addView(mEditorView.getView());
    }

    //------------------------------- Action bar items ------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A read-only activity gets no action-bar item, so mSwitchMenuItem stays null.
        if (mIsEditable) {
            addSwitchMenuItem(menu);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mIsEditable && mSwitchMenuItem != null) {
            // Disabled until init has created the panes, because the click handlers use them.
            mSwitchMenuItem.setEnabled(mIsInitialized);
        }

        return true;
    }

    private void addSwitchMenuItem(Menu menu) {
        // One item whose role follows mIsViewMode: in view mode a click opens the editor, in edit
        // mode it starts a save.
        mSwitchMenuItem = menu.add(Menu.NONE, R.id.switch_description_mode, 0, "").setShowAsActionFlags(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (mIsViewMode) {
                    onEditClick();
                } else {
                    onSaveClick();
                }

                return true;
            }
        });

        // menu.add gave an empty title, so the title and icon for the current mode are set here.
        updateSwitchMenuItem();
    }

    private void updateSwitchMenuItem() {
        if (mIsEditable && mSwitchMenuItem != null) {
            mSwitchMenuItem.setTitle(getStringWithExtraSpacesAround(
                    mIsViewMode ? R.string.entity_edit : R.string.entity_save));

            mSwitchMenuItem.setIcon(mIsViewMode
                    ? R.drawable.ic_action_edit
                    : R.drawable.ic_action_accept);
        }
    }

    private void onEditClick() {
        switchToEditMode(true);
    }

    private void onSaveClick() {
        requestEditorChanges();
    }

    //------------------------------- Navigation and other event handlers ------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Returns the last saved text through the holder for the caller to read; edits that were
        // never saved are not included, since text only changes in updateText.
        DescriptionHolder.INSTANCE.setDescription(text);
        setResult(text != null ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    //------------------------------- Mode switching ------------------------------------------------------------

    protected void switchToEditMode(boolean withFocus) {
        onSwitchToEditMode(withFocus);

        mViewerView.setVisible(false);
        mEditorView.setVisible(true);
        mProgressView.setVisibility(View.GONE);

        mEditorView.update(text);
        mIsViewMode = false;

        updateSwitchMenuItem();

        // The keyboard appears after 100 ms, which undoes CkEditorView.update hiding it.
        Utils.showSoftKeyboardDelayed(this, mEditorView.getView(), 100);
    }

    /**
     * Empty hook for subclasses; it runs before the panes swap and gets the same withFocus flag.
     */
    protected void onSwitchToEditMode(boolean withFocus) {
    }

    /**
     * Reached through updateText after a save; the keyboard is hidden before the editor pane is
     * hidden.
     */
    protected void switchToViewMode() {
        Utils.hideSoftKeyboard(this, mEditorView.getView());

        mViewerView.setVisible(true);
        mEditorView.setVisible(false);
        mProgressView.setVisibility(View.GONE);

        mViewerView.update(text);
        mIsViewMode = true;

        updateSwitchMenuItem();
    }

    /**
     * The editor may deliver its text later (CkEditorView reads it through an Rx subscription);
     * only then are both panes hidden behind the progress indicator and the text passed to
     * saveText, while the text field stays unchanged until updateText.
     */
    private void requestEditorChanges() {
        mEditorView.getText(new GetTextCallback() {
            @Override
            public void onTextReceived(String text) {
                mProgressView.setVisibility(View.VISIBLE);
                mEditorView.setVisible(false);
                mViewerView.setVisible(false);

                saveText(text);
            }
        });
    }

    /**
     * Subclasses call this after a successful save; it stores the new text and returns to view
     * mode, which also hides the progress indicator.
     */
    protected void updateText(String text) {
        this.text = text;
        switchToViewMode();
    }

    @Subscribe
    public void onEvent(final EntityChangeFailedEvent event) {
        mProgressView.setVisibility(View.GONE);
        mEditorView.setVisible(true);
        showError(event.messageResourceId, event.error);
    }

    /**
     * Its result decides which pane types init builds.
     */
    protected abstract NetworkRequest<RichTextConfig> createConfigRequest();

    /**
     * The implementation has to end in updateText or an EntityChangeFailedEvent; until then both
     * panes stay hidden and the progress indicator stays visible.
     */
    protected abstract void saveText(String text);

    private String getStringWithExtraSpacesAround(int stringId) {
        // For example "Edit" becomes "  Edit ", with two spaces before and one after.
        return "  " + getString(stringId) + " ";
    }

    /**
     * Lets an editor pane return its text either straight away (Markdown) or later (ck).
     */
    public interface GetTextCallback {

        void onTextReceived(String text);
    }

    /**
     * Enum singleton holding one string across activity starts in the same process. getDescription
     * reads only once: it returns the value and clears it, so hasData is false afterwards.
     */
    public enum DescriptionHolder {
        INSTANCE;

        private String mDescription;

        public boolean hasData() {
            return mDescription != null;
        }

        void setDescription(String description) {
            mDescription = description;
        }

        public String getDescription() {
            String description = mDescription;
            mDescription = null;
            return description;
        }
    }
}
