package app.party.endpoint;

import com.misalia.shared.model.PartyInfo;

import app.async.Future;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.cover.PartyUpdateService;
import app.di.Container;
import app.music.loader.WeakOptional;
import app.party.video.VideoChatController;
import app.party.video.VideoChatPlayer;
import app.party.video.VideoChatSessionFactory;
import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.social.party.PartySession;
import app.social.party.SyncStore;

/**
 * Base of the social party environments (the local host's and a guest's). It holds the party
 * session weakly, the subscriptions that stop() cancels, the repeat toggle and the party update
 * service (started by the host once published), and answers SyncStore's accessors through the environment's own ones.
 */
public abstract class ZalreTorEnvironment extends SyncStore {
    protected final WeakOptional<PartySession> playerRef;
    protected final DisposableBag subscriptions = new DisposableBag();
    protected final OnlineConfigurationManager appComponent;
    protected final ScopedValue<Boolean> partyModeToggle = new ScopedValue<>(true);
    protected final PartyUpdateService partyServiceHandle;
    private final Container container;
    private final PartyInfo initialInfo;
    private VideoChatController<?> videoChat;

    protected ZalreTorEnvironment(Container container, PartySession party, PartyInfo info) {
        this.container = container;
        this.playerRef = WeakOptional.of(party);
        this.initialInfo = info;
        this.appComponent = container.getInstance(OnlineConfigurationManager.class);
        this.partyServiceHandle = container.getInstance(PartyUpdateService.class);
    }

    public abstract boolean isRepeatEnabled();

    public abstract void setRepeatEnabled(boolean enabled);

    /**
     * Ends the party for everyone; calling it again does nothing.
     */
    public abstract void end();

    @Override
    public boolean isActive() {
        return isRepeatEnabled();
    }

    @Override
    public void setActive(boolean active) {
        setRepeatEnabled(active);
    }

    /**
     * One controller per environment, built and started on first use for the party this
     * environment belongs to; stop() stops it. Null once the party session is gone.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends VideoChatPlayer> VideoChatController<T> getVideoChat(Class<T> cls) {
        if (videoChat == null) {
            PartySession party = playerRef.get();
            if (party == null) {
                return null;
            }
            PartyInfo info = getPartyInfo() != null ? getPartyInfo() : initialInfo;
            videoChat = container.getInstance(VideoChatSessionFactory.class).createVideoChatController(info, party, this);
            videoChat.start();
        }
        return (VideoChatController<T>) videoChat;
    }

    @Override
    protected Future<Unit> doStart() {
        return Future.succeeded(Unit.INSTANCE);
    }

    /**
     * Cancels every subscription taken while running, and the video chat with them.
     */
    @Override
    protected synchronized Future<Unit> doStop() {
        subscriptions.cancel();
        if (videoChat != null) {
            videoChat.stop();
            videoChat = null;
        }
        return Future.succeeded(Unit.INSTANCE);
    }
}
