// Stand-in for Create's AllItems: its two filter items.
package com.simibubi.create;

import com.simibubi.create.content.logistics.filter.AttributeFilterItem;
import com.simibubi.create.content.logistics.filter.ListFilterItem;

public class AllItems {
    /**
     * Holds the item itself here, where Create holds a Registrate ItemEntry.
     */
    public static final ListFilterItem FILTER = new ListFilterItem("create:filter");
    public static final AttributeFilterItem ATTRIBUTE_FILTER = new AttributeFilterItem("create:attribute_filter");
}
