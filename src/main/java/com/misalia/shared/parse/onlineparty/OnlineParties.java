/*
 * Model type exposing the list of parties held under results.
 */
package com.misalia.shared.parse.onlineparty;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface OnlineParties {

    public abstract List<OnlineParty> results();
	
}
