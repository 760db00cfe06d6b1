// Stand-in for Minecraft's TooltipComponent (no item here has a tooltip image).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
