package com.misalia.shared.parse.installation;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

public class ParseInstallationsMapper$ListMapper
        extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseInstallations>> {

    /**
     * Expects the root to be a JSON array whose elements each hold a "results" array.
     */
    @Override
    public List<ParseInstallations> mapObject(SCRATCHJsonRootNode rootNode) {
        return ParseInstallationsMapper.toList(rootNode.getArray());
    }

    /**
     * The list must be non-null, since fromList returns null for null.
     */
    @Override
    public String objectToString(List<ParseInstallations> list) {
        return ParseInstallationsMapper.fromList(list).toString();
    }

}
