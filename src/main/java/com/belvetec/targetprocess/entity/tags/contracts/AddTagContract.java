/*
 * Defines the view and presenter roles for adding a tag: the presenter takes clicks, text and
 * focus changes, and the view switches between view and edit mode, toggles the keyboard and shows
 * suggestions.
 */
package com.belvetec.targetprocess.entity.tags.contracts;

import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.entity.tags.ui.view.AddTagView;

import java.util.List;

public interface AddTagContract {
    interface View extends BaseView<Presenter> {
        void switchToEditMode();
        void switchToViewMode();
        void setAddTagInputKeyboardVisibility(boolean visible);
        void showTagSuggestions(List<String> suggestions);
    }

    interface Presenter extends BasePresenter {
        void start(String entityType);
        void onAddTagClick();
        void onCancelAddTagClick();
        void onTagInputTextChanged(String text);
        /**
         * fromSuggestions says whether the tag came from the suggestion list or was typed.
         */
        void onAddTagConfirm(String newTag, boolean fromSuggestions);
        void setOnTagAddedListener(AddTagView.OnTagAddedListener onTagAddedListener);
        void onAddTagInputFocusChanged(boolean gainFocus);
    }
}
