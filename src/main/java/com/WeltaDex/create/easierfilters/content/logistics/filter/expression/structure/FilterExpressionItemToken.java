/*
 * Operand token for one item: it stores a single-count stack and a flag that says whether the
 * stack's components take part in matching. The stack is normalised in the constructor, and a
 * Create FilterItemStack is built from it lazily. Equality and both codecs work from the same
 * three values: token type, stack and flag.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.content.logistics.filter.FilterItemStack;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public class FilterExpressionItemToken extends FilterExpressionToken {

    private final ItemStack item_stack;
    /**
     * When this is false, the stored stack has had its components stripped and equality compares
     * only the item.
     */
    private boolean respect_nbt = false;
    private FilterItemStack cached_filter = null;

    protected FilterExpressionItemToken(TokenType type, ItemStack stack, boolean respect_nbt) {
        super(type);
        // The count is forced to 1 either way. Without respect_nbt only the item is kept, so a
        // renamed diamond and a plain diamond give the same stored stack.
        this.item_stack = respect_nbt ? stack.copyWithCount(1) : new ItemStack(stack.getItem(), 1);
        this.respect_nbt = respect_nbt;
    }
    public ItemStack getItemStack() {
        return item_stack;
    }
    public boolean respectNbt() {
        return respect_nbt;
    }
    /**
     * Builds the filter on first use and rebuilds it whenever the cached one reports itself empty.
     * Otherwise every call returns the same instance.
     */
    public FilterItemStack getOrCreateFilter() {
        if(cached_filter == null) cached_filter = FilterItemStack.of(item_stack);
        else if (cached_filter.isEmpty()) cached_filter = FilterItemStack.of(item_stack);
        return cached_filter;
    }

    protected static final MapCodec<FilterExpressionItemToken> ITEM_MAPCODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    TokenType.CODEC.fieldOf("token_type").forGetter(FilterExpressionToken::getTokenType),
                    ItemStack.CODEC.optionalFieldOf("item_stack", ItemStack.EMPTY).forGetter(FilterExpressionItemToken::getItemStack),
                    Codec.BOOL.fieldOf("respect_nbt").forGetter(FilterExpressionItemToken::respectNbt)
            ).apply(instance, FilterExpressionItemToken::new)
    );
    protected static final StreamCodec<RegistryFriendlyByteBuf, FilterExpressionItemToken> ITEM_STREAM_CODEC = StreamCodec.composite(
            TokenType.STREAM_CODEC, FilterExpressionToken::getTokenType,
            ItemStack.STREAM_CODEC, FilterExpressionItemToken::getItemStack,
            ByteBufCodecs.BOOL, FilterExpressionItemToken::respectNbt,
            FilterExpressionItemToken::new
    );
    @Override
    public int hashCode() {
        // Only the item is hashed, so tokens that equals treats as equal (same item, and with
        // respect_nbt also the same components) share a hash.
        return Objects.hash(super.hashCode(), item_stack.getItem());
    }
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        FilterExpressionItemToken that = (FilterExpressionItemToken) o;
        return respect_nbt == that.respect_nbt && (respect_nbt
                ? ItemStack.isSameItemSameComponents(item_stack, that.item_stack)
                : ItemStack.isSameItem(item_stack, that.item_stack));
    }

}
