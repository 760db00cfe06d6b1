// Stand-in for Create's AllItemAttributeTypes: two attribute types computed from the item, which mod adds it and whether it stacks.
package com.simibubi.create.content.logistics.item.filter.attribute;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AllItemAttributeTypes {

    public static final ItemAttributeType ADDED_BY = register("added_by", new ItemAttributeType() {
        @Override
        public List<ItemAttribute> getAllAttributes(ItemStack stack, Level level) {
            return List.of(new AddedByAttribute(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace()));
        }

        @Override
        public MapCodec<AddedByAttribute> codec() {
            return Codec.STRING.fieldOf("mod_id").xmap(AddedByAttribute::new, AddedByAttribute::mod_id);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, AddedByAttribute> streamCodec() {
            return StreamCodec.composite(ByteBufCodecs.STRING_UTF8, AddedByAttribute::mod_id, AddedByAttribute::new);
        }
    });

    public static final ItemAttributeType STACKABLE = register("stackable", new ItemAttributeType() {
        private final ItemAttribute stackable = new ItemAttribute() {
            // Tests only the item's maximum stack size here. Create's stackable attribute uses
            // ItemStack.isStackable, which also rules out damaged items.
            @Override public boolean appliesTo(ItemStack stack, Level level) { return stack.getItem().getMaxStackSize() > 1; }
            @Override public ItemAttributeType getType() { return STACKABLE; }
            @Override public MutableComponent format(boolean inverted) { return Component.translatable("create.item_attributes.stackable" + (inverted ? ".inverted" : "")); }
        };

        @Override
        public List<ItemAttribute> getAllAttributes(ItemStack stack, Level level) {
            return stackable.appliesTo(stack, level) ? List.of(stackable) : List.of();
        }

        @Override
        public MapCodec<ItemAttribute> codec() {
            return MapCodec.unit(stackable);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ItemAttribute> streamCodec() {
            return StreamCodec.unit(stackable);
        }
    });

    public record AddedByAttribute(String mod_id) implements ItemAttribute {
        @Override
        public boolean appliesTo(ItemStack stack, Level level) {
            return BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals(mod_id);
        }

        @Override
        public ItemAttributeType getType() {
            return ADDED_BY;
        }

        @Override
        public MutableComponent format(boolean inverted) {
            return Component.translatable("create.item_attributes.added_by" + (inverted ? ".inverted" : ""), mod_id);
        }
    }

    private static ItemAttributeType register(String name, ItemAttributeType type) {
        return CreateBuiltInRegistries.ITEM_ATTRIBUTE_TYPE.register(ResourceLocation.fromNamespaceAndPath("create", name), type);
    }

    public static void init() {
    }
}
