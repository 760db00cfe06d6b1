// Stand-in for Create's CreateBuiltInRegistries: the item attribute types.
package com.simibubi.create.api.registry;

import com.simibubi.create.content.logistics.item.filter.attribute.AllItemAttributeTypes;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttributeType;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public class CreateBuiltInRegistries {
    public static final Registry<ItemAttributeType> ITEM_ATTRIBUTE_TYPE = new Registry<>(Registries.key("create:item_attribute_type"));

    static {
        AllItemAttributeTypes.init();
    }
}
