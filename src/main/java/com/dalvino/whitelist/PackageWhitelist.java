/*
 * A lazily created singleton that hands out the package whitelist.
 */
package com.dalvino.whitelist;

import java.util.ArrayList;
import java.util.List;

public class PackageWhitelist {

    /**
     * Loaded on the first getInstance call, when JVM class initialization creates exactly one
     * instance.
     */
    private static class InstanceHolder {
        private static final PackageWhitelist instance = new PackageWhitelist();
    }

    public static PackageWhitelist getInstance() {
        return InstanceHolder.instance;
    }

    private PackageWhitelist() {
    }

    /**
     * Builds a new one-element list on each call, so changes a caller makes never reach later
     * calls.
     */
    public List<String> getPackages() {
        List<String> list = new ArrayList<>();
        list.add("xyou");
        return list;
    }

}
