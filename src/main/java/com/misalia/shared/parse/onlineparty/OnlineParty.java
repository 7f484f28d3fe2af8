/*
 * Party model combining PartyInfo and ParseObject members, with a location whose accessor carries
 * SCRATCHUnwrapped.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.parse.ParseObject;
import com.dralanor.scratch.model.SCRATCHModel;
import com.dralanor.scratch.model.mapping.SCRATCHUnwrapped;

@SCRATCHModel
public interface OnlineParty extends PartyInfo, ParseObject  {

    @SCRATCHUnwrapped
    public abstract OnlinePartyLocation location();

}
