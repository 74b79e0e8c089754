/*
 * Common entry point that Fabric runs once at startup: it initialises GeckoLib, registers sounds,
 * entities, items and item groups, then hooks each manager into server events. MOD_ID is the
 * namespace for the identifiers built here and names the LOGGER the managers write to.
 */
package com.galrolia;

import com.galrolia.boss.BossFightManager;
import com.galrolia.entity.ModEntities;
import com.galrolia.item.CorruptedPortalManager;
import com.galrolia.item.ModItemGroups;
import com.galrolia.item.ModItems;
import com.galrolia.sound.ModSounds;
import com.galrolia.world.ModStructureManager;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.GeckoLib;

public class GalroLiaMod implements ModInitializer {
	public static final String MOD_ID = "galrolia";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Channel identifiers shared with GalroLiaModClient, which registers its receivers under
	 * these same constants. Changing a value here renames that channel on both sides.
	 */
	public static final class_2960 ADD_GALROLIA_TAB_PACKET =
			new class_2960(MOD_ID, "add_galrolia_tab");

	public static final class_2960 REMOVE_GALROLIA_TAB_PACKET =
			new class_2960(MOD_ID, "remove_galrolia_tab");

	public static final class_2960 GALROLIA_JUMPSCARE_PACKET =
			new class_2960(MOD_ID, "galrolia_jumpscare");

	@Override
	public void onInitialize() {
		LOGGER.error("======== GALROLIA 2.0.0 MAIN ENTRYPOINT LOADED ========");
		LOGGER.info("GalroLia.exe loaded!");

		// GeckoLib is initialised before any entity registration runs.
		GeckoLib.initialize();

		ModSounds.registerSounds();

		ModEntities.registerModEntities();
		ModItems.registerModItems();
		// Item groups are registered after the items.
		ModItemGroups.registerItemGroups();

		// From here each call attaches a manager's listeners; CorruptedTreeManager, for one, adds
		// its tick and disconnect hooks.
		CorruptedPortalManager.register();
		CorruptedReturnPortalManager.register();
		CorruptedTreeManager.register();
		ModStructureManager.register();

		HorrorEventManager.register();
		GalroLiaVisualEventManager.register();
		BossFightManager.register();
		BossMusicManager.register();
		CorruptedRealmMusicManager.register();

		GalroLiaPunishmentManager.register();
		GalroLiaCommandManager.register();
		TrollMessageManager.register();
	}
}
