package e.a.d.g0.r2.dornera;

/**
 * One device's result: delta and probability, both boxed and nullable in DorneRaResultImpl.
 */
public interface DorneRaResult {
    Double getProbability();

    Double getDelta();

    String deviceId();
}
