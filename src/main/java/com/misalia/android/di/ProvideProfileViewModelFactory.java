/*
 * Supplies a FolloweeStore through get(), built by AppModule.provideProfileViewModel with no
 * arguments. A second static overload of the same name builds a ProfileViewModel instead, by
 * passing a ParseUserProvider, ProfileHelper and PlayerService to AppModule.provideProfileStore.
 */
package com.misalia.android.di;

import com.misalia.android.ui.profile.FolloweeStore;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.party.PlayerService;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.ui.profile2.ProfileViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideProfileViewModelFactory implements Provider<FolloweeStore> {
  private final AppModule module;

  public ProvideProfileViewModelFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FolloweeStore get() {
    return provideProfileViewModel(module);
  }

  public static ProvideProfileViewModelFactory create(AppModule module) {
    return new ProvideProfileViewModelFactory(module);
  }

  /**
   * The overload get() uses; it throws NullPointerException with the message below if the module
   * returns null.
   */
  public static FolloweeStore provideProfileViewModel(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideProfileViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * get() never calls this overload, so callers invoke it directly with resolved values. The
   * arguments reach provideProfileStore in the order given, and a null result throws
   * NullPointerException.
   */
  public static ProfileViewModel provideProfileViewModel(AppModule instance,
      ParseUserProvider parseUserProvider, ProfileHelper profileHelper, PlayerService playerService) {
    return Preconditions.checkNotNull(instance.provideProfileStore(parseUserProvider, profileHelper, playerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
