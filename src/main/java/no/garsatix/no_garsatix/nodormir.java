/*
 * Handles /nodormir as a three-way switch over the shared lock state in No_Sleep. With beds open,
 * the sender locks them and is recorded as the locker. If the locker sends it again, beds unlock
 * and all state is cleared. Any other sender casts one vote, and once votes reach half the online
 * players (rounded), beds reopen.
 */
package no.garsatix.no_garsatix;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class nodormir implements CommandExecutor {
    /**
     * Computed at construction; the vote branch reassigns both fields from the live online count
     * before comparing, so these starting values are not what the threshold check uses.
     */
    int jugadoresonline = Bukkit.getServer().getOnlinePlayers().toArray().length-1;
    int porcentajedejugadoresonline = (int) Math.round(jugadoresonline * 0.5);
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String nombre = ChatColor.AQUA + sender.getName();
        String bloqueado = ChatColor.RED + " bloqueado";
        String desbloqueado = ChatColor.GREEN + " desbloqueado";
        String ha = ChatColor.WHITE + " ha";
        String lascamas = ChatColor.WHITE + " las camas.";
        if (No_Sleep.sepuededormir == 1) {
            No_Sleep.sepuededormir = 0;
            String frasecompleta = nombre + ha + bloqueado + lascamas;
            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(frasecompleta));
            // usuario keeps the coloured name for chat messages; jugador keeps the plain name that
            // later senders and quitting players are compared against.
            No_Sleep.usuario = nombre;
            No_Sleep.jugador = sender.getName();
        } else {
            if (No_Sleep.sepuededormir == 0) {
                if (Objects.equals(No_Sleep.jugador, sender.getName())) {
                    String frasecompleta = nombre + ha + desbloqueado + lascamas;
                    No_Sleep.sepuededormir = 1;
                    Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(frasecompleta));
                    No_Sleep.usuario = "NULL";
                    No_Sleep.jugador = "NULL";
                    No_Sleep.votadores = 0;
                    No_Sleep.usuariosvotadores.clear();
                } else {
                    // Voters are tracked by name, so a repeat /nodormir from the same player adds
                    // no second vote.
                    if (No_Sleep.usuariosvotadores.contains(sender.getName())) {
                        sender.sendMessage(ChatColor.RED + "Ya has votado.");
                    } else {
                        No_Sleep.usuariosvotadores.add(sender.getName());
                        No_Sleep.votadores++;
                        jugadoresonline = Bukkit.getServer().getOnlinePlayers().toArray().length;
                        // For example, 5 online gives Math.round(2.5) = 3 votes needed, 4 online
                        // gives 2, and 1 online gives Math.round(0.5) = 1; the count includes the
                        // locker.
                        porcentajedejugadoresonline = (int) Math.round(jugadoresonline * 0.5);
                        if (No_Sleep.votadores < porcentajedejugadoresonline) {
                            String frase1 = ChatColor.WHITE + " ha votado desactivar /nodormir. Quedan ";
                            String frase2 = ChatColor.WHITE + " votos para desactivar /nodormir.";
                            int jugadoresrestantesporvotar = porcentajedejugadoresonline - No_Sleep.votadores;
                            String frasecompleta = nombre + frase1 + jugadoresrestantesporvotar + frase2;
                            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(frasecompleta));
                        } else if (No_Sleep.votadores >= porcentajedejugadoresonline) {
                            String desbloqueadas = ChatColor.GREEN + "desbloqueadas";
                            String frasecompleta = "Las camas han sido " + desbloqueadas + ChatColor.WHITE + " por votación.";
                            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(frasecompleta));
                            // A vote unlock resets the flag, count and voter list but leaves
                            // usuario and jugador set; the next lock overwrites them.
                            No_Sleep.votadores = 0;
                            No_Sleep.sepuededormir = 1;
                            No_Sleep.usuariosvotadores.clear();
                        }
                    }
                }
            }
        }
        // Returning true tells Bukkit the command was handled, so no usage text is shown.
        return true;
    }
}
