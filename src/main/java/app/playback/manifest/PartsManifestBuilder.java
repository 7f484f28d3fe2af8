/*
 * Turns timeline-placed song parts into a PlayerManifest whose part positions are offsets from the
 * song start. A part whose content is present is marked ready and points at its resource URI;
 * otherwise it is marked not ready and holds its key. Any gap left after the last part, up to
 * endTime, becomes one placeholder part that is never ready.
 */
package app.playback.manifest;

import app.async.Option;
import app.experiments.tracking.Resource;
import app.extractor.ManifestPart;
import app.extractor.ManifestPartImpl;
import app.extractor.PlayerManifest;
import app.extractor.PlayerManifestImpl;

import java.util.ArrayList;

public class PartsManifestBuilder {

    public static PlayerManifest build(final long startTime, final long endTime, final Iterable<? extends SongPart> parts) {

        final ArrayList<ManifestPart> playerParts = new ArrayList<>();

        // Holds the end of the last part seen. It starts at startTime, so an empty part list pads
        // the whole song with one placeholder at position 0.
        long currentEndTIme = startTime;
        for (final SongPart part : parts) {
            final ManifestPartImpl playerPart = new ManifestPartImpl();
            part.getContent().ifPresentOrElse(resource -> {
                playerPart.setReady(true);
                playerPart.setFile(resource.uri().toString());
            }, () -> {
                playerPart.setReady(false);
                playerPart.setFile(part.getKey());
            });

            // Example: startTime 1000 with parts 1000-4000 and 4000-7000 and endTime 10000 gives
            // positions 0 and 3000, then a placeholder at position 6000 lasting 3000.
            playerPart.setPosition(part.getStartTime() - startTime);
            playerPart.setDuration(part.getDuration());
            currentEndTIme = part.getEndTime();
            playerParts.add(playerPart);
        }

        // Pad the rest of the song with a part that is never ready
        final long remainingDuration = endTime - currentEndTIme;
        // No placeholder is added when the last part ends at or after endTime.
        if (remainingDuration > 0) {
            final ManifestPartImpl placeHolderPart = new ManifestPartImpl();
            placeHolderPart.setDuration(remainingDuration);
            placeHolderPart.setFile("invalid_path");
            placeHolderPart.setReady(false);
            placeHolderPart.setPosition(currentEndTIme - startTime);
            playerParts.add(placeHolderPart);
        }

        final PlayerManifestImpl manifest = new PlayerManifestImpl();
        manifest.setParts(playerParts);
        return manifest;
    }

    public interface SongPart {
        String getKey();

        long getStartTime();

        long getEndTime();

        Option<Resource> getContent();

        long getDuration();
    }
}
