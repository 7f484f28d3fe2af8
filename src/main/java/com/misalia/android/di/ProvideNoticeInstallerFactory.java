/*
 * Builds a NoticeProcessorInstallationInfo by passing an AppSessionState to
 * AppModule.provideNoticeInstaller. The session state is held as a Provider and resolved inside
 * get(). get() hands the resolved value to the static provideNoticeInstaller, which performs the
 * module call and the null check.
 */
package com.misalia.android.di;

import com.misalia.android.common.AppSessionState;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNoticeInstallerFactory implements Provider<NoticeProcessorInstallationInfo> {
  private final AppModule module;

  /**
   * Left unresolved until get(); a single get() asks it exactly once.
   */
  private final Provider<AppSessionState> appSessionProvider;

  public ProvideNoticeInstallerFactory(AppModule module,
      Provider<AppSessionState> appSessionProvider) {
    this.module = module;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public NoticeProcessorInstallationInfo get() {
    // The session provider runs before the module; an exception from it skips the module call.
    return provideNoticeInstaller(module, appSessionProvider.get());
  }

  public static ProvideNoticeInstallerFactory create(AppModule module,
      Provider<AppSessionState> appSessionProvider) {
    return new ProvideNoticeInstallerFactory(module, appSessionProvider);
  }

  /**
   * If the module yields null, checkNotNull throws NullPointerException with the message below.
   */
  public static NoticeProcessorInstallationInfo provideNoticeInstaller(AppModule instance,
      AppSessionState appSessionState) {
    return Preconditions.checkNotNull(instance.provideNoticeInstaller(appSessionState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
