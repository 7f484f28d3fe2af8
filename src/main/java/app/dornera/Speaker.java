package app.dornera;

/**
 * A speaker the DorneRa detection heard: its device id, how likely it was heard and its delay
 * (delta) against the reference.
 */
public class Speaker {
    private final String device;
    private final float probability;
    private final double delta;

    public Speaker(String device, float probability, double delta) {
        this.device = device;
        this.probability = probability;
        this.delta = delta;
    }

    public String getDevice() {
        return device;
    }

    public float getProbability() {
        return probability;
    }

    public double getDelta() {
        return delta;
    }

    @Override
    public String toString() {
        return "Speaker{" + device + ", probability=" + probability + ", delta=" + delta + "}";
    }
}
