/*
 * Holds the mod id and the logger shared by other classes such as ConfigManager, and logs one line
 * before the two registrations run.
 */
package net.prireria.cropxp;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3264;
import net.prireria.cropxp.data.CropDataLoader;
import net.prireria.cropxp.events.HarvestHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Common entrypoint: registers the harvest handler and the crop data reload
 * listener.
 */
public class CropXpMod implements ModInitializer {
    public static final String MODID = "cropxp";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing CropXp");
        HarvestHandler.register();
        // The reload listener is tied to the resource type class_3264.field_14190;
        // CropDataLoader.getAll is what the config screen later reads.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new CropDataLoader());
    }
}
