/*
 * Error states in a progress report, written and read back by constant name.
 */
package e.a.d.g0.r2.dornera;

public enum DorneRaError {
    CANT_HEAR("CANT_HEAR"),
    CANT_BE_HEARD("CANT_BE_HEARD"),
    NONE("NONE");
    DorneRaError(String x) {
    }
}
