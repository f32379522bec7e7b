/*
 * Holds the four instream sub-section names; getNames returns the shared array itself, not a copy.
 */
package ru.pelraro.android.mytarget.core.enums;

/**
 * Names of the instream sub-sections.
 */
public class VideoSectionNames {
    private static final String[] NAMES = {"preroll", "pauseroll", "midroll", "postroll"};

    public static String[] getNames() {
        return NAMES;
    }
}
