/*
 * Read-only view of a list of online parties, carried under the results key.
 */
package app.online.party;

import java.util.List;

public interface OnlineParties {
  List<OnlineParty> results();
}
