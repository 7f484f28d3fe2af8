/*
 * Model type wrapping a ParseGeoPoint exposed through its location accessor.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.parse.ParseGeoPoint;
import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface OnlinePartyLocation {

    public abstract ParseGeoPoint location();
	
}
