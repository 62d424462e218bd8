// Stand-in for Minecraft's ClientConnection (class_2535): what is sent reaches the console's server at once.
package net.minecraft;

public class class_2535 {
    public void method_10743(class_2596<?> packet) {
        console.Server.receive(packet);
    }
}
