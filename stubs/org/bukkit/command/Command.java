// Stand-in for Paper's Command, not the real thing.
package org.bukkit.command;

public abstract class Command {
}
