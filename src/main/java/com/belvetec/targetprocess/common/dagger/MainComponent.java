/*
 * Declares the injection entry points the object graph offers: each inject method takes one
 * concrete target type and fills its injected members from bindings in MainModule.
 */
package com.belvetec.targetprocess.common.dagger;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.account.ui.UserAccountFragment;
import com.belvetec.targetprocess.common.DownloadReceiver;
import com.belvetec.targetprocess.common.fcm.FCMRegistrationService;
import com.belvetec.targetprocess.common.ui.activity.AuthorizationFailureDialogActivity;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.CkViewerView;
import com.belvetec.targetprocess.entity.tags.ui.view.AddTagView;
import com.belvetec.targetprocess.entity.tags.ui.view.TagsContainer;
import com.belvetec.targetprocess.entity.time.ui.dialog.add.AddTimeDialogFragment;
import com.belvetec.targetprocess.entity.time.ui.dialog.edit.EditTimeDialogFragment;
import com.belvetec.targetprocess.entity.time.ui.view.TimeTrackContainer;
import com.belvetec.targetprocess.entity.time.ui.view.TimeTrackView;
import com.belvetec.targetprocess.login.ui.LoginActivity;
import com.belvetec.targetprocess.myactivity.notifications.ui.NotificationsFragment;
import com.belvetec.targetprocess.search.filter.ui.selectors.EntityTypeFilterSelectDialogFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The Singleton scope matches the module's Singleton provider methods, so those bindings are
 * cached once per component instance; unscoped bindings stay new on every request.
 */
@Singleton
@Component(modules = {MainModule.class})
public interface MainComponent {
    // Targets call the overload for their own type. Java resolves overloads from the declared
    // argument type, so a target passed under a supertype receives only that supertype's members.
    void inject(App target);

    void inject(BaseActivity target);

    void inject(LoginActivity target);

    void inject(AuthorizationFailureDialogActivity target);

    void inject(BaseFragment target);

    void inject(UserAccountFragment target);

    void inject(NotificationsFragment target);

    void inject(AddTimeDialogFragment target);

    void inject(EditTimeDialogFragment target);

    void inject(EntityTypeFilterSelectDialogFragment target);

    void inject(FCMRegistrationService target);

    void inject(DownloadReceiver target);

    void inject(TagsContainer target);

    void inject(AddTagView target);

    void inject(CkViewerView target);

    void inject(TimeTrackContainer target);

    void inject(TimeTrackView target);
}
