/*
 * Converts chat messages to and from the scratch JSON object model, one key per field, and acts as
 * an HTTP body mapper for single messages and, through ListSerializer, for lists. serialize
 * allocates a fresh object from the configured JSON factory and hands it to serializeInto, while
 * deserialize builds a ChatMessageImpl through its setters. Nested author data goes through
 * PartyParticipantSerializer and ParticipantSerializer, the thumbnail through a shared
 * StringOptionSerializer, and the type travels as its enum constant name.
 */
package app.social.party.item;

import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMessageSerializer extends AbstractBodyMapper<ChatMessage> {

    /**
     * One static instance shared by every call, used in both directions for the
     * messageThumbnailUrl key.
     */
    private static StringOptionSerializer thumbnailUrlSerializer = new StringOptionSerializer();

    public static JsonObject serialize(ChatMessage model) {
        return serializeInto(model, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(ChatMessage model, MutableJsonObject target) {
        // The target is checked before the model, so a null target fails even when the model is
        // null.
        Validate.notNull(target);

        // A null model writes nothing into the target and yields null instead of it, which
        // fromList then adds to its array as is.
        if (model == null) {
            return null;
        }

        target.setString("key", model.key());
        target.setLongValue("timestamp", model.getTimestamp());
        // Stores the constant name, or null when no type is set; deserialize looks that name up
        // again with EnumHelper.fromName, and for this enum name and value coincide, e.g.
        // USER_MESSAGE both ways.
        target.setString("type", model.type() != null ? model.type().name() : null);
        target.setString("message", model.message());
        thumbnailUrlSerializer.serialize(target, "messageThumbnailUrl", model.getMessageThumbnailUrl());
        target.setObject("authorParticipant", PartyParticipantSerializer.serialize(model.getAuthorParticipant()));
        target.setBooleanValue("fromBot", model.isFromBot());
        target.setString("botName", model.getBotName());
        target.setObject("authorInfo", ParticipantSerializer.toMap(model.getAuthorInfo()));

        return target;
    }

    /**
     * A null source gives null; otherwise every field is read from the same key serializeInto
     * writes, so a serialized message reads back field for field as far as the nested serializers
     * do.
     */
    public static ChatMessage deserialize(JsonObject source) {
        if (source == null) {
            return null;
        }

        ChatMessageImpl model = new ChatMessageImpl();
        model.setKey(source.getString("key"));
        model.setTimestamp(source.getLongValue("timestamp"));
        model.setType(com.dralanor.scratch.core.EnumHelper.fromName(ChatMessageType.values(), source.getStringOrEmpty("type")));
        model.setMessage(source.getString("message"));
        model.setMessageThumbnailUrl(thumbnailUrlSerializer.deserialize(source, "messageThumbnailUrl"));
        model.setAuthorParticipant(PartyParticipantSerializer.deserialize(source.getObject("authorParticipant")));
        model.setFromBot(source.getBooleanValue("fromBot"));
        model.setBotName(source.getString("botName"));
        model.setAuthorInfo(ParticipantSerializer.fromMap(source.getObject("authorInfo")));

        return model;
    }

    /**
     * A null list gives null; each element is serialized in list order into a fresh array made by
     * the factory's create2.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<ChatMessage> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ChatMessage model : list) {
            array.addObject(ChatMessageSerializer.serialize(model));
        }

        return array;
    }

    public static List<ChatMessage> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<ChatMessage> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(ChatMessageSerializer.deserialize(array.getObject(i)));
        }

        // The result is read-only, so callers can't add to or reorder the decoded messages; an
        // empty array gives an empty read-only list.
        return Collections.unmodifiableList(list);
    }

    @Override
    public ChatMessage mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    /**
     * Needs a non-null model, since serialize returns null for null and toString is then called on
     * that result.
     */
    @Override
    public String objectToString(ChatMessage model) {
        return serialize(model).toString();
    }

    /**
     * Body mapper for lists that expects an array at the document root and delegates to toList and
     * fromList with the same null rules.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<ChatMessage>> {
        @Override
        public List<ChatMessage> mapObject(JsonDocument jsonDocument) {
            return ChatMessageSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ChatMessage> list) {
            return ChatMessageSerializer.fromList(list).toString();
        }
    }
}
