/*
 * Read-only view of a particle effect: an int color and a delay in milliseconds.
 */
package app.social.party.item;

public interface ParticleInfo {
    int getColor();

    long getDelayInMs();
}
