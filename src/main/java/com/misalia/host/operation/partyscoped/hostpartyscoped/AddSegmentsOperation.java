/*
 * Lets the party host upload one segment of a song. It builds an UploadedSongSegment from the song
 * and segment route parameters, the request body, and two headers. The "x-upload-completed" header
 * marks the last segment, and "x-frame-count" gives the segment's frame count. The segment is
 * handed to the party, and an empty JSON reply follows.
 */
package com.misalia.host.operation.partyscoped.hostpartyscoped;

import com.misalia.host.httpresponse.EmptyJSONResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.publishing.UploadedSongSegment;
import com.misalia.shared.model.PartyClient;

public class AddSegmentsOperation extends HostPartyScopedOperation {

    public AddSegmentsOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
        String songId = request().routeParam("songs");
        String segmentId = request().routeParam("segments");
        String frameCount = request().header("x-frame-count");
        String isLastSegment = request().header("x-upload-completed");

        // The segment is marked last only when the header is exactly "true"; "TRUE" or "1" count
        // as not last.
        UploadedSongSegment segment = new UploadedSongSegment(songId, segmentId, isLastSegment.equals("true"), request().body());
        // Integer.parseInt throws NumberFormatException when the header is missing or not a
        // decimal integer, so no segment is added then.
        segment.setFrameCount(Integer.parseInt(frameCount));
        party.addUploadedSegment(segment);
        callback.callback(new EmptyJSONResponse());
    }
}
