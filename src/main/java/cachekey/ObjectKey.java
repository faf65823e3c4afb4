/*
 * Wraps any non-null object as a digest key. Equality and hashing delegate to the wrapped object.
 */
package cachekey;

import java.security.MessageDigest;
import java.util.Objects;

import keys.DigestKey;

public final class ObjectKey implements DigestKey {
    public final Object key;

    public ObjectKey(Object object) {
        // A null key would fail later in toString, equals and hashCode, so it is rejected here.
        Objects.requireNonNull(object, "Argument must not be null");
        this.key = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Only the key's toString text, encoded with CHARSET, feeds the digest.
        messageDigest.update(key.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + key + '}';
    }
}
