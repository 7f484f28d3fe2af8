/*
 * Builds a VideoChatSession of one player type from room info and the credentials for joining that
 * room.
 */
package app.party.video;

import app.renritor.VideoRoomCredentials;
import app.renritor.VideoRoomInfo;

public interface VideoChatPlayerFactory<T extends VideoChatPlayer>{
  VideoChatSession<T> create(VideoRoomInfo sessionInfo, VideoRoomCredentials credentials);
}
