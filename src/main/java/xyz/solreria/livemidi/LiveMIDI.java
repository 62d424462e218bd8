/*
 * Registers the mod's shared entry point, which only writes a startup line to the mod's logger.
 */
package xyz.solreria.livemidi;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveMIDI implements ModInitializer {
    public static final String MOD_ID = "livemidi";
    /**
     * The logger is named after MOD_ID, so its output is tagged "livemidi".
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("LiveMIDI common bootstrap ready");
    }
}
