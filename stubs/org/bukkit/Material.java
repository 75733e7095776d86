// Paper API stand-in.
package org.bukkit;

public enum Material { AIR, COBWEB, DRAGON_EGG, MACE, POTION }
