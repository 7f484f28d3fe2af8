/*
 * Mutable single-field ContentIdentifier that is set by setter or by a builder filling one
 * instance, with equality and hashing on the identifier string alone.
 */
package app.social.party.item;

public class SimpleContentIdentifier implements ContentIdentifier {
    private String identifier;

    @Override
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public static class SimpleContentIdentifierBuilder {
        private SimpleContentIdentifier item = new SimpleContentIdentifier();

        public SimpleContentIdentifier build() {
            return this.item;
        }

        public SimpleContentIdentifierBuilder withIdentifier(String identifier) {
            this.item.setIdentifier(identifier);
            return this;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only exact SimpleContentIdentifier instances can be equal, and two null identifiers
        // count as equal.
        if (o == null || SimpleContentIdentifier.class != o.getClass()) {
            return false;
        } else {
            final ContentIdentifier that = (ContentIdentifier) o;
            return getIdentifier() != null ? getIdentifier().equals(that.getIdentifier()) : that.getIdentifier() == null;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0 gives 31 times 0 plus the string hash, so a null identifier hashes to 0.
        result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ContentIdentifier{" +
                "identifier=" + identifier +
                '}';
    }
}
