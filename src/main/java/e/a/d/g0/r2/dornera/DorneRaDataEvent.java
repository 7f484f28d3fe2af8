/*
 * A field-less event whose instances all equal one another and hash to 0, so equals and hashCode
 * stay consistent; toString prints the class label with empty braces.
 */
package e.a.d.g0.r2.dornera;

public class DorneRaDataEvent implements DorneRaEvent {
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DorneRaDataEvent.class != o.getClass()) {
            return false;
        }
        DorneRaEvent that = (DorneRaEvent) o;
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "DorneRaDataEvent{" +
                '}';
    }
}
