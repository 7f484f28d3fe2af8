package app.dornera.mapper;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import e.a.d.g0.r2.dornera.DorneRaEventItem;

import java.util.List;

/**
 * Reads and writes a list of event items under a caller-chosen field, with DorneRaDataMapper
 * handling each element.
 */
public class DorneRaListCodec {

    public DorneRaListCodec() {
    }

    public List<DorneRaEventItem> readList(JsonObject jsonObject, String field) {
        return DorneRaDataMapper.toList(jsonObject.getArray(field));
    }

    public void writeList(MutableJsonObject jsonObject, String field, List<DorneRaEventItem> list) {
        jsonObject.setArray(field, DorneRaDataMapper.fromList(list));
    }
}
