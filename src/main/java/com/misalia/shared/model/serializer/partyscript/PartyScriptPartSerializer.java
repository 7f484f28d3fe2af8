/*
 * Converts between a JSON array of typed party script actions and a list of PartyScriptAction
 * objects. Reading dispatches on each element's "type" string to the matching player, song-info or
 * segment mapper. Writing picks the mapper from the action's runtime class, so the "type" value
 * read back depends on what those mappers write. Both directions keep the array order.
 */
package com.misalia.shared.model.serializer.partyscript;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptPlayerAction;
import com.misalia.shared.model.script.PartyScriptPlayerActionMapper;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSegmentActionMapper;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.model.script.PartyScriptSongInfoActionMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.List;

public class PartyScriptPartSerializer {

    public List<PartyScriptAction> deserialize(JsonObject fromNode, String fieldName) {
        List<PartyScriptAction> scriptActions = new ArrayList<>();

        JsonArray actionsNode = fromNode.getArray(fieldName);
        for (int i = 0; i < actionsNode.size(); i++) {
            JsonObject actionNode = actionsNode.getObject(i);
            // The type string is matched by name against PartyScriptAction.Type, but the switch
            // below handles only PLAYER, SONGINFO and SEGMENT.
            String typeString = actionNode.getStringOrEmpty("type");
            PartyScriptAction.Type actionType = EnumHelper.fromName(PartyScriptAction.Type.values(), typeString);

            switch (actionType) {
                case PLAYER:
                    PartyScriptPlayerAction partyScriptPlayerAction = PartyScriptPlayerActionMapper
                            .toObject(actionNode);
                    scriptActions.add(partyScriptPlayerAction);
                    break;
                case SONGINFO:
                    PartyScriptSongInfoAction partyScriptSongInfoAction = PartyScriptSongInfoActionMapper
                            .toObject(actionNode);
                    scriptActions.add(partyScriptSongInfoAction);
                    break;
                case SEGMENT:
                    PartyScriptSegmentAction partyScriptSegmentAction = PartyScriptSegmentActionMapper
                            .toObject(actionNode);
                    scriptActions.add(partyScriptSegmentAction);
                    break;
                // Any other Type constant falls through here and the element is dropped, so the
                // returned list can be shorter than the JSON array.
                default:
            }
        }

        return scriptActions;
    }

    public void serialize(MutableJsonObject json, String fieldName, List<PartyScriptAction> partyScriptActions) {
        MutableJsonArray actionsArray = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScriptAction action : partyScriptActions) {
            // Segment is tested first, then player; an action of neither class is cast to
            // PartyScriptSongInfoAction, so an action of any other class throws ClassCastException
            // at this cast.
            JsonObject actionObject = action instanceof PartyScriptSegmentAction ?
                    PartyScriptSegmentActionMapper.fromObject((PartyScriptSegmentAction) action) :
                    action instanceof PartyScriptPlayerAction ?
                            PartyScriptPlayerActionMapper.fromObject((PartyScriptPlayerAction) action) :
                            PartyScriptSongInfoActionMapper.fromObject((PartyScriptSongInfoAction) action);

            actionsArray.addObject(actionObject);
        }

        // The field is set only after every action has converted, so an exception in the loop
        // leaves json untouched.
        json.setArray(fieldName, actionsArray);
    }
}
