package com.belradex.ieltsteam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts stubs/server.py once per test run on a free local port, over a copy of stubs/data, and
 * points the app's setting at it before any application starts (surefire's listener).
 */
public final class StubServer extends RunListener {
    private static Path data;

    @Override
    public void testRunStarted(Description description) throws IOException {
        data = Files.createTempDirectory("stub-data");
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), data.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
        Process process = new ProcessBuilder("python3", "stubs/server.py", "0", data.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        System.setProperty("ielts.server.data", data.toString());
        System.setProperty(MyApplication.SERVER_SETTING, "http://127.0.0.1:" + line.substring("listening on ".length()));
    }

    /** Replaces one of the server's data files for the rest of the run. */
    public static void setData(String name, String content) throws IOException {
        Files.write(Path.of(System.getProperty("ielts.server.data"), name), content.getBytes(StandardCharsets.UTF_8));
    }

    /** The server's answer to a GET, read directly. */
    public static String get(String path) throws IOException {
        try (java.io.InputStream in = new java.net.URL(System.getProperty(MyApplication.SERVER_SETTING) + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, as replies from the server arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for the server's reply");
        }
    }
}
