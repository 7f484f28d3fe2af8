/*
 * Declares the two remote calls, each taking a body and returning an Operation.
 */
package app.renritor;

import com.dralanor.scratch.dispatch.Operation;

public interface RenriTorApi {

  Operation<MakeRenriTorResponseResult> makeRenriTor(MakeRenriTorRequest body);

  Operation<VideoRoomCredentialsResult> generateVideoRoomToken(PartyCodeRequest body);

}
