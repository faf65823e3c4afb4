/*
 * Digest key that adds no bytes to the digest. It is exposed as a single shared instance.
 */
package cachekey;

import java.security.MessageDigest;

import keys.DigestKey;

public final class EmptySignature implements DigestKey {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) { }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
