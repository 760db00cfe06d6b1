/*
 * Registers the filter_tokens data component, which stores a FilterExpressionData on an item
 * stack, through a deferred register that EasierFilters attaches to the mod event bus.
 */
package com.WeltaDex.create.easierfilters;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class AllDataComponents {

    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, EasierFilters.MOD_ID);

    /**
     * The persistent codec saves the expression together with the stack, and the stream codec
     * copies it to clients whenever the stack is synced over the network.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FilterExpressionData>> FILTER_TOKENS =
            DATA_COMPONENTS.registerComponentType("filter_tokens", builder -> builder
            .persistent(FilterExpressionData.CODEC)
            .networkSynchronized(FilterExpressionData.STREAM_CODEC));
}
