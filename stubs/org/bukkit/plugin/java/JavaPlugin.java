// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** A plug-in whose config.yml lives in its data folder. */
public abstract class JavaPlugin implements Plugin {
    private final LifecycleEventManager<Plugin> lifecycleManager = new LifecycleEventManager<>();
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Done by the server that loads the plug-in, before onEnable. */
    public final void init(File dataFolder, Logger logger) {
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public LifecycleEventManager<Plugin> getLifecycleManager() {
        return lifecycleManager;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Re-reads config.yml from the data folder; empty while there is none. */
    @Override
    public void reloadConfig() {
        config = new FileConfiguration();
        try {
            if (configFile().exists()) {
                config.load(configFile());
            }
        } catch (IOException e) {
            logger.severe("Could not load " + configFile() + ": " + e.getMessage());
        }
    }

    @Override
    public void saveConfig() {
        try {
            dataFolder.mkdirs();
            getConfig().save(configFile());
        } catch (IOException e) {
            logger.severe("Could not save " + configFile() + ": " + e.getMessage());
        }
    }

    /** Copies the jar's config.yml into the data folder when there is none yet. */
    public void saveDefaultConfig() {
        if (configFile().exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            logger.severe("Could not save the default " + configFile() + ": " + e.getMessage());
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
