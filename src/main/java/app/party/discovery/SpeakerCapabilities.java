/*
 * Reports whether a speaker's capability list contains the given string by exact equality; a null
 * or empty list gives false.
 */
package app.party.discovery;

import com.misalia.shared.model.stream.SpeakerDevice;

import java.util.List;

public class SpeakerCapabilities {
    public static boolean hasCapability(SpeakerDevice speaker, String capability) {
        final List<String> capabilities = speaker.capabilities();
        if (capabilities != null && capabilities.isEmpty() == false) {
            for (String cap : capabilities) {
                if (capability.equals(cap)) {
                    return true;
                }
            }
        }

        return false;
    }
}
