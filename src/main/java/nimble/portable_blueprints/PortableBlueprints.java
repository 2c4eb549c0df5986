package nimble.portable_blueprints;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.init.ModMenus;
import nimble.portable_blueprints.init.ModTabs;
import nimble.portable_blueprints.network.PacketHandler;

/**
 * The mod's entry point: attaches the registers to the mod bus, registers the network messages
 * and fills the survival block list. Event handlers are all annotation subscribers.
 */
@Mod("portable_blueprints")
public class PortableBlueprints {

	public PortableBlueprints() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		// The registers join the mod bus here, in the constructor, before the bus fires its
		// registration events. Attached any later, they would register nothing.
		ModItems.REGISTRY.register(bus);
		ModTabs.REGISTRY.register(bus);
		ModMenus.REGISTRY.register(bus);
		// una sola volta, su entrambi i lati: gli id dei messaggi contano l'ordine delle chiamate
		PacketHandler.register();
		Blueprint.setup();
	}
}
