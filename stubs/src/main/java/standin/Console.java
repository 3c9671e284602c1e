// Bukkit stand-in (stubs/): the host that plays the server for Positions; not a real Bukkit server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * java -jar on the stand-in's jar: loads the plugin jars given (else every jar in ./plugins) with
 * the current folder as the server folder, then runs standard input's lines at 20 ticks a second
 * until "stop" or the end of input.
 */
public final class Console {

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        File[] jars = args.length > 0 ? Arrays.stream(args).map(File::new).toArray(File[]::new)
                : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        server.enable();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        long waitUntil = 0;
        while (true) {
            long start = System.nanoTime();
            for (String line; server.getTicks() >= waitUntil && (line = lines.poll()) != null; ) {
                if (line.equals("stop")) {
                    server.stop();
                    System.exit(0);
                } else if (line.startsWith("wait ")) {
                    // Unlike a real server console, "wait N" holds later lines back for N ticks
                    // while ticks still run.
                    waitUntil = server.getTicks() + Long.parseLong(line.substring(5).trim());
                } else {
                    server.line(line);
                }
            }
            server.tick(1);
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }
}
