package app.party.session;

import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;

import app.online.party.OnlineParties;
import app.online.party.OnlineParty;
import app.online.party.OnlinePartyService;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;

/**
 * Refreshes the PartyInfo using the online backend.
 *
 * The backend has two methods of refreshing an object.
 * - GETing the object based on its object id
 * - FINDing the object based on a query
 *
 * The first method is faster, so we prefer it when possible. If we haven't retrieved the
 * party object yet, we will have to resort to the query. Once we have gotten the party object,
 * we must extract the object id from the result and reuse it.
 *
 * Note that errors are not handled in this flow.
 */
public class PartyInfoRefresher implements Cancellable {
    /**
     * Emits only when applyInfo sees info that differs from the last applied one.
     */
    private final ValueSubject<PartyInfo> infoSignal = new ValueSubject<>(true);
    private final String query;
    private final DisposableBag cancelGroup = new DisposableBag();
    /**
     * Null until a find by code returns a party. resetObjectId sets it back to null, which forces
     * a lookup by code again.
     */
    private String objectId = null;
    private PartyInfo info;

    public PartyInfoRefresher(PartyInfo info) {
        this.info = info;
        // Built once from the initial code, so later info changes do not alter the query.
        this.query = buildQuery(info);
    }

    private static String buildQuery(PartyInfo info) {
        // The find query is a JSON object with a single code field.
        MutableJsonObject query = ScratchConfiguration.getJsonFactory().create();
        query.setString("code", info.code());
        return query.toString();
    }

    private void refreshByCode() {
        OnlinePartyService service = SharedContainerHolder.sharedContainer().getInstance(OnlinePartyService.class);
        Operation findOperation = service.findParties(query);
        cancelGroup.bindWeakly(findOperation, new Observable.ValueEmitter<Result<OnlineParties>>() {
            @Override
            public void onNext(Observable.Subscription subscription, Result<OnlineParties> onlineParties) {
                // Only the first result is used; an empty result list leaves everything unchanged.
                if (onlineParties.isPending() && !onlineParties.getValue().results().isEmpty()) {
                    OnlineParty party = onlineParties.getValue().results().get(0);
                    // Remembering the object id lets the next refresh use the faster get by id.
                    objectId = party.getObjectId();
                    applyInfo(party);
                }
            }
        });
        findOperation.start();
    }

    private void refreshById() {
        OnlinePartyService service = SharedContainerHolder.sharedContainer().getInstance(OnlinePartyService.class);
        Operation getOperation = service.getParty(objectId);
        cancelGroup.bindWeakly(getOperation, new Observable.ValueEmitter<Result<OnlineParty>>() {
            @Override
            public void onNext(Observable.Subscription subscription, Result<OnlineParty> party) {
                if (party.isPending()) {
                    applyInfo(party.getValue());
                }
            }
        });
        getOperation.start();
    }

    private void applyInfo(PartyInfo partyInfo) {
        // Compared with equals, so a refresh that returns the same info notifies nobody.
        if (!info.equals(partyInfo)) {
            info = partyInfo;
            infoSignal.onNext(partyInfo);
        }
    }

    @Override
    public void cancel() {
        cancelGroup.cancel();
    }

    public Observable<PartyInfo> getInfoSignal() {
        return infoSignal;
    }

    /**
     * Refresh using the most efficient means (by ID if we've seen it).
     */
    public synchronized void refresh() {
        // Cancel any running refresh
        cancelGroup.cancel();

        if (objectId == null) {
            Logger.verbose("PartyInfoRefresher", "Refreshing party info via code, as we don't have the object ID yet.");
            refreshByCode();
        } else {
            Logger.verbose("PartyInfoRefresher", "Refresh party info via object id, with faster lookup.");
            refreshById();
        }
    }

    public synchronized void resetObjectId() {
        this.objectId = null;
    }
}
