package app.dornera.mapper;

import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.h_2;

import e.a.d.g0.r2.dornera.DorneRaEventItem;

import java.util.List;

/**
 * Reads and writes a list of event items under a caller-chosen field, with DorneRaDataMapper
 * handling each element.
 */
public class DorneRaListCodec {

    public DorneRaListCodec() {
    }

    public List<DorneRaEventItem> readList(c_2 jsonObject, String field) {
        return DorneRaDataMapper.toList(jsonObject.f(field));
    }

    public void writeList(h_2 jsonObject, String field, List<DorneRaEventItem> list) {
        jsonObject.m(field, DorneRaDataMapper.fromList(list));
    }
}
