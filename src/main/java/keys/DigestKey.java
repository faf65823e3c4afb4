package keys;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A cache key: it writes its identity into a digest (the image loader hashes the digest into the
 * entry's name) and, as a map key, equal keys must give equal hash codes.
 */
public interface DigestKey {

    /** The charset keys use to turn their text into digest bytes. */
    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
