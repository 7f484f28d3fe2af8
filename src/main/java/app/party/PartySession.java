/*
 * Holds a finished party session: its connection, playback, stream, player, role and scope,
 * assembled through PartySessionBuilder. activate registers the session with the offset service.
 * For a host, or for a guest with the stream server flag, it also adds the server info to the
 * playback events. release stops the parts, closes the connection and cancels the scope. Under the
 * same condition it then removes the devices and releases the events, and it also reports the
 * leave and resets the searcher.
 */
package app.party;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.stream.SpeakerDevice;

import app.async.Option;
import app.cover.PartyUpdateService;
import app.dornera.DorneRaManager;
import app.music.search.CustomSearcher;
import app.client.main.offset.OffsetService;
import app.party.sync.SocialSyncHandler;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.social.party.SyncStore;
import app.util.lifecycle.AsyncLifecycle;

import java.util.Objects;

public class PartySession {

    private final PartyController connection;
    private final app.social.party.PartySession playback;
    private final SyncStore stream;
    private final PartyRole role;
    private final PartyScope scope;
    private final DisposableBag disposables = new DisposableBag();
    private final DorneRaManager player;
    private final ServerInfo serverInfo;
    /**
     * Read together with role in both activate and release: a HOST always passes the check, while
     * a guest passes only with this flag.
     */
    private final boolean guestStreamServerEnabled;
    /**
     * Told of the join in activate and of the leave in release.
     */
    private final OffsetService sessionStore;

    public static PartySessionBuilder builder() {
        return new PartySessionBuilder();
    }

    /**
     * Only the builder calls this, and no argument is checked here.
     */
    private PartySession(
            PartyController connection,
            app.social.party.PartySession playback,
            SyncStore stream,
            PartyRole role,
            PartyScope scope,
            DorneRaManager player,
            ServerInfo serverInfo,
            boolean guestStreamServerEnabled,
            OffsetService sessionStore) {
        this.connection = connection;
        this.playback = playback;
        this.stream = stream;
        this.role = role;
        this.scope = scope;
        this.player = player;
        this.serverInfo = serverInfo;
        this.guestStreamServerEnabled = guestStreamServerEnabled;
        this.sessionStore = sessionStore;
    }

    public PartyController getConnection() {
        return connection;
    }

    public DorneRaManager getPlayer() {
        return player;
    }

    /**
     * Read from the connection on each call rather than stored.
     */
    public PartyInfo getPartyInfo() {
        return connection.getPartyInfo();
    }

    public PartyRole getRole() {
        return role;
    }

    public app.social.party.PartySession getPlayback() {
        return playback;
    }

    /**
     * Teardown order: the player, disposables, stream and playback stop before the connection
     * closes. The scope is cancelled after that, which stops its sync and update services.
     */
    public void release() {
        Option.some(player).forEach(AsyncLifecycle::stop);
        disposables.cancel();
        Option.some(stream).forEach(AsyncLifecycle::stop);
        Option.some(playback).forEach(app.social.party.PartySession::cancel);
        connection.close();

        //Canceling holding scope
        scope.cancel();
        // Remove server addr from player
        if(role == PartyRole.HOST || guestStreamServerEnabled) {
            // Every device reported by the playback events is removed before the events themselves
            // are released.
            for (SpeakerDevice speakerDevice : connection.getPlaybackInfo().getEvents().getDevice()) {
                connection.getPlaybackInfo().getEvents().removeDevice(speakerDevice);
            }
            connection.getPlaybackInfo().getEvents().release();
        }

        sessionStore.onPartyLeft();

        // Cleaning global states after party end
        scope.getInstance(CustomSearcher.class).reset();
    }

    public void activate() {
        // Example: with role GUEST and the flag false, the server info is skipped but the offset
        // service is still notified.
        if (role == PartyRole.HOST || guestStreamServerEnabled) {
            connection.getPlaybackInfo().getEvents().addPart(serverInfo);
        }
        sessionStore.onPartyJoined(this);
    }

    /**
     * Looked up in the scope on each call; these are the instances bound by PartyScope.start.
     */
    public SocialSyncHandler getPlayerService() {
        return scope.getInstance(SocialSyncHandler.class);
    }

    public PartyUpdateService getSyncService() {
        return scope.getInstance(PartyUpdateService.class);
    }

    /**
     * Fields start as null or false; only scope gets a default, and only in build.
     */
    public static class PartySessionBuilder {
        private PartyController connection;
        private app.social.party.PartySession playback;
        private SyncStore stream;
        private PartyRole role;
        private PartyScope scope;
        private DorneRaManager player;
        private ServerInfo serverInfo;
        private boolean guestStreamServer;
        private OffsetService sessionStore;

        public PartySession build() {
            // Without a scope set, a fresh one over the shared container is made. It is not
            // started here, so the bindings that PartyScope.start makes do not exist yet.
            if (scope == null) {
                scope = new PartyScope(SharedContainerHolder.sharedContainer());
            }
            return new PartySession(
                    connection,
                    playback,
                    stream,
                    role,
                    scope,
                    player,
                    serverInfo,
                    guestStreamServer,
                    sessionStore
            );
        }

        public PartySessionBuilder setConnection(PartyController connection) {
            this.connection = connection;
            return this;
        }

        public PartySessionBuilder setGuestStreamServer(boolean guestStreamServer) {
            this.guestStreamServer = guestStreamServer;
            return this;
        }

        public PartySessionBuilder setServerInfo(ServerInfo serverInfo) {
            this.serverInfo = serverInfo;
            return this;
        }

        public PartySessionBuilder setPlayer(DorneRaManager player) {
            this.player = player;
            return this;
        }

        public PartySessionBuilder setSessionStore(OffsetService sessionStore) {
            this.sessionStore = sessionStore;
            return this;
        }

        public PartySessionBuilder setRole(PartyRole role) {
            this.role = role;
            return this;
        }

        public PartySessionBuilder setScope(PartyScope scope) {
            this.scope = scope;
            return this;
        }

        public PartySessionBuilder setPlayback(app.social.party.PartySession playback) {
            this.playback = playback;
            return this;
        }

        public PartySessionBuilder setStream(SyncStore stream) {
            this.stream = stream;
            return this;
        }
    }

    /**
     * A host and port pair compared by value. Equality needs the exact same class, so a subclass
     * instance never equals a ServerInfo.
     */
    public static class ServerInfo {
        private final String host;
        private final int port;

        public ServerInfo(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || ServerInfo.class != o.getClass()) return false;
            ServerInfo that = (ServerInfo) o;
            // Host is compared null-safely, so two instances with null hosts and the same port are
            // equal.
            return port == that.port &&
                    Objects.equals(host, that.host);
        }

        @Override
        public int hashCode() {
            return Objects.hash(host, port);
        }

        @Override
        public String toString() {
            return "LocalServerInfo{" +
                    "host='" + host + '\'' +
                    ", port=" + port +
                    '}';
        }
    }
}
