package app.social.party.item;

import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts ChatMessage to and from the JSON types; each key written in serializeInto is read back
 * under the same name in deserialize.
 */
public class ChatMessageSerializer extends e_2<ChatMessage> {

    /**
     * One shared instance serves every call, both for writing and for reading the thumbnail URL.
     */
    private static StringOptionSerializer thumbnailUrlSerializer = new StringOptionSerializer();

    public static c_2 serialize(ChatMessage model) {
        return serializeInto(model, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(ChatMessage model, h_2 target) {
        l_2.e(target);

        if (model == null) {
            return null;
        }

        target.t("key", model.key());
        target.a("timestamp", model.getTimestamp());
        // Type travels as the enum constant name, or null when unset; renaming a ChatMessageType
        // constant changes the stored string.
        target.t("type", model.type() != null ? model.type().name() : null);
        target.t("message", model.message());
        thumbnailUrlSerializer.serialize(target, "messageThumbnailUrl", model.getMessageThumbnailUrl());
        target.u("authorParticipant", PartyParticipantSerializer.serialize(model.getAuthorParticipant()));
        target.o("fromBot", model.isFromBot());
        target.t("botName", model.getBotName());
        // Author info is written with ParticipantSerializer.toMap and read with fromMap, so change
        // the two together.
        target.u("authorInfo", ParticipantSerializer.toMap(model.getAuthorInfo()));

        return target;
    }

    public static ChatMessage deserialize(c_2 source) {
        if (source == null) {
            return null;
        }

        // Always yields a ChatMessageImpl.
        ChatMessageImpl model = new ChatMessageImpl();
        model.setKey(source.p("key"));
        model.setTimestamp(source.j("timestamp"));
        model.setType(com.dralanor.scratch.c.f_2.a(ChatMessageType.values(), source.y("type")));
        model.setMessage(source.p("message"));
        model.setMessageThumbnailUrl(thumbnailUrlSerializer.deserialize(source, "messageThumbnailUrl"));
        model.setAuthorParticipant(PartyParticipantSerializer.deserialize(source.g("authorParticipant")));
        model.setFromBot(source.i("fromBot"));
        model.setBotName(source.p("botName"));
        model.setAuthorInfo(ParticipantSerializer.fromMap(source.g("authorInfo")));

        return model;
    }

    /**
     * Writes one entry per list element in list order; a null list gives null.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<ChatMessage> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (ChatMessage model : list) {
            array.b(ChatMessageSerializer.serialize(model));
        }

        return array;
    }

    /**
     * A null array gives null and an empty array gives an empty list; the result is unmodifiable.
     */
    public static List<ChatMessage> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<ChatMessage> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(ChatMessageSerializer.deserialize(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public ChatMessage mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(ChatMessage model) {
        return serialize(model).toString();
    }

    public static class ChatMessageListSerializer extends e_2<List<ChatMessage>> {
        @Override
        public List<ChatMessage> mapObject(f_2 jsonDocument) {
            return ChatMessageSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ChatMessage> list) {
            return ChatMessageSerializer.fromList(list).toString();
        }
    }
}
