/*
 * Mutable holder for the wrapped makeRenriTor reply, set through setResult. Equality and hashing
 * rest on the inner response's equals and hashCode.
 */
package app.renritor;

public class MakeRenriTorResponseResultData implements MakeRenriTorResponseResult {

  private MakeRenriTorResponse result;

  public void setResult(MakeRenriTorResponse result) {
    this.result = result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MakeRenriTorResponseResult v = (MakeRenriTorResponseResult)o;
    if (result() != null ? !result().equals(v.result()) : v.result() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int h = 0;
    // With one field the hash is just that field's hash, or 0 when result is null.
    h = 31 * h + (result() != null ? result().hashCode() : 0);
    return h;
  }

  @Override
  public MakeRenriTorResponse result() {
    return result;
  }

  @Override
  public String toString() {
    return "MakeRenriTorResponseResult{" +
        "result=" +
        result +
        "}";
  }

}
