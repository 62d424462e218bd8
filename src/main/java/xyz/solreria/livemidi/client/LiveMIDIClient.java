/*
 * Client-only entry point that hands all client setup to the LiveMidiController singleton.
 */
package xyz.solreria.livemidi.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class LiveMIDIClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // initialize() returns early on repeat calls, so listeners are registered only once.
        LiveMidiController.getInstance().initialize();
    }
}
