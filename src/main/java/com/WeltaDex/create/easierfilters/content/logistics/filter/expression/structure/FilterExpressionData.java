/*
 * Holds a tokenized filter expression as an ordered list of tokens, with a codec for saving and a
 * stream codec for the network. The constructor takes its own copy of the list, and readers get
 * either a read-only view or a fresh mutable copy. Equality is decided by the tokens in order.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class FilterExpressionData {

    private final List<FilterExpressionToken> token_list;
    public FilterExpressionData (List<FilterExpressionToken> tokens) {
        // Because of this copy, later changes to the caller's list do not show up here, including
        // the list that the update packet passes in.
        token_list = new ArrayList<>(tokens);
    }
    public List<FilterExpressionToken> getTokens() {
        // This is a read-only view backed by the live list; callers that need to edit the tokens
        // should use copyTokens.
        return Collections.unmodifiableList(token_list);
    }
    public List<FilterExpressionToken> copyTokens() {
        return new ArrayList<>(token_list);
    }
    public boolean isEmpty() {
        return token_list.isEmpty();
    }
    public static FilterExpressionData empty() {
        return new FilterExpressionData(List.of());
    }

    @Override
    public int hashCode() {
        return Objects.hash(token_list);
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FilterExpressionData that = (FilterExpressionData) obj;
        // List equality compares tokens pairwise in order through their own equals, so [A, AND, B]
        // and [B, AND, A] are not equal.
        return Objects.equals(token_list, that.token_list);
    }

    public static final Codec<FilterExpressionData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.list(FilterExpressionToken.CODEC).fieldOf("token_list").forGetter(FilterExpressionData::getTokens)
                ).apply(instance, FilterExpressionData::new)
            );
    public static final StreamCodec<RegistryFriendlyByteBuf, FilterExpressionData> STREAM_CODEC = FilterExpressionToken.STREAM_CODEC.apply(ByteBufCodecs.list())
            .map(FilterExpressionData::new, FilterExpressionData::getTokens);

}
