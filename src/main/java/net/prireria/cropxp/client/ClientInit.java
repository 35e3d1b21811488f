package net.prireria.cropxp.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entrypoint. There is nothing to set up on the client, so this class
 * only fulfils fabric's client initializer contract.
 */
public class ClientInit implements ClientModInitializer {
    /**
     * Must exist to satisfy ClientModInitializer; client-only setup would go here.
     */
    @Override
    public void onInitializeClient() {
        // Intentionally empty.
    }
}
