/*
 * Registers the /nodormir executor and this class as an event listener, and holds static lock
 * state that the command executor also reads and writes: a flag (0 locked, 1 open), the locking
 * player's plain and coloured names, and a vote count with voter names. While the flag is 0, each
 * bed entry is cancelled with a message naming the locker. If the locker quits, beds reopen and
 * votes are cleared, but the stored names stay.
 */
package no.garsatix.no_garsatix;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class No_Sleep extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        // getCommand returns null when the command is not declared in plugin.yml, so enabling
        // fails fast with a NullPointerException.
        Objects.requireNonNull(this.getCommand("nodormir")).setExecutor(new nodormir());
        getServer().getPluginManager().registerEvents(this, this);
    }
    /**
     * Static so the nodormir executor can reach this state without a plugin reference.
     */
    public static List<String> usuariosvotadores = new ArrayList<String>();
    public static String jugador = "NULL";
    public static String usuario = "NULL";
    public static int sepuededormir = 1;
    public static int votadores = 0;


    @EventHandler
    public void duerme(PlayerBedEnterEvent event){
        Player player = event.getPlayer();
        String frase = ChatColor.RED + "Las camas están bloqueadas por ";
        String punto = ChatColor.RED + ".";
        if (sepuededormir == 0) {
            player.sendMessage(frase + usuario + punto);
            event.setCancelled(true);
        } else if (sepuededormir == 1) {
            event.setCancelled(false);
        }
    }


    @EventHandler
    public void jugadorsesale(PlayerQuitEvent event) {

        Player player = event.getPlayer();
        String restodefrase = ChatColor.WHITE + " ha abandonado el servidor, las camas han sido ";
        String punto = ChatColor.WHITE + ".";
        String desbloqueadas = ChatColor.GREEN + "desbloqueadas";
        if (sepuededormir == 0) {
            // Only the player who locked the beds frees them by leaving; quits by other players
            // change nothing.
            if (player.getName().equals(jugador)) {
                String frasecompleta = usuario + restodefrase + desbloqueadas + punto;
                Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(frasecompleta));
                sepuededormir = 1;
                votadores = 0;
                usuariosvotadores.clear();
            }
                }
                }
            }
