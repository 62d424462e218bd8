// Stand-in for Fabric API's FabricClientCommandSource: the client command source type.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
