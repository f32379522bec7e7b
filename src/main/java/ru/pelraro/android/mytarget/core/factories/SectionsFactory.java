/*
 * Turns a top-level response key into a new Section of the matching class, passing the key and its
 * position; an unknown key gives null.
 */
package ru.pelraro.android.mytarget.core.factories;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.sections.AppwallSection;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamAdSection;
import ru.pelraro.android.mytarget.core.models.sections.NativeAdSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.sections.StandardSection;
import ru.pelraro.android.mytarget.core.models.sections.VideoAdSection;

public class SectionsFactory {
    /**
     * Null when the name is no section type.
     */
    public static Section getSection(String name, int index) {
        // getSectionType returns the key itself when it is known, so the switch below matches on
        // the name.
        String type = Sections.getSectionType(name);
        if (type == null) {
            return null;
        }
        switch (type) {
            case Sections.STANDARD:
                return new StandardSection(name, index);
            case Sections.FULLSCREEN:
                return new FullscreenSection(name, index);
            case Sections.INSTREAM:
                return new InstreamAdSection(name, index);
            case Sections.NATIVE:
                return new NativeAdSection(name, index);
            case Sections.APPWALL:
                return new AppwallSection(name, index);
            // Only video reaches here, because each other known type has its own case; a video
            // section takes no index.
            default:
                return getVideoSection(name);
        }
    }

    /**
     * Also callable on its own; the section it builds gets only its name.
     */
    public static VideoAdSection getVideoSection(String name) {
        return new VideoAdSection(name);
    }
}
