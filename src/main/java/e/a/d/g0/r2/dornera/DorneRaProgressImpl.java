/*
 * Mutable progress record for one device, filled through setters or DorneRaProgressBuilder. All
 * four values may be null. equals and hashCode compare deviceId, offset, percentage and error
 * null-safely and in the same order, so equal records hash alike. toString prints the device field
 * under the label deviceId, the same name the getter uses.
 */
package e.a.d.g0.r2.dornera;

public class DorneRaProgressImpl implements DorneRaProgress {
    @Override
    public Double getPercentage() {
        return percentage;
    }

    @Override
    public DorneRaError getError() {
        return error;
    }

    @Override
    public Double getOffset() {
        return offset;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    @Override
    public String deviceId() {
        return device;
    }

    public void setError(DorneRaError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match: another DorneRaProgress implementation with the same values is
        // never equal.
        if (o == null || DorneRaProgressImpl.class != o.getClass()) {
            return false;
        }
        DorneRaProgress that = (DorneRaProgress) o;
        if (deviceId() != null ? !deviceId().equals(that.deviceId()) : that.deviceId() != null) return false;
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        if (getOffset() != null ? !getOffset().equals(that.getOffset()) : that.getOffset() != null) return false;
        if (getPercentage() != null ? !getPercentage().equals(that.getPercentage()) : that.getPercentage() != null)
            return false;
        // error is an enum, so this equals call is an identity comparison.
        if (getError() != null ? !getError().equals(that.getError()) : that.getError() != null) return false;
        return true;
    }

    public void setOffset(Double offset) {
        this.offset = offset;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    @Override
    public int hashCode() {
        // With every value null the hash is 0; a deviceId alone gives its hash code times 31
        // cubed.
        int result = (deviceId() != null ? deviceId().hashCode() : 0) + 0;
        result = 31 * result + (getOffset() != null ? getOffset().hashCode() : 0);
        result = 31 * result + (getPercentage() != null ? getPercentage().hashCode() : 0);
        result = 31 * result + (getError() != null ? getError().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DorneRaProgress{" +
                "deviceId=" + device +
                ", offset=" + offset +
                ", percentage=" + percentage +
                ", error=" + error +
                '}';
    }

    private String device;
    private Double offset;
    private Double percentage;
    private DorneRaError error;

    /**
     * Every build call returns the single instance created along with the builder, so setters
     * called after build change the object already returned.
     */
    public static class DorneRaProgressBuilder {
        public DorneRaProgressBuilder setDevice(String device) {
            progress.setDevice(device);
            return this;
        }

        public DorneRaProgressBuilder setError(DorneRaError error) {
            progress.setError(error);
            return this;
        }

        public DorneRaProgressBuilder setOffset(Double offset) {
            progress.setOffset(offset);
            return this;
        }

        public DorneRaProgressBuilder setPercentage(Double percentage) {
            progress.setPercentage(percentage);
            return this;
        }


        private DorneRaProgressImpl progress  = new DorneRaProgressImpl();

        public DorneRaProgressImpl build() {
            return progress;
        }
    }
}
