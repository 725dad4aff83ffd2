/*
 * Serializable triple of version numbers whose toString joins them with dots; for example (1, 0,
 * 0) gives "1.0.0".
 */
package org.fenrenex.util;

import java.io.Serializable;

/**
 * A version number major.minor.patch.
 */
public class SoftwareVersion implements Serializable {

    /**
     * Kept fixed so serialized forms stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final int major;

    private final int minor;

    private final int patch;

    public SoftwareVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
