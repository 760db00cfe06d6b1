// Stand-in for Create's AllIcons: the icons the filter screens use, by name.
package com.simibubi.create.foundation.gui;

public record AllIcons(String name) {
    public static final AllIcons I_ADD = new AllIcons("add");
    public static final AllIcons I_ADD_INVERTED_ATTRIBUTE = new AllIcons("add_inverted_attribute");
    public static final AllIcons I_RESPECT_NBT = new AllIcons("respect_nbt");
    public static final AllIcons I_TRASH = new AllIcons("trash");
    public static final AllIcons I_CONFIRM = new AllIcons("confirm");
}
