/*
 * HTTP request built through a Builder. A static factory picks the method and URL pattern, and
 * header, attribute and param calls fill insertion-ordered maps. build renders the URL through the
 * container's template. The params only fill URL placeholders and are not kept; parameters()
 * returns the attributes.
 */
package app.http2;

import app.di.Container;
import app.di.template.Template;
import com.dralanor.scratch.http.HttpMethod;

import com.dralanor.scratch.http.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest2 implements com.dralanor.scratch.http.HttpRequest2 {
  private String url;
  private HttpMethod method;
  private Map<String, String> headers;
  private Map<String, Object> attributes;
  private RequestBody body;

  public static Builder delete(String url) {
    return new Builder(HttpMethod.DELETE, url);
  }

  public static Builder get(String url) {
    return new Builder(HttpMethod.GET, url);
  }

  public static Builder post(String url) {
    return new Builder(HttpMethod.POST, url);
  }

  public static Builder put(String url) {
    return new Builder(HttpMethod.PUT, url);
  }

  @Override
  public Map<String, String> headers() {
    return headers;
  }

  @Override
  public Map<String, Object> parameters() {
    return attributes;
  }

  @Override
  public HttpMethod getMethod() {
    return method;
  }

  @Override
  public RequestBody body() {
    return body;
  }

  @Override
  public String getPath() {
    return url;
  }

  private HttpRequest2(String url, HttpMethod method, Map<String, String> headers,
      Map<String, Object> attributes, RequestBody body) {
    this.url = url;
    this.method = method;
    this.headers = headers;
    this.attributes = attributes;
    this.body = body;
  }

  public static class Builder {
    private RequestBody body;
    /**
     * Used only to fill URL placeholders at build time.
     */
    private Map<String, Object> params = new LinkedHashMap<String, Object>();
    private Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private Map<String, String> headers = new LinkedHashMap<String, String>();
    private HttpMethod method;
    private String url;

    public Builder setBody(RequestBody body) {
      this.body = body;
      return this;
    }

    public HttpRequest2 build(Container config) {
      Template template = config.getTemplate();
      // Example: get("/items/{id}").param("id", 7).build(c) gives the path /items/7; names absent
      // from params fall back to the container's template lookup. The builder's own header and
      // attribute maps are handed over, so further calls on this builder also change this request.
      return new HttpRequest2(template.render(url, params), method, headers, attributes, body);
    }

    public Builder header(String name, String value) {
      this.headers.put(name, value);
      return this;
    }

    public Builder attribute(String name, Object value) {
      // Null values are dropped here, while param keeps them, and a null param renders as the text
      // null.
      if (value != null) {
        this.attributes.put(name, value);
      }
      return this;
    }

    public Builder param(String name, Object value) {
      this.params.put(name, value);
      return this;
    }

    private Builder(HttpMethod method, String url) {
      super();
      this.method = method;
      this.url = url;
    }
  }
}
