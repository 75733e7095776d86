// Paper API stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait, period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = delay;
        this.period = period;
        plugin.getServer().tasks.add(this);
    }

    // A tick passes: runs once its wait is over.
    public void tick() {
        if (wait-- > 0) return;
        wait = period - 1;
        run();
    }
}
