// Paper API stand-in.
package org.bukkit;

public enum Particle { DRAGON_BREATH, GUST, SONIC_BOOM }
