package app.online.party;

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

public class OnlinePartiesSerializer extends e_2<OnlineParties> {

  public static c_2 serialize(OnlineParties onlineParties) {
    h_2 object = com.dralanor.scratch.a.e().b();
    return serializeInto(onlineParties, object);
  }

  public static c_2 serializeInto(OnlineParties onlineParties, h_2 object) {

    // This call comes before the null check, so it runs on the target object even when the input
    // is null.
    l_2.e(object);
    if (onlineParties == null) return null;

    // Results go through OnlinePartyMapper in both directions, so that mapper decides the JSON
    // shape under this key.
    object.m("results", OnlinePartyMapper.fromList(onlineParties.results()));
    return object;
  }

  public static OnlineParties deserialize(c_2 object) {

    if (object == null) return null;

    OnlinePartiesImpl result = new OnlinePartiesImpl();
    result.setResults(
            OnlinePartyMapper.toList(object.f("results")));
    return result;
  }

  /**
   * A null list gives null; order is kept and each element goes through serialize.
   */
  public static a fromList(List<OnlineParties> onlinePartiess) {
    if (onlinePartiess == null) return null;

    g_2 jsonArray = com.dralanor.scratch.a.e().a();
    for (OnlineParties req : onlinePartiess) {
      jsonArray.b(serialize(req));
    }

    return jsonArray;
  }

  /**
   * A null array gives null; otherwise an unmodifiable list in array order.
   */
  public static List<OnlineParties> toList(a jsonArray) {
    if (jsonArray == null) return null;

    List<OnlineParties> list = new ArrayList<OnlineParties>();
    for (int i = 0; i < jsonArray.size(); i++) {
      list.add(deserialize(jsonArray.a(i)));
    }

    return Collections.unmodifiableList(list);
  }

  @Override
  public OnlineParties mapObject(f_2 jsonDocument) {
    return deserialize(jsonDocument.a());
  }

  /**
   * Needs non-null input: serialize returns null for null, and toString on that would throw.
   */
  @Override
  public String objectToString(OnlineParties onlineParties) {
    return serialize(onlineParties).toString();
  }


  public static class OnlinePartiesListSerializer extends e_2<List<OnlineParties>> {
    @Override
    public List<OnlineParties> mapObject(f_2 jsonDocument) {
      return toList(jsonDocument.b());
    }

    @Override
    public String objectToString(List<OnlineParties> onlinePartiess) {
      return fromList(onlinePartiess).toString();
    }
  }

}
