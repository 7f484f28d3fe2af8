/*
 * Declares the boolean switches grouped under the "Video Chat" collection, each read as a
 * BooleanExperiment. Unlike RewardExperimentsModel, none of them carries a @DefaultValue
 * annotation.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;

@ConfigInfo(
  collection = "Video Chat"
)
public interface VideoChatExperimentsModel {

    @ConfigInfo("Is video chat feature enabled")
    BooleanExperiment videoChatEnabled();
  
    @ConfigInfo("Is auto-join enabled")
    BooleanExperiment autoJoinVideoChatEnabled();
  
    @ConfigInfo("Is auto-join nearby enabled")
    BooleanExperiment autoJoinNearbyVideoChatEnabled();

    @ConfigInfo("Should host show a fake room while alone in the party and create the party once someone else connects")
    BooleanExperiment useFakeVideoRoomWhileHostAlone();
}
