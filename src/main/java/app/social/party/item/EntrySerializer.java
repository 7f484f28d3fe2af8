package app.social.party.item;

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
 * Maps between MetadataItemInfo and the JSON form. Reading always yields a
 * ZalreTorMetadataItem, whatever implementation was written.
 */
public class EntrySerializer extends e_2<MetadataItemInfo> {

  public static c_2 serialize(MetadataItemInfo item) {
    return serializeTo(item, com.dralanor.scratch.a.e().b());
  }

  /**
   * l_2.e(array) runs before the null check, so it is called even when item is null.
   */
  public static c_2 serializeTo(MetadataItemInfo item, h_2 array) {
    l_2.e(array);
    if (item == null) {
      return null;
    }
    // Each key written here must match the key read in deserialize, or that field is lost on a
    // round trip.
    array.t("key", item.key());
    array.a("sortValue", item.getSortValue());
    array.a("lastModificationTime", item.getLastModificationTime());
    array.s("replicationHash", item.getReplicationHash());
    array.a("removedTime", item.getRemovedTime());
    array.t("value", item.value());
    return array;
  }

  public static MetadataItemInfo deserialize(c_2 object) {
    if (object == null) {
      return null;
    }
    ZalreTorMetadataItem item = new ZalreTorMetadataItem();

    item.setKey(object.p("key"));
    item.setSortValue(object.j("sortValue"));
    item.setLastModificationTime(object.j("lastModificationTime"));
    item.setReplicationHash(object.x("replicationHash"));
    item.setRemovedTime(object.j("removedTime"));
    item.setValue(object.p("value"));
    return item;
  }

  /**
   * A null list gives null. Order is kept, and each element goes through serialize, so a null
   * element passes on serialize's null result.
   */
  public static com.dralanor.scratch.c.u.a fromList(List<MetadataItemInfo> list) {
    if (list == null) {
      return null;
    }
    g_2 out = com.dralanor.scratch.a.e().a();
    List<MetadataItemInfo> l = list;
    for (MetadataItemInfo item : l) {
      out.b(serialize(item));
    }
    return out;
  }

  /**
   * The result keeps array order and is unmodifiable, so callers must copy it before adding or
   * removing.
   */
  public static List<MetadataItemInfo> toList(com.dralanor.scratch.c.u.a array) {
    if (array == null) {
      return null;
    }
    List<MetadataItemInfo> out = new ArrayList<MetadataItemInfo>();
    for (int i = 0; i < array.size(); i++) {
      out.add(deserialize(array.a(i)));
    }
    return Collections.unmodifiableList(out);
  }

  @Override
  public MetadataItemInfo mapObject(f_2 document) {
    return deserialize(document.a());
  }

  /**
   * object must be non-null: serialize returns null for it and toString would then throw
   * NullPointerException.
   */
  @Override
  public String objectToString(MetadataItemInfo object) {
    return serialize(object).toString();
  }

  public static class EntryListSerializer extends e_2<List<MetadataItemInfo>> {

    @Override
    public List<MetadataItemInfo> mapObject(f_2 document) {
      return EntrySerializer.toList(document.b());
    }

    @Override
    public String objectToString(List<MetadataItemInfo> object) {
      return EntrySerializer.fromList(object).toString();
    }
  }
}
