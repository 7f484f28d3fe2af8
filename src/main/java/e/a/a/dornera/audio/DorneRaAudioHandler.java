/*
 * Runs the audio part of one DorneRa sync session on this device as an async lifecycle. doStart
 * sets the player volume, prepares a DorneRaSource through the party controller, subscribes to its
 * speaker detections and schedules a delayed check of who cannot be heard. doStop cancels those,
 * stops the source, reports each detection to analytics and sets the volume from the party status.
 * Detections are republished as DorneRaResult lists and weakly heard participants as a participant
 * list, and recipient ids are pushed to the source whenever users or speakers change. Shared
 * fields are read and written inside synchronized methods.
 */
package e.a.a.dornera.audio;

import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.dornera.DorneRaSpeaker;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.party.PartyController;
import app.client.main.offset.LatencyOffsets;
import app.dornera.Speaker;
import app.dornera.DorneRaManager;
import app.dornera.DorneRaSource;
import app.playback.stream.PlayerComponents;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.async.Pairs;
import app.async.Try;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaResult;
import e.a.d.g0.r2.dornera.DorneRaResultImpl;
import app.util.lifecycle.AbstractAsyncLifecycle;

import java.util.Iterator;

public class DorneRaAudioHandler extends AbstractAsyncLifecycle {
    /**
     * Holds the source listeners and the hearing-check task so that doStop cancels all of them
     * with one call.
     */
    private final CancellableComposite subscriptions = new CancellableComposite();
    /**
     * Failed by onError when the source's speakers result fails.
     */
    private final FutureImpl<Unit> startResult = new FutureImpl<>();
    /**
     * Behavior subject that receives the participants found not to be heard well enough by
     * checkHearingProblem.
     */
    private final Subject<ImmutableList<PartyParticipant>> usersSubject = Observable.createBehaviorSubject();
    private final Observable<ImmutableList<PartyParticipant>> usersObservable = Observable.fromSubject(usersSubject);
    /**
     * Behavior subject that receives every detection list, converted to results.
     */
    private final Subject<ImmutableList<DorneRaResult>> devicesSubject = Observable.createBehaviorSubject();
    private final Observable<ImmutableList<DorneRaResult>> devicesObservable = Observable.fromSubject(devicesSubject);
    private final String deviceId;
    private final String referenceDeviceId;
    private final boolean isHost;
    private final String sessionId;
    private final CancellableTask.TaskScheduler timerFactory;
    private final AppConfiguration configuration;
    private final PartyController partyController;
    private ImmutableList<PartyParticipant> users = ImmutableList.empty();
    /**
     * Stays null until doStart has prepared a stream, and stays null when preparing fails.
     */
    private DorneRaSource session;
    private ImmutableList<Speaker> detectedDevices;
    private ImmutableList<DorneRaSpeaker> speakers;

    public DorneRaAudioHandler(PartyController partyController,
                                 String deviceId,
                                 String referenceDeviceId,
                                 boolean isHost,
                                 String sessionId,
                                 CancellableTask.TaskScheduler timerFactory,
                                 AppConfiguration configuration) {
        this.detectedDevices = ImmutableList.empty();
        this.speakers = ImmutableList.empty();
        this.partyController = partyController;
        this.deviceId = deviceId;
        this.referenceDeviceId = referenceDeviceId;
        this.isHost = isHost;
        this.sessionId = sessionId;
        this.timerFactory = timerFactory;
        this.configuration = configuration;
    }

    /**
     * The device is the reference when the reference id equals this device's own id.
     */
    private boolean isReferenceDevice() {
        return this.referenceDeviceId.equals(this.deviceId);
    }

    private boolean isLocalUser(PartyParticipant participant) {
        return participant.deviceId().equals(this.deviceId);
    }

    private boolean isReferenceUser(PartyParticipant partyParticipant) {
        return partyParticipant.deviceId().equals(this.referenceDeviceId);
    }

    /**
     * Before doStart has set the source, the new list is only stored; doStart pushes it once the
     * source exists.
     */
    public synchronized void setUsers(ImmutableList<PartyParticipant> users) {
        this.users = users;
        notifyParticipantsChanged();
    }

    public synchronized void setSpeakers(ImmutableList<DorneRaSpeaker> speakers) {
        this.speakers = speakers;
        notifyParticipantsChanged();
    }

    /**
     * Copies device and delta, and widens the probability to double.
     */
    private DorneRaResult toDeviceState(Speaker hearingMeasure) {
        DorneRaResultImpl.DorneRaResultBuilder b = new DorneRaResultImpl.DorneRaResultBuilder();
        b.setDevice(hearingMeasure.getDevice());
        b.setDelta(hearingMeasure.getDelta());
        b.setProbability((double) hearingMeasure.getProbability());
        return b.build();
    }

    /**
     * Decides whose sound this device should have heard. The reference expects every user that is
     * not a speaker participant. A speaker participant expects only the reference user. Any other
     * device, or a device missing from users, expects nobody.
     */
    private ImmutableList<PartyParticipant> resolveHearingUsers() {
        if (isReferenceDevice()) {
            return this.users.reject(DorneRaManager::isSpeakerParticipant);
        }
        PartyParticipant local = this.users.findFirst(participant -> isLocalUser(participant)).orNull();
        if (local == null) {
            return ImmutableList.empty();
        }
        if (DorneRaManager.isSpeakerParticipant(local)) {
            return this.users.filter(participant -> isReferenceUser(participant));
        }
        return ImmutableList.empty();
    }

    /**
     * The final result goes through the same path as streamed detections, so it replaces the last
     * list.
     */
    private synchronized void onDevicesCompleted(ImmutableList<Speaker> devices) {
        com.dralanor.scratch.logging.Logger.debug("DorneRaAudioHandler", "Completed... " + devices);
        onDevicesDetected(devices);
    }

    /**
     * Each list replaces the previous one whole and is republished as results.
     */
    private synchronized void onDevicesDetected(ImmutableList<Speaker> devices) {
        com.dralanor.scratch.logging.Logger.debug("DorneRaAudioHandler", "New devices detected... " + devices);
        this.detectedDevices = devices;
        this.devicesSubject.onNext(this.detectedDevices.map(this::toDeviceState));
    }

    /**
     * The reference plays at the volume offset from the party status, cast to int; every other
     * device is set to 0.
     */
    private void applyInitialVolume() {
        PlayerComponents playerComponents = this.partyController.getPlaybackInfo();
        if (isReferenceDevice()) {
            playerComponents.getStatusSource().setVolume((int) this.partyController.getStatus().getOffset(LatencyOffsets.OffsetType.VOLUME));
        } else {
            playerComponents.getStatusSource().setVolume(0);
        }
    }

    /**
     * Runs on every device at stop. The double volume is truncated to int, so 42.9 becomes 42.
     */
    private void applyReferenceVolume() {
        double volume = this.partyController.getStatus().getVolume();
        PlayerComponents playerComponents = this.partyController.getPlaybackInfo();
        playerComponents.getStatusSource().setVolume((int) volume);
    }

    @Override
    protected synchronized Future<Unit> doStart() {
        // The volume is set before startDorneRa so it is already in place when the session
        // begins.
        applyInitialVolume();
        // On failure, the source stays null and no listeners or timer are set up.
        Try<DorneRaSource> executionAction = this.partyController.getPlaybackInfo().getPlayer().prepareStream(this.deviceId, this.isHost);
        if (executionAction.isFailure()) {
            return Future.failed((Exception) executionAction.getException().get());
        }
        this.session = executionAction.get();
        // Recipients set before this point were only stored, so they are pushed now that the
        // source exists.
        notifyParticipantsChanged();
        this.subscriptions.add(this.session.getSpeakersResult().addSuccessListener(this::onDevicesCompleted));
        this.subscriptions.add(this.session.getSpeakersResult().addFailureListener(this::onError));
        this.subscriptions.add(this.session.getSpeakersStream().subscribeWith(this::onDevicesDetected));
        // The check runs after the configured delay in milliseconds. The task is kept in
        // subscriptions so that doStop cancels it if stop comes first.
        CancellableTask cancellableTask = this.timerFactory.createTask();
        cancellableTask.schedule(this::checkHearingProblem, this.configuration.dorneRaParam().problemHearingNotifyTimeoutInMs());
        this.subscriptions.add(cancellableTask);
        return Future.succeeded(Unit.INSTANCE);
    }

    /**
     * Recipients are the users' device ids followed by the speaker hostnames; two users and one
     * speaker give three entries.
     */
    private void notifyParticipantsChanged() {
        if (this.session != null) {
            ImmutableList<String> parts = this.users.map(PartyParticipant::deviceId).plusAll(this.speakers.map(DorneRaSpeaker::hostname));
            this.session.setRecipients(parts.toMutableList());
        }
    }

    /**
     * Reports each entry of the last detection list with this session's id.
     */
    private synchronized void reportHearingMeasures() {
        Iterator it = this.detectedDevices.iterator();
        while (it.hasNext()) {
            Speaker result = (Speaker) it.next();
            String device = result.getDevice();
            double delta = result.getDelta();
            double probability = (double) result.getProbability();
            AnalyticsReporter.getInstance().reportAutosyncDetection(this.sessionId, device, delta, probability);
        }
    }

    private synchronized void onError(Exception error) {
        com.dralanor.scratch.logging.Logger.error("DorneRaAudioHandler", "Failure... ", error);
        this.startResult.fail(error);
    }

    /**
     * Matches each expected user by device id and each speaker by hostname against the latest
     * detections, and collects those with no match or too low a probability. Only a non-empty user
     * list is published.
     */
    private synchronized void checkHearingProblem() {
        ImmutableList<Speaker> detected = this.detectedDevices;
        ImmutableList<PartyParticipant> users = resolveHearingUsers();
        ImmutableList<DorneRaSpeaker> speakers = this.speakers;
        // Neither size can be negative, so this returns only when both lists are empty.
        if (users.size() + speakers.size() <= 0) {
            com.dralanor.scratch.logging.Logger.verbose("DorneRaAudioHandler", "No one to hear");
            return;
        }
        ImmutableList<PartyParticipant> noHearingUsers = users
                .map(user -> Pairs.of(user, detected.findFirst(measure -> measure.getDevice().equals(user.deviceId()))))
                .reject(this::isUserHearing)
                .map(pair -> pair.first);
        ImmutableList<DorneRaSpeaker> noHearingSpeaker = speakers
                .map(speaker -> Pairs.of(speaker, detected.findFirst(measure -> measure.getDevice().equals(speaker.hostname()))))
                .reject(this::isSpeakerHearing)
                .map(pair -> pair.first);
        if (!noHearingUsers.isEmpty()) {
            this.usersSubject.onNext(noHearingUsers);
        }
        if (!noHearingSpeaker.isEmpty()) {
        }
    }

    /**
     * A probability equal to the threshold counts as heard. For example, with a threshold of 0.5,
     * a probability of 0.5 passes and 0.49 fails.
     */
    private boolean isHearingEnough(String name, Option<Speaker> hearingMeasureMaybe) {
        Speaker hearingMeasure = hearingMeasureMaybe.orNull();
        if (hearingMeasure == null) {
            com.dralanor.scratch.logging.Logger.verbose("DorneRaAudioHandler", "not hearing the device or participant " + name);
            return false;
        } else if (hearingMeasure.getProbability() < this.configuration.dorneRaParam().problemHearingDetectionThreshold()) {
            com.dralanor.scratch.logging.Logger.verbose("DorneRaAudioHandler", "not hearing enough the device or participant " + name);
            return false;
        } else {
            com.dralanor.scratch.logging.Logger.verbose("DorneRaAudioHandler", "Hearing enough the device or participant " + name);
            return true;
        }
    }

    private boolean isUserHearing(Pairs.Pair<PartyParticipant, Option<Speaker>> user) {
        return isHearingEnough(user.first.name(), user.second);
    }

    private boolean isSpeakerHearing(Pairs.Pair<DorneRaSpeaker, Option<Speaker>> speaker) {
        return isHearingEnough(speaker.first.hostname(), speaker.second);
    }

    public Future<Unit> getStartResult() {
        return this.startResult;
    }

    public Observable<ImmutableList<PartyParticipant>> getUsersObservable() {
        return this.usersObservable;
    }

    public Observable<ImmutableList<DorneRaResult>> getDevicesObservable() {
        return this.devicesObservable;
    }

    /**
     * Subscriptions are cancelled before anything else, so no late detection can replace
     * detectedDevices while it is being reported. The volume is restored last. session is null
     * when startDorneRa failed.
     */
    @Override
    protected synchronized Future<Unit> doStop() {
        this.subscriptions.cancel();
        if (this.session != null) {
            this.session.stop();
        }
        // Runs after the source is stopped and covers whatever detection list arrived last.
        reportHearingMeasures();
        applyReferenceVolume();
        return Future.succeeded(Unit.INSTANCE);
    }
}
