package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the plugin from plugin.yml in the stand-in host, in a new server folder. Its update and
 * push message addresses point at a web server on this machine.
 */
abstract class PluginTestBase {
    /**
     * A new folder per test, so config.yml and data.yml never leak between tests.
     */
    @TempDir
    File folder;
    StandInServer server;
    private HttpServer web;
    /** What the update address answers. */
    volatile String latestVersion = "1.0.0";
    /** What the push message address answers. */
    volatile String pushMessages = "{}";
    final AtomicInteger pushRequests = new AtomicInteger();

    /** Starts with config.yml holding these lines before the plugin adds its defaults. */
    void start(String... config) throws Exception {
        // A second start in one test stops the earlier web server first.
        if (web != null) web.stop(0);
        // Port 0 takes any free port on the loopback address, so test runs do not clash.
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/", exchange -> {
            // Only /push is told apart; any other path, such as /update, gets latestVersion.
            boolean push = exchange.getRequestURI().getPath().equals("/push");
            if (push) pushRequests.incrementAndGet();
            byte[] body = (push ? pushMessages : latestVersion).getBytes(StandardCharsets.UTF_8);
            // The length is that of the UTF-8 bytes, not of the string.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        String address = "http://localhost:" + web.getAddress().getPort();
        List<String> lines = new ArrayList<>(Arrays.asList(config));
        // Added after the caller's lines so every start points at this run's port; the address
        // ends in "resource=" for the id to follow.
        lines.add("update_check_url: " + address + "/update?resource=");
        lines.add("push_messages_url: " + address + "/push");
        File file = new File(folder, "plugins/Positions/config.yml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines);
        restart();
    }

    /**
     * Starts the plugin again on the same server folder, as a server restart does: in a class
     * loader of its own, so no static field is left over from another start.
     */
    void restart() throws Exception {
        if (server != null) server.stop();
        server = new StandInServer(folder);
        // Child-first for plugin classes: names under de.dorvodex.positions. are defined by this
        // loader, so each start gets fresh statics; everything else comes from the parent.
        server.load(new URLClassLoader(new URL[]{Main.class.getProtectionDomain().getCodeSource().getLocation()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("de.dorvodex.positions.")) return super.loadClass(name, resolve);
                // Defining one class twice in a loader throws LinkageError, so the lookup and
                // definition hold the class-loading lock.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        });
        server.enable();
    }

    /** The texts that the tests expect; the plugin's own Lang is loaded apart from this one. */
    @BeforeEach
    void english() {
        // Only the tests' own copy is set; the plugin's copy follows config.yml.
        Lang.load("en");
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
        if (web != null) web.stop(0);
    }

    void stopWebServer() {
        web.stop(0);
    }

    void run(String... lines) {
        for (String line : lines) server.line(line);
    }

    List<String> sent(String player) {
        return server.player(player).received;
    }

    void assertSent(String player, String text) {
        assertTrue(sent(player).contains(text), () -> player + " was sent " + sent(player));
    }

    /** Waits up to five seconds for a message that an async task sends. */
    void awaitSent(List<String> received, String text) throws InterruptedException {
        // 500 tries of 10 ms make the five seconds.
        for (int i = 0; i < 500 && !received.contains(text); i++) Thread.sleep(10);
        assertTrue(received.contains(text), () -> "not sent: " + text + " in " + received);
    }

    String uuid(String player) {
        return server.player(player).getUniqueId().toString();
    }

    YamlConfiguration file(String name) {
        // Read from disk on each call, so it shows what the plugin saved, not its memory.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Positions/" + name));
    }
}
