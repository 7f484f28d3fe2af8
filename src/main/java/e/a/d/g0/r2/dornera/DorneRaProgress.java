package e.a.d.g0.r2.dornera;

/**
 * Progress report for one device. Every value is boxed, and DorneRaProgressImpl accepts null for
 * each.
 */
public interface DorneRaProgress {
    Double getPercentage();

    DorneRaError getError();

    Double getOffset();

    String deviceId();
}
