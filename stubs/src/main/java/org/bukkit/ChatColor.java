// Stand-in for the Bukkit API's ChatColor: each colour is Minecraft's section sign and colour letter.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }
}
