package app.keystone.model;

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
 * Maps DeviceProperties to and from JSON. The keys are snake_case, except "isDarkMode", which both
 * directions use verbatim, so renaming it on one side breaks the round trip.
 */
public class DevicePropertiesSerializer extends e_2<DeviceProperties> {
    
    public static class DevicePropertiesListSerializer extends e_2<List<DeviceProperties>> {
        @Override
        public List<DeviceProperties> mapObject(f_2 jsonDocument) {
            return DevicePropertiesSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DeviceProperties> DevicePropertiesList) {
            return DevicePropertiesSerializer.fromList(DevicePropertiesList).toString();
        }
    }
    
    public static c_2 serialize(DeviceProperties object) {
        return serializeInto(object, com.dralanor.scratch.a.e().b());
    }
    
    public static c_2 serializeInto(DeviceProperties object, h_2 jsonObject) {
        l_2.e(jsonObject);
        // A null object yields null, not an empty JSON object, so callers must handle a null
        // result.
        if (object == null) {
          return null;
        }
        jsonObject.t("platform", object.platform());
            jsonObject.t("country", object.country());
            jsonObject.t("city_name", object.cityName());
            jsonObject.t("timezone", object.timezone());
            jsonObject.t("app_version", object.appVersion());
            jsonObject.t("device_model", object.deviceModel());
            jsonObject.t("os_version", object.osVersion());
            jsonObject.t("device_name", object.deviceName());
            jsonObject.t("language", object.language());
            jsonObject.t("application", object.application());
            // This camelCase key is the one deserialize reads back.
            jsonObject.o("isDarkMode", object.isDarkMode());
        return jsonObject;
    }
    
    /**
     * Null input yields null. Each field is read under the same key serializeInto writes, so a
     * round trip keeps all eleven values.
     */
    public static DeviceProperties deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        DevicePropertiesImpl value = new DevicePropertiesImpl();
        value.setPlatform((String)jsonObject.p("platform"));
        value.setCountry((String)jsonObject.p("country"));
        value.setCityName((String)jsonObject.p("city_name"));
        value.setTimezone((String)jsonObject.p("timezone"));
        value.setAppVersion((String)jsonObject.p("app_version"));
        value.setDeviceModel((String)jsonObject.p("device_model"));
        value.setOsVersion((String)jsonObject.p("os_version"));
        value.setDeviceName((String)jsonObject.p("device_name"));
        value.setLanguage((String)jsonObject.p("language"));
        value.setApplication((String)jsonObject.p("application"));
        value.setDarkMode((boolean)jsonObject.i("isDarkMode"));
        return value;
    }

    /**
     * A null list yields null, while an empty list yields an empty array.
     */
    public static a fromList(List<DeviceProperties> objectList) {
        if (objectList == null) {
          return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (DeviceProperties object : objectList) {
            array.b(serialize(object));
        }
        return array;
    }

    /**
     * A null array yields null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<DeviceProperties> toList(a jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<DeviceProperties> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public DeviceProperties mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(DeviceProperties deviceProperties) {
         return serialize(deviceProperties).toString();
    }
}
