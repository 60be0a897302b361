// Stand-in for a Minecraft server: loads the plug-in of plugin.yml and plays "<player> join|bed|quit|/<command>" lines.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server, PluginManager {
    private final PrintStream out;
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public ConsoleServer(PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        String main = null;
        boolean inCommands = false;
        for (String line : new String(getClass().getResourceAsStream("/plugin.yml").readAllBytes(), UTF_8).split("\\R")) {
            if (line.startsWith("main:")) main = line.substring(5).trim();
            if (!line.startsWith(" ")) inCommands = line.startsWith("commands:");
            else if (inCommands && line.matches("  \\S+:\\s*")) commands.put(line.trim().replace(":", ""), new PluginCommand());
        }
        ((JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance()).onEnable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new PrintStream(System.out, true, UTF_8));
        Scanner in = new Scanner(System.in, UTF_8);
        while (in.hasNextLine()) server.play(in.nextLine());
    }

    public void play(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words.length < 2) return;
        String name = words[0];
        Player player = online.computeIfAbsent(name, n -> new Player() {
            public String getName() { return n; }
            public void sendMessage(String message) { out.println("[" + n + "] " + message); }
        });
        PluginCommand command = words[1].startsWith("/") ? commands.get(words[1].substring(1)) : null;
        if (command != null) {
            command.getExecutor().onCommand(player, command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else if (words[1].equals("bed")) {
            PlayerBedEnterEvent event = new PlayerBedEnterEvent(player);
            call(event);
            out.println(name + (event.isCancelled() ? ": bed entry cancelled." : " sleeps."));
        } else if (words[1].equals("quit")) {
            call(new PlayerQuitEvent(player));
            online.remove(name);
        } else if (!words[1].equals("join")) {
            out.println("Unknown action: " + words[1]);
        }
    }

    /**
     * Runs every matching public handler in registration order, while Bukkit orders handlers by
     * EventPriority and skips ignoreCancelled ones for cancelled events.
     */
    private void call(PlayerEvent event) throws Exception {
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(listener, event);
    }

    public Collection<? extends Player> getOnlinePlayers() { return online.values(); }

    public PluginManager getPluginManager() { return this; }

    /**
     * Matches the exact name only, while Bukkit also accepts aliases and ignores case.
     */
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    /**
     * The plugin argument is ignored, while Bukkit throws here if that plugin is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
}
