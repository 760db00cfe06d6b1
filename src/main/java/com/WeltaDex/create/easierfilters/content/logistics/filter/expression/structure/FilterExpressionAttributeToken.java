/*
 * Operand token that carries one Create item attribute entry next to the ATTRIBUTE token type. Its
 * map codec and stream codec are the ones FilterExpressionToken picks when it reads that type.
 * Equality adds the attribute entry to the base token-type check.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttribute;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class FilterExpressionAttributeToken extends FilterExpressionToken {
    private final ItemAttribute.ItemAttributeEntry attr_entry;
    protected FilterExpressionAttributeToken(TokenType type, ItemAttribute.ItemAttributeEntry attr_entry) {
        super(type);
        this.attr_entry = attr_entry;
    }
    public ItemAttribute.ItemAttributeEntry getAttribute() {
        return attr_entry;
    }

    /**
     * The saved form is a map with token_type and attr_entry fields. Decoding goes straight
     * through the constructor, so whatever type the field holds is kept as it is.
     */
    protected static final MapCodec<FilterExpressionAttributeToken> ATTRIBUTE_MAPCODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    TokenType.CODEC.fieldOf("token_type").forGetter(t -> t.token_type),
                    ItemAttribute.ItemAttributeEntry.CODEC.fieldOf("attr_entry").forGetter(t -> t.attr_entry)
            ).apply(instance, FilterExpressionAttributeToken::new)
    );
    protected static final StreamCodec<RegistryFriendlyByteBuf, FilterExpressionAttributeToken> ATTRIBUTE_STREAM_CODEC = StreamCodec.composite(
            TokenType.STREAM_CODEC, FilterExpressionToken::getTokenType,
            ItemAttribute.ItemAttributeEntry.STREAM_CODEC, FilterExpressionAttributeToken::getAttribute,
            FilterExpressionAttributeToken::new
    );
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), attr_entry);
    }
    @Override
    public boolean equals(Object o) {
        // The base check fails unless both objects have exactly the same class, which is why the
        // cast below cannot fail.
        if(!super.equals(o)) return false;
        FilterExpressionAttributeToken that = (FilterExpressionAttributeToken) o;
        return attr_entry.equals(that.attr_entry);
    }
}
