/*
 * Describes a request event identified only by its request id.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaEvent;

public interface DorneRaRequestEvent extends DorneRaEvent {

    String getRequestId();
}
