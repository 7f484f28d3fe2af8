/*
 * Converts metadata items to and from JSON objects and arrays, and plugs that conversion into the
 * HTTP body-mapping base class. Writing goes from serialize to serializeTo, which copies six
 * accessor values into a supplied mutable object under fixed keys. Reading goes through
 * deserialize, which reads the same six keys back through setters. The list methods loop over
 * these single-item methods, and the nested ListSerializer routes whole documents through them, so
 * the key names in serializeTo and deserialize must stay in step for a round trip to work.
 */
package app.social.party.item;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps between MetadataItemInfo and the JSON form. Reading always yields a
 * ZalreTorMetadataItem, whatever implementation was written.
 */
public class EntrySerializer extends AbstractBodyMapper<MetadataItemInfo> {

  /**
   * Delegates to serializeTo with a target object from the configured JSON factory, so a null item
   * gives null here too.
   */
  public static JsonObject serialize(MetadataItemInfo item) {
    return serializeTo(item, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
  }

  /**
   * Validate.e(array) runs before the null check, so it is called even when item is null.
   */
  public static JsonObject serializeTo(MetadataItemInfo item, MutableJsonObject array) {
    Validate.notNull(array);
    if (item == null) {
      return null;
    }
    // Each key written here is the one deserialize reads back; renaming a key on only one side
    // breaks the round trip for that value.
    array.setString("key", item.key());
    array.setLongValue("sortValue", item.getSortValue());
    array.setLongValue("lastModificationTime", item.getLastModificationTime());
    array.setIntValue("replicationHash", item.getReplicationHash());
    array.setLongValue("removedTime", item.getRemovedTime());
    array.setString("value", item.value());
    return array;
  }

  public static MetadataItemInfo deserialize(JsonObject object) {
    if (object == null) {
      return null;
    }
    ZalreTorMetadataItem item = new ZalreTorMetadataItem();

    item.setKey(object.getString("key"));
    item.setSortValue(object.getLongValue("sortValue"));
    item.setLastModificationTime(object.getLongValue("lastModificationTime"));
    item.setReplicationHash(object.getIntValue("replicationHash"));
    item.setRemovedTime(object.getLongValue("removedTime"));
    item.setValue(object.getString("value"));
    return item;
  }

  /**
   * A null list gives null, while an empty list gives an empty array; each element goes through
   * serialize.
   */
  public static com.dralanor.scratch.json.JsonArray fromList(List<MetadataItemInfo> list) {
    if (list == null) {
      return null;
    }
    // create2 supplies the mutable array, and elements are added in the list's order.
    MutableJsonArray out = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
    List<MetadataItemInfo> l = list;
    for (MetadataItemInfo item : l) {
      out.addObject(serialize(item));
    }
    return out;
  }

  public static List<MetadataItemInfo> toList(com.dralanor.scratch.json.JsonArray array) {
    if (array == null) {
      return null;
    }
    List<MetadataItemInfo> out = new ArrayList<MetadataItemInfo>();
    for (int i = 0; i < array.size(); i++) {
      out.add(deserialize(array.getObject(i)));
    }
    // The wrapper stops callers from adding or removing entries in the returned list.
    return Collections.unmodifiableList(out);
  }

  @Override
  public MetadataItemInfo mapObject(JsonDocument document) {
    return deserialize(document.getObject());
  }

  @Override
  public String objectToString(MetadataItemInfo object) {
    return serialize(object).toString();
  }

  public static class ListSerializer extends AbstractBodyMapper<List<MetadataItemInfo>> {

    @Override
    public List<MetadataItemInfo> mapObject(JsonDocument document) {
      return EntrySerializer.toList(document.getArray());
    }

    @Override
    public String objectToString(List<MetadataItemInfo> object) {
      return EntrySerializer.fromList(object).toString();
    }
  }
}
