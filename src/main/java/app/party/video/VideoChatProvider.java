/*
 * Dependency provider that builds a new VideoRoomProvider on each get call. It takes the
 * RenriTorApi and SwitchingClock instances from the current scope, with no annotations.
 */
package app.party.video;

import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.timesync.SwitchingClock;
import app.renritor.RenriTorApi;

public final class VideoChatProvider extends ScopeAwareProvider<VideoRoomProvider> {

  @Override
  public VideoRoomProvider get() {
    return new VideoRoomProvider(
        scope.getInstanceWithScope(RenriTorApi.class, Annotations.empty()),
        scope.getInstanceWithScope(SwitchingClock.class, Annotations.empty()));
  }
}
