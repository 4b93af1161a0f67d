// Stand-in for Paper's JavaPlugin, not the real thing.
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private Logger logger;

    /** Called by the stand-in server before onEnable, as Paper's plug-in loader does. */
    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                Server.print("[" + name + "] " + record.getMessage());
            }
        };
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }
}
