/*
 * Per-party child container. On start it binds its own event bus, a sync handler and an update
 * service, and it forwards every event on that bus to the global bus of the outer container. start
 * and cancel share the instance lock and a started flag, so a repeated call of either does
 * nothing. After cancel, the party bus keeps a listener that logs a warning, with the stale event,
 * for anything published later.
 */
package app.party;

import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.listeners.Cancellable;

import app.async.ImmutableList;
import app.cover.PartyUpdateService;
import app.configuration.OnlineConfigurationManager;
import app.di.Container;
import app.messaging.TopicBus;
import app.messaging.TopicBusImpl;
import app.party.sync.SocialSyncHandler;
import app.shared.DisposableBag;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.util.lifecycle.AsyncLifecycle;

public class PartyScope extends Container implements Cancellable {
    private final Container locator;

    private boolean started = false;
    private final DisposableBag subscriptions = new DisposableBag();
    private ImmutableList<AsyncLifecycle> runningServices = ImmutableList.empty();

    public PartyScope(Container locator) {
        this.locator = locator;
    }

    @Override
    @Deprecated
    protected void configure() {
    }

    public void start() {
        synchronized (this) {
            if (!started) {

                // The configuration is read once per start and passed to the sync handler.
                final AppConfiguration appConfiguration = OnlineConfigurationManager.getInstance().getConfiguration().appConfiguration();

                final ImmutableList.Builder<AsyncLifecycle> serviceBuilder = ImmutableList.builder();

                final TopicBusImpl bus = new TopicBusImpl();
                // The party bus is bound in this scope, while the global bus is read from the
                // outer container below.
                bindInstance(TopicBus.class, bus);

                final SocialSyncHandler socialSyncHandler = new SocialSyncHandler(bus, appConfiguration);
                // Only the sync handler is started here; PartyJoiner starts the update service
                // later.
                socialSyncHandler.start();
                serviceBuilder.add(socialSyncHandler);
                bindInstance(SocialSyncHandler.class, socialSyncHandler);

                final PartyUpdateService partyUpdateService = new PartyUpdateService(locator);
                serviceBuilder.add(partyUpdateService);
                bindInstance(PartyUpdateService.class, partyUpdateService);

                final TopicBus globalTopicBus = locator.getInstance(TopicBus.class);

                // Forward every party event to the global bus
                bus.get(Object.class).subscribeWith(globalTopicBus::publish).addTo(subscriptions);

                addParent(locator);

                // Kept in the order added, so cancel stops the sync handler before the update
                // service.
                runningServices = serviceBuilder.build();

                started = true;
            }
        }
    }

    @Override
    public synchronized void cancel() {
        if (started) {
            // The forwarding subscription is cancelled first, so nothing published while the
            // services stop reaches the global bus.
            subscriptions.cancel();

            for (AsyncLifecycle service : runningServices) {
                service.stop();
            }
            runningServices = ImmutableList.empty();

            final TopicBus bus = getInstance(TopicBus.class);

            // This listener stays on the party bus after cancel and logs every late event at
            // warning level.
            bus.get(Object.class).subscribe(event -> {
                // Used to listen to incoming event
                com.dralanor.scratch.logging.Logger.warn("PartyScope", "Party notification received after party ended", new StaleEventException(event));
            });

            started = false;
        }
    }

    private static class StaleEventException extends Exception {
        StaleEventException(final Object theEvent) {
            super("Event sent to party notification center after party ended. : " + theEvent);
        }
    }

}
