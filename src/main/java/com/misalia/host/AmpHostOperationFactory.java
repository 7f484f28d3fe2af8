/*
 * Implements the router's operation factory by building one new RequestOperation per incoming
 * request. Each method passes the request plus only the collaborators that operation needs, chosen
 * from the party finder, disk storage, online storage and time provider held here. AmpHost creates
 * a fresh factory on every start, so operations always use the objects from that start.
 */
package com.misalia.host;

import com.misalia.host.model.Request;
import com.misalia.host.operation.ConnectToPartyRequestOperation;
import com.misalia.host.operation.CreatePartyOperation;
import com.misalia.host.operation.GetTimeOperation;
import com.misalia.host.operation.RequestOperation;
import com.misalia.host.operation.partyscoped.GetCurrentSongOperation;
import com.misalia.host.operation.partyscoped.GetPartyScriptOperation;
import com.misalia.host.operation.partyscoped.GetSongFileOperation;
import com.misalia.host.operation.partyscoped.SyncStartOperation;
import com.misalia.host.operation.partyscoped.SyncStopOperation;
import com.misalia.host.operation.partyscoped.hostpartyscoped.AddCoverOperation;
import com.misalia.host.operation.partyscoped.hostpartyscoped.AddSegmentsOperation;
import com.misalia.host.operation.partyscoped.hostpartyscoped.AddSongsOperation;
import com.misalia.host.operation.partyscoped.hostpartyscoped.SkipSongOperation;
import com.misalia.host.operation.partyscoped.hostpartyscoped.StopOperation;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.code.LocalPartyCodeProvider;
import com.misalia.host.router.RequestOperationFactory;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.ReferenceTimeProvider;
import com.misalia.shared.utils.MD5HashGenerator;

public class AmpHostOperationFactory implements RequestOperationFactory {
	/**
	 * Shared by every operation; AmpHost passes its PartyManager here.
	 */
	private final PartyFinder partyFinder;
	private final AmpDiskStorage diskStorage;
	/**
	 * Only the create-party, get-time and skip-song operations receive the reference time.
	 */
	private final ReferenceTimeProvider timeProvider;
	private final AmpOnlineStorage onlineStorage;
	
    /**
     * The MD5 hash generator parameter is accepted but not stored, so no operation built here
     * receives it.
     */
    public AmpHostOperationFactory(final PartyFinder partyFinder,
                                   final AmpDiskStorage diskStorage,
                                   final MD5HashGenerator md5HashGenerator,
                                   final AmpOnlineStorage onlineStorage,
								   final ReferenceTimeProvider timeProvider) {
    	this.partyFinder = partyFinder;
		this.diskStorage = diskStorage;
		this.onlineStorage = onlineStorage;
		this.timeProvider = timeProvider;
    }

    @Override
    public RequestOperation connectToPartyOperation(Request request) {
        // Connecting needs only the party lookup, with no storage or clock.
        return new ConnectToPartyRequestOperation(request, partyFinder);
    }

    @Override
    public RequestOperation partyScriptOperation(Request request) {
        return new GetPartyScriptOperation(request, partyFinder);
    }

    @Override
    public RequestOperation createPartyOperation(Request request) {
        // A fresh LocalPartyCodeProvider is created for each create request; this is the only
        // operation given the online storage.
        return new CreatePartyOperation(
			request,
			partyFinder, 
			new LocalPartyCodeProvider(),
			onlineStorage,
			timeProvider);
	}

    @Override
    public RequestOperation getTimeOperation(Request request) {
        // Time requests read from the reference time provider built from the sync delta, not the
        // raw local clock.
        return new GetTimeOperation(request, timeProvider);
    }

    @Override
    public RequestOperation syncStartOperation(Request request) {
    	// Sync start and stop need only to locate the party.
    	return new SyncStartOperation(
    			request,
    			partyFinder);
	}

    @Override
    public RequestOperation syncStopOperation(Request request) {
        return new SyncStopOperation(
    			request,
    			partyFinder);
	}
    
    @Override
	public RequestOperation addSongsOperation(final Request request) {
		return new AddSongsOperation(request, partyFinder);
	}

    @Override
    public RequestOperation addSegmentsOperation(Request request) {
        return new AddSegmentsOperation(request, partyFinder);
    }

    @Override
    public RequestOperation addCoverOperation(Request request) {
        return new AddCoverOperation(request, partyFinder);
    }

    @Override
    public RequestOperation skipSongOperation(Request request) {
        // Skipping needs the reference time in addition to the party lookup.
        return new SkipSongOperation(request, partyFinder, timeProvider);
    }

    @Override
    public RequestOperation stopOperation(Request request) {
        return new StopOperation(request, partyFinder);
    }

	@Override
	public RequestOperation getSongFileOperation(Request request) {
		// This is the only operation that reads from disk storage.
		return new GetSongFileOperation(request, partyFinder, diskStorage);
	}

	@Override
	public RequestOperation currentSongOperation(Request request) {
		return new GetCurrentSongOperation(request, partyFinder);
	}
}
