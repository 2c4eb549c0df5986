/*
 * Creates a deferred register for menu types in the "portable_blueprints" namespace, with no menu
 * added here.
 */
package nimble.portable_blueprints.init;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "portable_blueprints");
}
