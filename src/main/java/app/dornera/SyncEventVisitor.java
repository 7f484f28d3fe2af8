/*
 * Double-dispatch target for sync events. Each event type has its own visit overload, which also
 * receives the party participant the event is delivered to. Every overload is a default no-op, so
 * an implementation overrides only the events it handles and silently ignores the rest.
 */
package app.dornera;

import app.social.party.item.PartyParticipant;
import app.dornera.event.LeaveEvent;
import app.dornera.event.MembersEvent;
import app.dornera.event.DorneRaAbortEvent;
import app.dornera.event.DorneRaAcceptEvent;
import app.dornera.event.DorneRaDetectionEvent;
import app.dornera.event.DorneRaJoinEvent;
import app.dornera.event.DorneRaRejectEvent;
import app.dornera.event.DorneRaRequestAbortedEvent;
import app.dornera.event.DorneRaRequestEvent;
import app.dornera.event.DorneRaRequestReference;
import app.dornera.event.DorneRaResultsEvent;
import app.dornera.event.ProgressEvent;
import app.dornera.event.SpeakersEvent;
import app.dornera.event.SpeakersSessionEvent;
import app.dornera.event.StartEvent;

public interface SyncEventVisitor {

    /**
     * Overloads are chosen by the argument's compile-time type. A caller that holds an event
     * through a general supertype would therefore not reach these specific handlers.
     */
    default void visit(DorneRaAcceptEvent event, PartyParticipant receiver) {
    }

    default void visit(SpeakersEvent event, PartyParticipant receiver) {
    }

    default void visit(MembersEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaRejectEvent event, PartyParticipant receiver) {
    }

    default void visit(StartEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaResultsEvent event, PartyParticipant receiver) {
    }

    default void visit(ProgressEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaDetectionEvent event, PartyParticipant receiver) {
    }

    default void visit(SpeakersSessionEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaRequestAbortedEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaRequestEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaJoinEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaAbortEvent event, PartyParticipant receiver) {
    }

    default void visit(DorneRaRequestReference event, PartyParticipant receiver) {
    }

    default void visit(LeaveEvent leaveEvent, PartyParticipant partyGuest) {
    }

}
