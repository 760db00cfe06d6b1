/*
 * Reads and writes the filter expression kept on an item stack under the filter_tokens data
 * component registered in AllDataComponents.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression;

import com.WeltaDex.create.easierfilters.AllDataComponents;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class FilterExpressionStorage {

    /**
     * Never returns null: a stack without the component, or with a null value, yields
     * FilterExpressionData.empty(), so callers can use the result without checks.
     */
    public static FilterExpressionData getExpressionData(ItemStack stack) {
        DataComponentType<FilterExpressionData> component = AllDataComponents.FILTER_TOKENS.get();
        if (!stack.has(component)) return FilterExpressionData.empty();

        FilterExpressionData data = stack.get(component);
        if (data == null) return FilterExpressionData.empty();

        return data;
    }

    /**
     * Replaces whatever expression the stack held before.
     */
    public static void saveExpression(ItemStack stack, FilterExpressionData expression) {
        stack.set(AllDataComponents.FILTER_TOKENS.get(), expression);
    }
}
