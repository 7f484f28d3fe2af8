/*
 * Wraps the Parse class "GlobalParty", exposing its name, cover image and color list, plus a
 * pointer to the party info record it lists.
 */
package com.misalia.android.common.parse;

import com.misalia.shared.model.ColorGradient;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("GlobalParty")
public class GlobalPartyObject extends ParseObject {
    public ParsePartyInfo getParty() {
        return (ParsePartyInfo) getParseObject("party");
    }
    public ColorGradient getColors() {
        return ColorGradientParser.parseColorGradient(getJSONArray("colors"));
    }
    public String getName() {
        return getString("name");
    }
    public ParseFile getCoverImage() {
        return getParseFile("coverImage");
    }
    public int getMaxParticipants() { return getInt("maxParticipants"); }
    /**
     * A limit of 0 counts as no limit, so the party is never full. With a limit of 10, it is full
     * at 10 participants or more.
     */
    public boolean isFull() {
        int maxParticipants = getMaxParticipants();
        return maxParticipants != 0 && getParty().numberOfParticipants() >= maxParticipants;
    }
    /**
     * Also false when no party record is attached.
     */
    public boolean hasPartyCode() {
        ParsePartyInfo partyInfo = getParty();
        return (partyInfo != null && partyInfo.code() != null);
    }
}
