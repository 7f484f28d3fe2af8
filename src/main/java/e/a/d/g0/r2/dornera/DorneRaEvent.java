package e.a.d.g0.r2.dornera;

/**
 * Marker type with no methods. DorneRaEventMapper reads every event back as a
 * DorneRaDataEvent.
 */
public interface DorneRaEvent {
}
