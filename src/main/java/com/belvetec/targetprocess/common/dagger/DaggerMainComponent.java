/*
 * Builds the application's object graph from a MainModule and fills the injected members of the
 * app, activity, fragment, service, receiver and view classes. A caller gets a Builder, supplies
 * the module and calls build(), which runs initialize once. Initialize wires module factories into
 * providers, and those providers into one members injector per target type. Providers wrapped in
 * DoubleCheck hand out one cached instance for the life of this component; SpiceManager and
 * Handler are not wrapped, so every injection gets fresh ones. Each inject overload only forwards
 * its target to the matching injector, so all wiring is fixed before the first inject call.
 */
package com.belvetec.targetprocess.common.dagger;

import android.os.Handler;

import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.App_MembersInjector;
import com.belvetec.targetprocess.account.ui.UserAccountFragment;
import com.belvetec.targetprocess.account.ui.UserAccountFragment_MembersInjector;
import com.belvetec.targetprocess.common.DownloadReceiver;
import com.belvetec.targetprocess.common.DownloadReceiver_MembersInjector;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.TauAnalyticsManager;
import com.belvetec.targetprocess.common.fcm.FCMRegistrationService;
import com.belvetec.targetprocess.common.fcm.FCMRegistrationService_MembersInjector;
import com.belvetec.targetprocess.common.ui.activity.AuthorizationFailureDialogActivity;
import com.belvetec.targetprocess.common.ui.activity.AuthorizationFailureDialogActivity_MembersInjector;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity_MembersInjector;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment_MembersInjector;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;
import com.belvetec.targetprocess.common.util.LoginManager;
import com.belvetec.targetprocess.common.util.NotificationManagerHelper;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.CkViewerView;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.CkViewerView_MembersInjector;
import com.belvetec.targetprocess.entity.tags.ui.view.AddTagView;
import com.belvetec.targetprocess.entity.tags.ui.view.AddTagView_MembersInjector;
import com.belvetec.targetprocess.entity.tags.ui.view.TagsContainer;
import com.belvetec.targetprocess.entity.tags.ui.view.TagsContainer_MembersInjector;
import com.belvetec.targetprocess.entity.time.ui.dialog.add.AddTimeDialogFragment;
import com.belvetec.targetprocess.entity.time.ui.dialog.add.AddTimeDialogFragment_MembersInjector;
import com.belvetec.targetprocess.entity.time.ui.dialog.edit.EditTimeDialogFragment;
import com.belvetec.targetprocess.entity.time.ui.dialog.edit.EditTimeDialogFragment_MembersInjector;
import com.belvetec.targetprocess.entity.time.ui.view.TimeTrackContainer;
import com.belvetec.targetprocess.entity.time.ui.view.TimeTrackContainer_MembersInjector;
import com.belvetec.targetprocess.entity.time.ui.view.TimeTrackView;
import com.belvetec.targetprocess.entity.time.ui.view.TimeTrackView_MembersInjector;
import com.belvetec.targetprocess.login.ui.LoginActivity;
import com.belvetec.targetprocess.login.ui.LoginActivity_MembersInjector;
import com.belvetec.targetprocess.myactivity.notifications.ui.NotificationsFragment;
import com.belvetec.targetprocess.myactivity.notifications.ui.NotificationsFragment_MembersInjector;
import com.belvetec.targetprocess.search.filter.ui.selectors.EntityTypeFilterSelectDialogFragment;
import com.belvetec.targetprocess.search.filter.ui.selectors.EntityTypeFilterSelectDialogFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Unscoped: every get() calls the module and yields a new SpiceManager, so each injected target,
   * and each cached manager built from it, holds its own instance.
   */
  private Provider<SpiceManager> provideSpiceManagerProvider;

  /**
   * Cached after first use; it is built with the SpiceManager pulled on that first call and keeps
   * that one instance afterwards.
   */
  private Provider<TauAnalyticsManager> provideTauAnalyticsManagerProvider;

  private Provider<Analytics> provideAnalyticsProvider;

  /**
   * Unscoped, so each get() creates a Handler on whatever thread is performing the injection at
   * that moment.
   */
  private Provider<Handler> provideHandlerProvider;

  /**
   * The members injectors below each hold only the providers their target type needs; they are
   * assigned once in initialize and never replaced.
   */
  private MembersInjector<App> appMembersInjector;

  private Provider<ToastManager> provideToastManagerProvider;

  private Provider<ErrorMessageManager> provideErrorMessageManagerProvider;

  private Provider<FeatureDiscoveryManager> provideFeatureDiscoveryManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  /**
   * Cached LoginManager shared by the login, authorization-failure and user account injectors; it
   * holds its own SpiceManager, taken at first creation and separate from the ones injected into
   * those targets.
   */
  private Provider<LoginManager> provideLoginManagerProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<AuthorizationFailureDialogActivity>
      authorizationFailureDialogActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<UserAccountFragment> userAccountFragmentMembersInjector;

  /**
   * Cached and used only by the notifications fragment injector.
   */
  private Provider<NotificationManagerHelper> provideNotificationsManagerHelperProvider;

  private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

  private MembersInjector<AddTimeDialogFragment> addTimeDialogFragmentMembersInjector;

  private MembersInjector<EditTimeDialogFragment> editTimeDialogFragmentMembersInjector;

  private MembersInjector<EntityTypeFilterSelectDialogFragment>
      entityTypeFilterSelectDialogFragmentMembersInjector;

  private MembersInjector<FCMRegistrationService> fCMRegistrationServiceMembersInjector;

  private MembersInjector<DownloadReceiver> downloadReceiverMembersInjector;

  private MembersInjector<TagsContainer> tagsContainerMembersInjector;

  private MembersInjector<AddTagView> addTagViewMembersInjector;

  private MembersInjector<CkViewerView> ckViewerViewMembersInjector;

  private MembersInjector<TimeTrackContainer> timeTrackContainerMembersInjector;

  private MembersInjector<TimeTrackView> timeTrackViewMembersInjector;

  /**
   * Private: instances come only from Builder.build, which has already checked that the module is
   * set.
   */
  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before a later step passes it on, because
   * factories and injectors capture the provider reference when they are created. Moving the
   * SpiceManager assignment below its first use would hand a null provider to the analytics
   * factory, and that would fail at the first get().
   */
  private void initialize(final Builder builder) {
    this.provideSpiceManagerProvider = MainModule_ProvideSpiceManagerFactory.create(builder.mainModule);
    // TauAnalyticsManager depends on SpiceManager, and Analytics depends on TauAnalyticsManager,
    // so the three are created as a chain. The first Analytics request builds one
    // TauAnalyticsManager and one SpiceManager; later requests reuse the cached Analytics without
    // touching either provider again.
    this.provideTauAnalyticsManagerProvider = DoubleCheck.provider(MainModule_ProvideTauAnalyticsManagerFactory.create(builder.mainModule, provideSpiceManagerProvider));
    this.provideAnalyticsProvider = DoubleCheck.provider(MainModule_ProvideAnalyticsFactory.create(builder.mainModule, provideTauAnalyticsManagerProvider));
    this.provideHandlerProvider = MainModule_ProvideHandlerFactory.create(builder.mainModule);
    // App receives a fresh SpiceManager and Handler, along with the shared Analytics.
    this.appMembersInjector = App_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideHandlerProvider);
    // These three managers take no dependencies, so their factories need only the module.
    this.provideToastManagerProvider = DoubleCheck.provider(MainModule_ProvideToastManagerFactory.create(builder.mainModule));
    this.provideErrorMessageManagerProvider = DoubleCheck.provider(MainModule_ProvideErrorMessageManagerFactory.create(builder.mainModule));
    this.provideFeatureDiscoveryManagerProvider = DoubleCheck.provider(MainModule_ProvideFeatureDiscoveryManagerFactory.create(builder.mainModule));
    // Example: injecting two BaseActivity instances gives both the same ToastManager,
    // ErrorMessageManager, FeatureDiscoveryManager and Analytics, but two different SpiceManager
    // objects.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider, provideFeatureDiscoveryManagerProvider);
    this.provideLoginManagerProvider = DoubleCheck.provider(MainModule_ProvideLoginManagerFactory.create(builder.mainModule, provideSpiceManagerProvider));
    // The login and authorization-failure injectors take the same set as BaseActivity plus the
    // LoginManager.
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider, provideFeatureDiscoveryManagerProvider, provideLoginManagerProvider);
    this.authorizationFailureDialogActivityMembersInjector = AuthorizationFailureDialogActivity_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider, provideFeatureDiscoveryManagerProvider, provideLoginManagerProvider);
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider);
    this.userAccountFragmentMembersInjector = UserAccountFragment_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider, provideLoginManagerProvider);
    this.provideNotificationsManagerHelperProvider = DoubleCheck.provider(MainModule_ProvideNotificationsManagerHelperFactory.create(builder.mainModule));
    this.notificationsFragmentMembersInjector = NotificationsFragment_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider, provideNotificationsManagerHelperProvider);
    this.addTimeDialogFragmentMembersInjector = AddTimeDialogFragment_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider);
    this.editTimeDialogFragmentMembersInjector = EditTimeDialogFragment_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider, provideToastManagerProvider, provideErrorMessageManagerProvider);
    // The remaining injectors take narrower subsets of the same providers, so changing a binding
    // here affects every target wired with it.
    this.entityTypeFilterSelectDialogFragmentMembersInjector = EntityTypeFilterSelectDialogFragment_MembersInjector.create(provideSpiceManagerProvider, provideToastManagerProvider);
    this.fCMRegistrationServiceMembersInjector = FCMRegistrationService_MembersInjector.create(provideSpiceManagerProvider);
    this.downloadReceiverMembersInjector = DownloadReceiver_MembersInjector.create(provideToastManagerProvider);
    this.tagsContainerMembersInjector = TagsContainer_MembersInjector.create(provideAnalyticsProvider);
    this.addTagViewMembersInjector = AddTagView_MembersInjector.create(provideSpiceManagerProvider, provideAnalyticsProvider);
    this.ckViewerViewMembersInjector = CkViewerView_MembersInjector.create(provideToastManagerProvider);
    this.timeTrackContainerMembersInjector = TimeTrackContainer_MembersInjector.create(provideAnalyticsProvider, provideFeatureDiscoveryManagerProvider);
    this.timeTrackViewMembersInjector = TimeTrackView_MembersInjector.create(provideToastManagerProvider, provideAnalyticsProvider);
  }

  /**
   * Each inject overload forwards its target to the injector of the same type, which fills that
   * target's injected members from the providers wired in initialize.
   */
  @Override
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  /**
   * Java picks the overload by the argument's declared type at compile time, so an object passed
   * through a BaseActivity-typed reference uses this injector whatever its runtime class.
   */
  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AuthorizationFailureDialogActivity activity) {
    authorizationFailureDialogActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(UserAccountFragment fragment) {
    userAccountFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotificationsFragment fragment) {
    notificationsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AddTimeDialogFragment fragment) {
    addTimeDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EditTimeDialogFragment fragment) {
    editTimeDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EntityTypeFilterSelectDialogFragment fragment) {
    entityTypeFilterSelectDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FCMRegistrationService fCMRegistrationService) {
    fCMRegistrationServiceMembersInjector.injectMembers(fCMRegistrationService);
  }

  @Override
  public void inject(DownloadReceiver downLoadReceiver) {
    downloadReceiverMembersInjector.injectMembers(downLoadReceiver);
  }

  @Override
  public void inject(TagsContainer tagsContainer) {
    tagsContainerMembersInjector.injectMembers(tagsContainer);
  }

  @Override
  public void inject(AddTagView addTagView) {
    addTagViewMembersInjector.injectMembers(addTagView);
  }

  @Override
  public void inject(CkViewerView ckViewerView) {
    ckViewerViewMembersInjector.injectMembers(ckViewerView);
  }

  @Override
  public void inject(TimeTrackContainer timeTrackContainer) {
    timeTrackContainerMembersInjector.injectMembers(timeTrackContainer);
  }

  @Override
  public void inject(TimeTrackView timeTrackView) {
    timeTrackViewMembersInjector.injectMembers(timeTrackView);
  }

  /**
   * Collects the one required module; obtained only through DaggerMainComponent.builder().
   */
  public static final class Builder {
    private MainModule mainModule;

    private Builder() {}

    /**
     * Each call creates a new component with its own set of cached managers, so two built
     * components never share singletons.
     */
    public MainComponent build() {
      // Fails fast when mainModule was never called, rather than letting factories hold a null
      // module.
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder mainModule(MainModule mainModule) {
      // Rejects null immediately with a NullPointerException; calling this again before build
      // replaces the earlier module.
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }
  }
}
