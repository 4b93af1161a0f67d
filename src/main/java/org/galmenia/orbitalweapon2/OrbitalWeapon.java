/*
 * Plugin entry point: on enable it prepares the item size key, binds the osweapon and giveos
 * commands to one WeaponCommand handler, and registers eight event listeners with the server.
 */
package org.galmenia.orbitalweapon2;

import org.bukkit.plugin.java.JavaPlugin;
import org.galmenia.orbitalweapon.Pearl;

public final class OrbitalWeapon extends JavaPlugin {

    @Override
    public void onEnable() {
        // This must run first: Size.get and Size.set read the key it creates, and the Nuke and
        // Stab listeners call Size.get.
        Size.init(this);

        WeaponCommand weaponCommand = new WeaponCommand(this);
        
        // getCommand returns null when a command is not declared in plugin.yml, so that binding is
        // skipped instead of throwing.
        if (getCommand("osweapon") != null) {
            getCommand("osweapon").setExecutor(weaponCommand);
            getCommand("osweapon").setTabCompleter(weaponCommand);
        }
        if (getCommand("giveos") != null) {
            getCommand("giveos").setExecutor(weaponCommand);
            getCommand("giveos").setTabCompleter(weaponCommand);
        }

        getServer().getPluginManager().registerEvents(new Nuke(this), this);
        getServer().getPluginManager().registerEvents(new Stab(), this);
        getServer().getPluginManager().registerEvents(new Darkness(), this);
        getServer().getPluginManager().registerEvents(new Stasis(this), this);
        getServer().getPluginManager().registerEvents(new TotemStasis(this), this);
        getServer().getPluginManager().registerEvents(new Railgun(this), this);
        getServer().getPluginManager().registerEvents(new WolfWeapon(this), this);
        getServer().getPluginManager().registerEvents(new Pearl(this), this);
        
        getLogger().info("OrbitalWeapon commands and systems fully linked.");
    }
}
