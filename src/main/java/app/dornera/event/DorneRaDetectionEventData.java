/*
 * Mutable DorneRaDetectionEvent implementation with a session id and a detection list, filled by
 * the setters or by the nested builder. The list is stored by reference as given. equals and
 * hashCode read both fields through their getters.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaResult;

import java.util.List;

public class DorneRaDetectionEventData implements DorneRaDetectionEvent {
    private String sessionId;
    private List<DorneRaResult> detections;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so a different DorneRaDetectionEvent implementation is never equal,
        // even with matching fields.
        if (o == null || DorneRaDetectionEventData.class != o.getClass()) {
            return false;
        }

        DorneRaDetectionEvent p = (DorneRaDetectionEvent) o;
        if (getSessionId() != null ? !getSessionId().equals(p.getSessionId()) : p.getSessionId() != null) {
            return false;
        }
        // List.equals compares element by element in order, so detection equality also rests on
        // DorneRaResult.equals.
        if (getDetections() != null ? !getDetections().equals(p.getDetections()) : p.getDetections() != null) {
            return false;
        }
        return true;
    }

    @Override
    public List<DorneRaResult> getDetections() {
        return detections;
    }

    @Override
    public int hashCode() {
        // With sessionId null and an empty detections list the hash is 31*0+1 = 1, since an empty
        // list hashes to 1. That differs from the 0 produced by a null list.
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        result = 31 * result + (getDetections() != null ? getDetections().hashCode() : 0);
        return result;
    }

    public void setDetections(List<DorneRaResult> detections) {
        this.detections = detections;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventDetection{" +
                "sessionId=" + sessionId +
                ", detections=" + detections +
                '}';
    }



    public static class DorneRaDetectionEventDataBuilder {
        /**
         * One instance per builder: build returns it each time, and later with-calls keep changing
         * it.
         */
        private DorneRaDetectionEventData data = new DorneRaDetectionEventData();

        public DorneRaDetectionEventData build() {
            return data;
        }

        public DorneRaDetectionEventDataBuilder withDetections(List<DorneRaResult> prop) {
            data.setDetections(prop);
            return this;
        }

        public DorneRaDetectionEventDataBuilder withSessionId(String prop) {
            data.setSessionId(prop);
            return this;
        }
    }
}
