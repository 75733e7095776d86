// Paper API stand-in.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender {
    private final String name;
    private boolean op;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    public void setOp(boolean op) { this.op = op; }

    /**
     * Every permission follows op status alone, with no permission defaults or attachments.
     */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) { sendMessage(LegacyComponentSerializer.legacySection().deserialize(message)); }

    public void sendMessage(Component message) { System.out.println(name + ": " + PlainTextComponentSerializer.plainText().serialize(message)); }
}
