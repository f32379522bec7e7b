/*
 * Groups instream video ads into child video sections, one per name from VideoSectionNames, each
 * created through SectionsFactory in the constructor. No banners are stored here directly; counts
 * and lookups go through the children.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.enums.VideoSectionNames;
import ru.pelraro.android.mytarget.core.factories.SectionsFactory;
import ru.pelraro.android.mytarget.core.models.banners.Banner;

public class InstreamAdSection extends AbstractSection {
    /**
     * Filled in the constructor.
     */
    private List<VideoAdSection> videoAdSections = new ArrayList<VideoAdSection>();

    public InstreamAdSection(String name, int index) {
        super(Sections.INSTREAM, name, index);
        for (String sectionName : VideoSectionNames.getNames()) {
            videoAdSections.add(SectionsFactory.getVideoSection(sectionName));
        }
    }

    @Override
    public boolean addBanner(Banner banner) {
        // Always rejects, since banners belong to the child video sections.
        return false;
    }

    @Override
    public int getBannersCount() {
        // Sums the child counts; for example, children holding 2, 0 and 1 banners give 3.
        int count = 0;
        for (VideoAdSection videoAdSection : videoAdSections) {
            count += videoAdSection.getBannersCount();
        }
        return count;
    }

    public VideoAdSection getVideoAdSectionByName(String name) {
        for (VideoAdSection videoAdSection : videoAdSections) {
            // Scans in order and returns the first match, or null if none matches. A null name
            // throws NullPointerException.
            if (name.equals(videoAdSection.getName())) {
                return videoAdSection;
            }
        }
        return null;
    }

    public List<VideoAdSection> getVideoAdSections() {
        return videoAdSections;
    }
}
