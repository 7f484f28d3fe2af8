/*
 * Mutable result record for one device, filled through setters or DorneRaResultBuilder, with all
 * three values nullable. equals and hashCode compare deviceId, delta and probability null-safely
 * and in the same order, so equal records hash alike.
 */
package e.a.d.g0.r2.dornera;

public class DorneRaResultImpl implements DorneRaResult {
    @Override
    public Double getProbability() {
        return probability;
    }

    @Override
    public Double getDelta() {
        return delta;
    }

    public void setDelta(Double delta) {
        this.delta = delta;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    @Override
    public String deviceId() {
        return device;
    }

    public void setProbability(Double probability) {
        this.probability = probability;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match: other DorneRaResult implementations never compare equal.
        if (o == null || DorneRaResultImpl.class != o.getClass()) {
            return false;
        }
        DorneRaResult that = (DorneRaResult) o;
        if (deviceId() != null ? !deviceId().equals(that.deviceId()) : that.deviceId() != null) return false;
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, and
        // Double.hashCode follows the same rule.
        if (getDelta() != null ? !getDelta().equals(that.getDelta()) : that.getDelta() != null) return false;
        if (getProbability() != null ? !getProbability().equals(that.getProbability()) : that.getProbability() != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With all values null the hash is 0; a deviceId alone gives its hash code times 31
        // squared.
        int result = (deviceId() != null ? deviceId().hashCode() : 0) + 0;
        result = 31 * result + (getDelta() != null ? getDelta().hashCode() : 0);
        result = 31 * result + (getProbability() != null ? getProbability().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DorneRaResult{" +
                "deviceId=" + device +
                ", delta=" + delta +
                ", probability=" + probability +
                '}';
    }

    /**
     * The field named device backs deviceId(), and toString prints it under that label.
     */
    private String device;
    private Double delta;
    private Double probability;


    /**
     * Every build call returns the one instance created along with the builder, so a later setter
     * call changes an object that was already handed out.
     */
    public static class DorneRaResultBuilder {
        public DorneRaResultBuilder setDelta(Double delta) {
            result.setDelta(delta);
            return this;
        }

        public DorneRaResultBuilder setDevice(String device) {
            result.setDevice(device);
            return this;
        }

        public DorneRaResultBuilder setProbability(Double probability) {
            result.setProbability(probability);
            return this;
        }

        private DorneRaResultImpl result = new DorneRaResultImpl();

        public DorneRaResultImpl build() {
            return result;
        }


    }
}
