/*
 * Decodes a response by wrapping its raw stream, unread, in a Resource; the requested response
 * class is ignored.
 */
package app.decode;

import vendor.common.http.Resource;
import transport.Response;

import java.io.InputStream;

public class StreamDecoder implements ResourceDecoder<InputStream> {
  @Override
  public Resource<InputStream> decode(Response response, Class responseClass) {
    return new Resource<InputStream>(response.getStream());
  }
}
