package com.my.target.core.models.sections;

import com.my.target.core.models.banners.Banner;

import java.util.ArrayList;

/**
 * A section that holds named child sections (the video response's sections).
 */
public final class ContainerSection extends AdSection<Banner> {
    private final ArrayList<GroupSection> children = new ArrayList<>();

    public ContainerSection(String name, int priority) {
        super(name, priority);
    }

    /** The child section of that name, made when it is asked for the first time. */
    public final GroupSection getChildSection(String name) {
        for (GroupSection child : children) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        // Made with priority -1 and kept, so later calls with the same name return this same
        // section.
        GroupSection child = new GroupSection(name, -1);
        children.add(child);
        return child;
    }

    @Override
    public final int getBannersCount() {
        int count = 0;
        for (GroupSection child : children) {
            count += child.getBannersCount();
        }
        return count;
    }
}
