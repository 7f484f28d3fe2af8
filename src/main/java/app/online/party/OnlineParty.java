/*
 * Online party record that joins the PartyInfo and ParseObject2 contracts with the owning user's
 * pointer and a geographic location.
 */
package app.online.party;

import app.model.parse.ParseGeoPoint2;
import app.model.parse.ParseObject2;
import app.model.parse.ParsePointer;
import com.misalia.shared.model.PartyInfo;

public interface OnlineParty extends PartyInfo, ParseObject2 {

    public ParsePointer getUser();

    public ParseGeoPoint2 location();
}
