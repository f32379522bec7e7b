package ru.pelraro.android.mytarget.core.enums;

import java.util.Arrays;
import java.util.List;

/**
 * Section types. A top-level response key names its section by the type itself.
 */
public class Sections {
    public static final String STANDARD = "standard";
    public static final String FULLSCREEN = "fullscreen";
    public static final String INSTREAM = "instream";
    public static final String VIDEO = "video";
    public static final String NATIVE = "native";
    public static final String APPWALL = "appwall";

    private static final List<String> TYPES = Arrays.asList(STANDARD, FULLSCREEN, INSTREAM, VIDEO, NATIVE, APPWALL);

    /**
     * Null for a key that names no section.
     */
    public static String getSectionType(String name) {
        return TYPES.contains(name) ? name : null;
    }
}
