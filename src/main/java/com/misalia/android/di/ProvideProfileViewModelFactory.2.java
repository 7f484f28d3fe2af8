package com.misalia.android.di;

import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.party.PlayerService;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.ui.profile2.ProfileViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ProfileViewModel through the module's provideProfileStore, built from the Parse
 * user provider, ProfileHelper and PlayerService.
 */
public final class ProvideProfileViewModelFactory implements Provider<ProfileViewModel> {
  private final AppModule module;

  private final Provider<ParseUserProvider> userSourceProvider;

  private final Provider<ProfileHelper> profileHelperProvider;

  /**
   * Despite its name, this provider yields the PlayerService, passed as the third module argument.
   */
  private final Provider<PlayerService> userProvider;

  public ProvideProfileViewModelFactory(AppModule module, Provider<ParseUserProvider> userSourceProvider,
      Provider<ProfileHelper> profileHelperProvider, Provider<PlayerService> userProvider) {
    this.module = module;
    this.userSourceProvider = userSourceProvider;
    this.profileHelperProvider = profileHelperProvider;
    this.userProvider = userProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The three dependencies are fetched in parameter order at every call.
    return provideProfileViewModel(module, userSourceProvider.get(), profileHelperProvider.get(), userProvider.get());
  }

  public static ProvideProfileViewModelFactory create(AppModule module,
      Provider<ParseUserProvider> userSourceProvider, Provider<ProfileHelper> profileHelperProvider,
      Provider<PlayerService> userProvider) {
    return new ProvideProfileViewModelFactory(module, userSourceProvider, profileHelperProvider, userProvider);
  }

  public static ProfileViewModel provideProfileViewModel(AppModule instance,
      ParseUserProvider parseUserProvider, ProfileHelper profileHelper, PlayerService playerService) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideProfileStore(parseUserProvider, profileHelper, playerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
