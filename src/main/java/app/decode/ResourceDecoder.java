/*
 * Contract for turning a transport Response into a Resource of T.
 */
package app.decode;

import vendor.common.http.Resource;
import transport.Response;

public interface ResourceDecoder<T> {
  Resource<T> decode(Response response, Class responseClass);
}
