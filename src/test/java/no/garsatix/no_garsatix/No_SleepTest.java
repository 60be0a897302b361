/*
 * Checks the No_Sleep bed-blocking command by playing console action lines on ConsoleServer and
 * comparing everything it prints, player messages and its own bed lines alike. Before each test,
 * arranca resets No_Sleep's static fields and builds a new server, because static state would
 * otherwise carry over from one test to the next. juega returns only the output of the lines it is
 * given. a builds the line that each named player gets from one broadcast, in join order.
 */
package no.garsatix.no_garsatix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.hamcrest.CoreMatchers.endsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

import standin.ConsoleServer;

// Plays console action lines on the stand-in server.
public class No_SleepTest {
    /**
     * Alex's transcript for a blocked bed: the message sent to Alex, then the server's own line
     * saying the bed entry was cancelled.
     */
    private static final String ALEX_NO_DUERME = "[Alex] §cLas camas están bloqueadas por §bSteve§c.\nAlex: bed entry cancelled.\n";
    private final ByteArrayOutputStream salida = new ByteArrayOutputStream();
    private ConsoleServer servidor;

    @Before
    public void arranca() throws Exception {
        No_Sleep.sepuededormir = 1;
        No_Sleep.votadores = 0;
        No_Sleep.usuariosvotadores.clear();
        servidor = new ConsoleServer(new PrintStream(salida, true, UTF_8));
    }

    private String juega(String... lineas) throws Exception {
        salida.reset();
        for (String linea : lineas) servidor.play(linea);
        return salida.toString(UTF_8);
    }

    private static String a(String mensaje, String... jugadores) {
        String s = "";
        for (String jugador : jugadores) s += "[" + jugador + "] " + mensaje + "\n";
        return s;
    }

    @Test
    public void bloquea() throws Exception {
        assertEquals("Alex sleeps.\n", juega("Steve join", "Alex bed"));
        // Alex came online through his earlier bed line, so the block broadcast reaches both Steve
        // and Alex.
        assertEquals(a("§bSteve§f ha§c bloqueado§f las camas.", "Steve", "Alex") + ALEX_NO_DUERME, juega("Steve /nodormir", "Alex bed"));
    }

    @Test
    public void elQueBloqueaDesbloqueaYLosVotosSeBorran() throws Exception {
        juega("Steve join", "Alex join", "Bob join", "Steve /nodormir", "Alex /nodormir");
        assertEquals(a("§bSteve§f ha§a desbloqueado§f las camas.", "Steve", "Alex", "Bob") + "Alex sleeps.\n",
                juega("Steve /nodormir", "Alex bed"));
        // The first line blocks the beds again. With three players one vote leaves 1, which shows
        // that Alex's earlier vote was cleared.
        assertThat(juega("Steve /nodormir", "Alex /nodormir"),
                endsWith(a("§bAlex§f ha votado desactivar /nodormir. Quedan 1§f votos para desactivar /nodormir.", "Steve", "Alex", "Bob")));
    }

    @Test
    public void votacionDesbloquea() throws Exception {
        String[] cinco = {"Steve", "Alex", "Bob", "Carl", "Dan"};
        juega("Steve join", "Alex join", "Bob join", "Carl join", "Dan join", "Steve /nodormir");
        assertEquals(a("§bAlex§f ha votado desactivar /nodormir. Quedan 2§f votos para desactivar /nodormir.", cinco),
                juega("Alex /nodormir"));
        // A repeat vote is reported only to the voter and leaves the count unchanged.
        assertEquals("[Alex] §cYa has votado.\n", juega("Alex /nodormir"));
        assertThat(juega("Bob /nodormir", "Carl /nodormir", "Dan bed"),
                endsWith(a("Las camas han sido §adesbloqueadas§f por votación.", cinco) + "Dan sleeps.\n"));
    }

    @Test
    public void laSalidaDelQueBloqueaDesbloquea() throws Exception {
        juega("Steve join", "Alex join", "Bob join", "Steve /nodormir");
        assertEquals(ALEX_NO_DUERME, juega("Bob quit", "Alex bed"));
        // Bob has already left. Steve still gets the message because ConsoleServer fires the quit
        // event before it removes him.
        assertEquals(a("§bSteve§f ha abandonado el servidor, las camas han sido §adesbloqueadas§f.", "Steve", "Alex") + "Alex sleeps.\n",
                juega("Steve quit", "Alex bed"));
    }
}
