package com.misalia.shared.parse.onlineparty;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

/**
 * Expects a root JSON array whose elements each hold a "currentSong" node.
 */
public class OnlinePartyCurrentSongMapper$ListMapper
        extends SCRATCHHttpJsonBidirectionalMapperImpl<List<OnlinePartyCurrentSong>> {

    @Override
    public List<OnlinePartyCurrentSong> mapObject(SCRATCHJsonRootNode rootNode) {
        return OnlinePartyCurrentSongMapper.toList(rootNode.getArray());
    }

    /**
     * The list must be non-null, since fromList returns null for null.
     */
    @Override
    public String objectToString(List<OnlinePartyCurrentSong> list) {
        return OnlinePartyCurrentSongMapper.fromList(list).toString();
    }

}
