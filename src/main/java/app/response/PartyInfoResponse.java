/*
 * A 200 reply carrying the party info serialized by PartyInfoMapper at construction.
 */
package app.response;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;

public class PartyInfoResponse extends TextResponse {

    public PartyInfoResponse(PartyInfo info) {
        super(new PartyInfoMapper().objectToString(info));
    }

}
