// Stand-in for Create's ItemAttribute: a test on an item, its type and its text; an entry carries it with an inverted flag, saved and sent by its type's registered name.
package com.simibubi.create.content.logistics.item.filter.attribute;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ItemAttribute {

    boolean appliesTo(ItemStack stack, Level level);

    ItemAttributeType getType();

    MutableComponent format(boolean inverted);

    Codec<ItemAttribute> CODEC = CreateBuiltInRegistries.ITEM_ATTRIBUTE_TYPE.byNameCodec().dispatch(ItemAttribute::getType, ItemAttributeType::codec);

    @SuppressWarnings({"unchecked", "rawtypes"})
    StreamCodec<RegistryFriendlyByteBuf, ItemAttribute> STREAM_CODEC = StreamCodec.of((buf, attribute) -> {
        ByteBufCodecs.STRING_UTF8.encode(buf, CreateBuiltInRegistries.ITEM_ATTRIBUTE_TYPE.getKey(attribute.getType()).toString());
        ((StreamCodec) attribute.getType().streamCodec()).encode(buf, attribute);
    }, buf -> CreateBuiltInRegistries.ITEM_ATTRIBUTE_TYPE.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf))).streamCodec().decode(buf));

    record ItemAttributeEntry(ItemAttribute attribute, boolean inverted) {

        public static final Codec<ItemAttributeEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ItemAttribute.CODEC.fieldOf("attribute").forGetter(ItemAttributeEntry::attribute),
                Codec.BOOL.fieldOf("inverted").forGetter(ItemAttributeEntry::inverted)
        ).apply(instance, ItemAttributeEntry::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, ItemAttributeEntry> STREAM_CODEC = StreamCodec.composite(
                ItemAttribute.STREAM_CODEC, ItemAttributeEntry::attribute,
                ByteBufCodecs.BOOL, ItemAttributeEntry::inverted,
                ItemAttributeEntry::new);
    }
}
