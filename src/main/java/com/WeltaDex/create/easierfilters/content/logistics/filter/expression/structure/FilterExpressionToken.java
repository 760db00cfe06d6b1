/*
 * Base token of a filter expression and the point where its serialisation is dispatched. Operators
 * and parentheses are plain instances of this class, while ITEM and ATTRIBUTE tokens are
 * subclasses built by the matching factories. CODEC and STREAM_CODEC read the token type first and
 * then hand off to the matching subclass codec. Token lists in FilterExpressionData and in the
 * update packet go through these codecs.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttribute;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public class FilterExpressionToken {

    public enum TokenType {
        ITEM,
        ATTRIBUTE,
        OP_AND,
        OP_OR,
        OP_NOT,
        PAREN_OPEN,
        PAREN_CLOSE;

        /**
         * Saved as the lower-case enum name, so OP_AND becomes "op_and". Decoding upper-cases the
         * string first, and a name that matches no constant makes valueOf throw
         * IllegalArgumentException.
         */
        public static final Codec<TokenType> CODEC =
                Codec.STRING.xmap(
                        str -> TokenType.valueOf(str.toUpperCase(Locale.ROOT)),
                        type -> type.name().toLowerCase(Locale.ROOT)
                );
        /**
         * Sent as the ordinal, so OP_NOT goes out as 4. Reordering or inserting constants changes
         * the values on the wire, and an index outside 0..6 throws on decode.
         */
        public static final StreamCodec<ByteBuf, TokenType> STREAM_CODEC =
                ByteBufCodecs.VAR_INT.map(
                        i -> TokenType.values()[i],
                        TokenType::ordinal
                );

    }
    protected final TokenType token_type;
    public static FilterExpressionToken ofItem(ItemStack stack, boolean respect_nbt) {
        return new FilterExpressionItemToken(TokenType.ITEM, stack.copy(), respect_nbt);
    }
    public static FilterExpressionToken ofAttribute(ItemAttribute.ItemAttributeEntry attr_entry) {
        return new FilterExpressionAttributeToken(TokenType.ATTRIBUTE, attr_entry);
    }
    /**
     * The type is taken as given, which makes this factory the one that also produces PAREN_OPEN
     * and PAREN_CLOSE tokens.
     */
    public static FilterExpressionToken ofOperator(TokenType type) {
        return new FilterExpressionToken(type);
    }

    protected FilterExpressionToken(TokenType type) {
        this.token_type = type;
    }
    public TokenType getTokenType() {
        return token_type;
    }
    public boolean isOperand() {
        return this.token_type == TokenType.ITEM || this.token_type == TokenType.ATTRIBUTE;
    }
    public boolean isOperator() {
        return this.token_type == TokenType.OP_AND || this.token_type == TokenType.OP_OR || this.token_type == TokenType.OP_NOT;
    }
    public boolean isParenthesis() {
        return this.token_type == TokenType.PAREN_OPEN || this.token_type == TokenType.PAREN_CLOSE;
    }

    protected static final MapCodec<FilterExpressionToken> OP_MAPCODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    TokenType.CODEC.fieldOf("token_type").forGetter(FilterExpressionToken::getTokenType)
            ).apply(instance, FilterExpressionToken::new)
    );
    protected static final StreamCodec<RegistryFriendlyByteBuf, FilterExpressionToken> OP_STREAM_CODEC = StreamCodec.composite(
                    TokenType.STREAM_CODEC, FilterExpressionToken::getTokenType,
                    FilterExpressionToken::new
    );
    /**
     * The type picks the map codec. Every type other than ITEM and ATTRIBUTE, parentheses
     * included, uses OP_MAPCODEC, which holds only token_type.
     */
    public static final Codec<FilterExpressionToken> CODEC =
            TokenType.CODEC.dispatch(
                    FilterExpressionToken::getTokenType,
                    type -> {
                        return switch (type) {
                            case ITEM   -> FilterExpressionItemToken.ITEM_MAPCODEC;
                            case ATTRIBUTE -> FilterExpressionAttributeToken.ATTRIBUTE_MAPCODEC;
                            default  -> FilterExpressionToken.OP_MAPCODEC;
                        };
                    }
            );
    public static final StreamCodec<RegistryFriendlyByteBuf, FilterExpressionToken> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                // The type is written here as a tag, and the ITEM and ATTRIBUTE composites write
                // it once more. Those tokens carry it twice, while the other types carry only this
                // one VarInt.
                TokenType.STREAM_CODEC.encode(buf, value.getTokenType());
                switch (value.getTokenType()) {
                    case ITEM   -> FilterExpressionItemToken.ITEM_STREAM_CODEC.encode(buf, (FilterExpressionItemToken) value);
                    case ATTRIBUTE -> FilterExpressionAttributeToken.ATTRIBUTE_STREAM_CODEC.encode(buf, (FilterExpressionAttributeToken) value);
                }
            },
            buf -> {
                // This mirrors the encoder: after this tag, the subclass codec reads its own copy
                // of the type, and any other type needs no further bytes.
                TokenType type = TokenType.STREAM_CODEC.decode(buf);
                return switch (type) {
                    case ITEM   -> FilterExpressionItemToken.ITEM_STREAM_CODEC.decode(buf);
                    case ATTRIBUTE -> FilterExpressionAttributeToken.ATTRIBUTE_STREAM_CODEC.decode(buf);
                    default  -> new FilterExpressionToken(type);
                };
            }
    );

    @Override
    public int hashCode() {
        return Objects.hash(this.token_type);
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing exact classes keeps a base token from equalling an item or attribute token,
        // and it lets subclasses cast after calling this.
        if (obj == null || getClass() != obj.getClass()) return false;
        FilterExpressionToken that = (FilterExpressionToken) obj;
        return this.token_type.equals(that.token_type);
    }

}
