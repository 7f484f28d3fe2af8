/*
 * Mutable holder implementing DorneRaAbortEvent with two string fields. The fields are filled
 * either through the setters or through the nested builder, which calls those same setters. equals
 * and hashCode both read the fields through their getters, so the two stay consistent for any mix
 * of null and non-null values.
 */
package app.dornera.event;

public class DorneRaAbortEventData implements DorneRaAbortEvent {
    private String sessionId;
    private String reason;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so other DorneRaAbortEvent implementations never compare equal.
        if (o == null || DorneRaAbortEventData.class != o.getClass()) {
            return false;
        }

        DorneRaAbortEvent p = (DorneRaAbortEvent) o;
        // Null-safe field comparison: two nulls match, a null and a non-null never do, and
        // otherwise String.equals decides.
        if (getSessionId() != null ? !getSessionId().equals(p.getSessionId()) : p.getSessionId() != null) {
            return false;
        }
        if (getReason() != null ? !getReason().equals(p.getReason()) : p.getReason() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Start at 0 and fold in each field with multiplier 31, counting null as 0. For example,
        // sessionId "a" (hash 97) and a null reason give 31*97+0 = 3007. Because the fields are
        // mutable and hashed, changing one while the object is a hash set member or map key makes
        // it unreachable there.
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        result = 31 * result + (getReason() != null ? getReason().hashCode() : 0);
        return result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventSessionAborted{" +
                "sessionId=" + sessionId +
                ", reason=" + reason +
                '}';
    }



    public static class DorneRaAbortEventDataBuilder {
        private DorneRaAbortEventData data = new DorneRaAbortEventData();

        /**
         * Returns the builder's single instance, so any with-call made after build still changes
         * the object already returned.
         */
        public DorneRaAbortEventData build() {
            return data;
        }

        public DorneRaAbortEventDataBuilder withReason(String prop) {
            data.setReason(prop);
            return this;
        }

        public DorneRaAbortEventDataBuilder withSessionId(String prop) {
            data.setSessionId(prop);
            return this;
        }
    }
}
