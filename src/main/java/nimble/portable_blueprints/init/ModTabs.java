/*
 * Registers one creative tab, with its title taken from a translation key and a blueprint stack as
 * its icon. Its contents list only the scanner and the tablet, so none of the blueprint items
 * appear in it.
 */
package nimble.portable_blueprints.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModTabs {
    public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "portable_blueprints");


    /**
     * The icon and the contents are lambdas, so the ModItems entries are looked up only when the
     * tab is built, after item registration.
     */
    public static final RegistryObject<CreativeModeTab> PORTABLE_BLUEPRINTS = REGISTRY.register("portable_blueprints", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("tab.portable_blueprints.title"))
            .m_257737_(() -> new ItemStack(ModItems.BLUEPRINT.get()))
            .m_257501_((parameters, tabData) -> {
                tabData.m_246326_(ModItems.SCANNER.get());
                tabData.m_246326_(ModItems.TABLET.get());
            })
            .m_257652_());
}
