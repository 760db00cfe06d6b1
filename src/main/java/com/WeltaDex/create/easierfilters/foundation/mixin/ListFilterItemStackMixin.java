/*
 * Makes Create's list filter stack test items and fluids by a stored token expression when one is
 * present and parses. Once construction ends, the stack's FILTER_TOKENS component is parsed a
 * single time into expr_tree. Each of the two test injections checks that tree at the head of the
 * original method and, if it is set, returns the evaluator's answer in place of the list check. A
 * missing component or a failed parse leaves expr_tree null, and the original list behaviour then
 * runs unchanged.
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
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a list filter that holds a valid token expression test items and fluids by it instead of
 * by its list.
 */
@Mixin(FilterItemStack.ListFilterItemStack.class)
public abstract class ListFilterItemStackMixin extends FilterItemStack {

    @Unique
    public FilterExpressionNode expr_tree = null;

    /**
     * Exists only so this abstract class can extend FilterItemStack and compile against its
     * constructor.
     */
    public ListFilterItemStackMixin(ItemStack filter) {
        super(filter);
    }

    /**
     * TAIL runs after the target constructor has finished. The tree is built once per
     * FilterItemStack, so tokens saved later are only seen by a newly created stack, as the tests
     * do with FilterItemStack.of.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/item/ItemStack;)V", at = @At("TAIL"))
    private void onInit(ItemStack filter, CallbackInfo ci) {
        final FilterExpressionData expr_data = filter.get(AllDataComponents.FILTER_TOKENS);
        if (expr_data != null) {
            final FilterExpressionParser.Result parse_result = FilterExpressionParser.parse(expr_data.getTokens());
            // A token list such as stone dirt, with no operator between them, fails here.
            // ListFilterTest shows that such a filter then keeps its own empty list and passes
            // nothing.
            if (parse_result.isValid()) {
                this.expr_tree = parse_result.getRootNode();
            }
        }
    }

    @Inject(method = "test(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;Z)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void onTestItem(Level level, ItemStack stack, boolean match_nbt, CallbackInfoReturnable<Boolean> callback) {
        // The caller's match_nbt is not passed to the evaluator; whether data is compared comes
        // from each item token's own flag.
        if (this.expr_tree != null) callback.setReturnValue(FilterExpressionEvaluator.evaluateItem(this.expr_tree, stack, level));
    }

    @Inject(method = "test(Lnet/minecraft/world/level/Level;Lnet/neoforged/neoforge/fluids/FluidStack;Z)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void onTestFluid(Level level, FluidStack stack, boolean match_nbt, CallbackInfoReturnable<Boolean> callback) {
        // Fluids are evaluated against the same tree. In ListFilterTest, a water bucket token lets
        // water fluid through while lava is rejected.
        if (this.expr_tree != null) callback.setReturnValue(FilterExpressionEvaluator.evaluateFluid(this.expr_tree, stack, level));
    }
}
