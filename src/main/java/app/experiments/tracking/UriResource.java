/*
 * Resource backed by a URI. Each open reads from the URL afresh, and equality and hashing follow
 * the URI.
 */
package app.experiments.tracking;

import app.async.Try;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

public class UriResource implements Resource {
  private final URI resourceUri;

  public UriResource(URI uri) {
    this.resourceUri = uri;
  }

  @Override
  public boolean exists() {
    // Reports true without contacting the URI.
    return true;
  }

  @Override
  public Try<InputStream> open() {
      return Try.attempt(new Try.Supplier<InputStream>() {
          @Override
          public InputStream get() throws IOException {
              // Opens a new connection stream on each call. IOException comes back as a failed
              // Try.
              return resourceUri.toURL().openStream();
          }
      });
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || UriResource.class != o.getClass()) return false;

    UriResource that = (UriResource) o;

    return Objects.equals(this.resourceUri, that.resourceUri);
  }

  @Override
  public String getName() {
    // Returns only the URI's path component, not the scheme or host.
    return resourceUri.getPath();
  }

  @Override
  public int hashCode() {
    return Objects.hash(resourceUri);
  }

  @Override
  public String toString() {
    return "UriResource{" +
            "uri=" + resourceUri +
            '}';
  }

  @Override
  public URI uri() {
    return this.resourceUri;
  }

  /**
   * A malformed string is rethrown as a RuntimeException wrapping the URISyntaxException.
   */
  public UriResource(String uriAsString) {
      try {
          resourceUri = new URI(uriAsString);
      } catch (URISyntaxException e) {
          throw new RuntimeException(e);
      }
  }
}
