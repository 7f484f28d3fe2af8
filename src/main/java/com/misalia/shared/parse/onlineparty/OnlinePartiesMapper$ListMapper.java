package com.misalia.shared.parse.onlineparty;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

public class OnlinePartiesMapper$ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<OnlineParties>> {

    /**
     * The root must be a JSON array. Each element is mapped as one OnlineParties object.
     */
    @Override
    public List<OnlineParties> mapObject(SCRATCHJsonRootNode rootNode) {
        return OnlinePartiesMapper.toList(rootNode.getArray());
    }

    /**
     * The list must be non-null, since fromList returns null for it.
     */
    @Override
    public String objectToString(List<OnlineParties> list) {
        return OnlinePartiesMapper.fromList(list).toString();
    }

}
