/*
 * Registers the mod's items through a deferred register in the "portable_blueprints" namespace.
 * The items are a scanner, a tablet, three blueprint variants built from the same Blueprint class,
 * and a worn blueprint, and each one stacks to one. The RegistryObject fields only resolve through
 * get() once this register has been filled during item registration.
 */
package nimble.portable_blueprints.init;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import nimble.portable_blueprints.items.Blueprint;
import nimble.portable_blueprints.items.Scanner;
import nimble.portable_blueprints.items.Tablet;
import nimble.portable_blueprints.items.WornBlueprint;

public class ModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "portable_blueprints");

    /**
     * Resolves all four blueprint entries, so it may only be called after item registration has
     * run. List.of makes the returned list fixed and unmodifiable.
     */
    public static List<Item> getBlueprintItems() {
        return List.of(BLUEPRINT.get(), SERVER_BLUEPRINT.get(), GLOBAL_BLUEPRINT.get(), WORN_BLUEPRINT.get());
    }

    public static final RegistryObject<Item> SCANNER = REGISTRY.register("scanner", () -> new Scanner(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> TABLET = REGISTRY.register("tablet", () -> new Tablet(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BLUEPRINT = REGISTRY.register("blueprint", () -> new Blueprint(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.RARE)));
    /**
     * Uses the same Blueprint class as the other two variants, and only the registry name and
     * rarity differ. Code such as the tooltip tells them apart by comparing the stack against
     * these entries.
     */
    public static final RegistryObject<Item> SERVER_BLUEPRINT = REGISTRY.register("server_blueprint", () -> new Blueprint(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> GLOBAL_BLUEPRINT = REGISTRY.register("global_blueprint", () -> new Blueprint(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> WORN_BLUEPRINT = REGISTRY.register("worn_blueprint", () -> new WornBlueprint(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.RARE)));


    /**
     * Registers a plain BlockItem named after the given block's id, with default properties.
     */
    private static RegistryObject<Item> block(RegistryObject<Block> block) {
        return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
