package net.prireria.cropxp.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;

/**
 * ModMenu plugin class. When Cloth Config is not present, the factory
 * returns no screen.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        FabricLoader loader = FabricLoader.getInstance();

        // Check for either cloth-config OR cloth-config2 modid.
        boolean clothConfigLoaded =
            loader.isModLoaded("cloth-config") ||
            loader.isModLoaded("cloth-config2");

        if (!clothConfigLoaded) {
            // Returning a null screen means ClothConfigScreen, which references Cloth Config
            // classes, is never invoked when Cloth is absent.
            return parent -> null;
        }
        return parent -> ClothConfigScreen.build(parent);
    }
}
