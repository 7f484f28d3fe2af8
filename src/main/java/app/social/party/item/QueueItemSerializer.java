package app.social.party.item;

import com.misalia.shared.model.SongMapper;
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
 * Key names pair accessors with stored fields: getId goes under "creatorParticipantKey",
 * isDownloaded under "coverReady" and isPlayable under "offlineDisabled". fromMap reads the same
 * keys back.
 */
public class QueueItemSerializer extends e_2<QueueItem> {

    public static c_2 toMap(QueueItem obj) {
        return writeTo(obj, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(QueueItem obj, h_2 json) {
        l_2.e(json);
        if (obj == null) {
            return null;
        }

        json.t("key", obj.key());
        json.a("sortValue", obj.getSortValue());
        json.a("lastModificationTime", obj.getLastModificationTime());
        json.s("replicationHash", obj.getReplicationHash());
        json.a("removedTime", obj.getRemovedTime());
        json.e("durationMs", obj.getDuration());
        json.u("song", SongMapper.fromObject(obj.getSong()));
        json.o("playing", obj.isPlaying());
        json.o("coverReady", obj.isDownloaded());
        json.t("creatorParticipantKey", obj.getId());
        json.o("offlineDisabled", obj.isPlayable());
        // Each part is written by QueueItemPartSerializer and read back by its toList.
        json.m("parts", QueueItemPartSerializer.fromList(obj.parts()));
        return json;
    }


    public static QueueItem fromMap(c_2 json) {
        if (json == null) {
            return null;
        }

        // Always yields ZalreTorQueueItemImpl. Because its equals requires the exact class, a
        // deserialized item never equals, by that equals, an item of another QueueItem
        // implementation.
        ZalreTorQueueItemImpl obj = new ZalreTorQueueItemImpl();
        obj.setKey(json.p("key"));
        obj.setSortValue(json.j("sortValue"));
        obj.setLastModificationTime(json.j("lastModificationTime"));
        obj.setReplicationHash(json.x("replicationHash"));
        obj.setRemovedTime(json.j("removedTime"));
        obj.setDurationMs(json.d("durationMs"));
        obj.setSong(SongMapper.toObject(json.g("song")));
        obj.setPlaying(json.i("playing"));
        obj.setCoverReady(json.i("coverReady"));
        obj.setCreatorParticipantKey(json.p("creatorParticipantKey"));
        obj.setOfflineDisabled(json.i("offlineDisabled"));
        obj.setParts(QueueItemPartSerializer.toList(json.f("parts")));
        return obj;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<QueueItem> objList) {
        if (objList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (QueueItem obj : objList) {
            array.b(toMap(obj));
        }

        return array;
    }

    public static List<QueueItem> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<QueueItem> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            objList.add(fromMap(array.a(i)));
        }

        // Read-only list, so any mutation throws UnsupportedOperationException.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public QueueItem mapObject(f_2 document) {
        return fromMap(document.a());
    }

    @Override
    public String objectToString(QueueItem object) {
        // A null item makes toMap return null, so this throws NullPointerException.
        return toMap(object).toString();
    }

    public static class QueueItemListSerializer extends e_2<List<QueueItem>> {
        @Override
        public List<QueueItem> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<QueueItem> object) {
            // A null list makes fromList return null, so this throws NullPointerException.
            return fromList(object).toString();
        }
    }

}
