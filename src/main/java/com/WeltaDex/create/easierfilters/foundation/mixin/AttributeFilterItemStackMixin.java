/*
 * Mixin into Create's attribute filter stack that adds expression-based matching. After
 * construction it reads the filter item's token component, parses it, and keeps the root node only
 * when the parse succeeds. test() then answers from that tree in place of the original attribute
 * check. A missing component, null data or invalid parse leaves expr_tree null, so the original
 * behaviour runs unchanged.
 */
package com.WeltaDex.create.easierfilters.foundation.mixin;

import com.WeltaDex.create.easierfilters.AllDataComponents;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionEvaluator;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionParser;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionNode;
import com.simibubi.create.content.logistics.filter.FilterItemStack;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FilterItemStack.AttributeFilterItemStack.class)
public abstract class AttributeFilterItemStackMixin extends FilterItemStack {

    /**
     * Parsed expression root; null means no usable expression and selects the original test.
     */
    @Unique
    public FilterExpressionNode expr_tree = null;

    public AttributeFilterItemStackMixin(ItemStack filter) {
        super(filter);
    }

    /**
     * Injected at TAIL so the original constructor has fully run before the expression is read.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/item/ItemStack;)V", at = @At("TAIL"))
    private void onInit(ItemStack filter, CallbackInfo ci) {
        if (filter.has(AllDataComponents.FILTER_TOKENS)) {
            final FilterExpressionData expr_data = filter.get(AllDataComponents.FILTER_TOKENS);
            // Checked against null even after has() because get may still return null.
            if (expr_data != null) {
                final FilterExpressionParser.Result parse_result = FilterExpressionParser.parse(expr_data.getTokens());
                // An invalid parse is dropped quietly, so such a filter falls back to the original
                // attribute rules.
                if (parse_result.isValid()) {
                    this.expr_tree = parse_result.getRootNode();
                }
            }
        }
    }

    /**
     * The injection runs at HEAD and sets a return value only when there is an expression, so
     * otherwise the original body runs; the expression result ignores match_nbt.
     */
    @Inject(method = "test(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;Z)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void onTest(Level level, ItemStack stack, boolean match_nbt, CallbackInfoReturnable<Boolean> callback) {
        if (this.expr_tree == null) {
            // For the no-expression case, the original attribute test runs.
            return;
        }

        // Setting the return value on this cancellable callback skips the original body; the
        // result comes from evaluating the tree against the stack and level.
        callback.setReturnValue(FilterExpressionEvaluator.evaluateAttribute(this.expr_tree, stack, level));
    }
}
