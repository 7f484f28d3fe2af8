package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.model.configuration.NoticeMapper;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts NoticeExperiment to and from JSON. Reading always builds a NoticeExperimentImpl.
 */
public class NoticeExperimentMapper extends e_2<NoticeExperiment> {

    /**
     * A null list gives null, not an empty array.
     */
    public static a fromList(List<NoticeExperiment> list) {
        if (list == null) {
            return null;
        }

        final g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (NoticeExperiment current : list) {
            jsonArray.b(fromObject(current));
        }

        return jsonArray;
    }

    public static c_2 fromObject(NoticeExperiment noticeExperiment) {
        final h_2 jsonObject = com.dralanor.scratch.a.e().b();

        return fromObject(noticeExperiment, jsonObject);
    }

    /**
     * Null input gives null. Otherwise the list keeps source order, cannot be modified, and keeps
     * any element that maps to null.
     */
    public static List<NoticeExperiment> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<NoticeExperiment> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            final NoticeExperiment current = toObject(jsonArray.a(i));
            list.add(current);
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Returns null for null input. Otherwise it sets all five fields, and the nested notice goes
     * through NoticeMapper.
     */
    public static NoticeExperiment toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final NoticeExperimentImpl noticeExperiment = new NoticeExperimentImpl();
        noticeExperiment.setName(jsonObject.p("name"));
        noticeExperiment.setRatio(jsonObject.q("ratio"));
        noticeExperiment.setNotice(NoticeMapper.toObject(jsonObject.g("notice")));
        noticeExperiment.setEveryAppLaunches(com.dralanor.scratch.c.u.i.a.b(jsonObject.f("everyAppLaunches")));
        noticeExperiment.setNoticeActivationDate(jsonObject.c("noticeActivationDate"));

        return noticeExperiment;
    }

    @Override
    public NoticeExperiment mapObject(f_2 json) {
        return toObject(json.a());
    }

    @Override
    public String objectToString(NoticeExperiment object) {
        return fromObject(object).toString();
    }

    /**
     * l_2.e runs before the null check, so it is called even when noticeExperiment is null. A null
     * experiment returns null and writes nothing into jsonObject.
     */
    public static c_2 fromObject(NoticeExperiment noticeExperiment, h_2 jsonObject) {
        l_2.e(jsonObject);

        if (noticeExperiment == null) {
            return null;
        }

        jsonObject.t("name", noticeExperiment.name());
        jsonObject.r("ratio", noticeExperiment.ratio());
        jsonObject.u("notice", NoticeMapper.fromObject(noticeExperiment.notice()));
        jsonObject.m("everyAppLaunches", com.dralanor.scratch.c.u.i.a.a(noticeExperiment.everyAppLaunches()));
        jsonObject.v("noticeActivationDate", noticeExperiment.noticeActivationDate());

        return jsonObject;
    }

    public static class ListMapper extends e_2<List<NoticeExperiment>> {

        @Override
        public List<NoticeExperiment> mapObject(f_2 json) {
            return toList(json.b());
        }

        @Override
        public String objectToString(List<NoticeExperiment> object) {
            return fromList(object).toString();
        }
    }
}
