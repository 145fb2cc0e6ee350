package tv;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import platformcore.NetNs;

/**
 * The TV stand-in as a process of its own, started by the README's entry (tv.StartTv) in the caller's network
 * namespace; its printed calls are read back from its log.
 */
public final class TvProcess {
    private final Process process;
    private final File log;

    private TvProcess(String name) throws Exception {
        log = File.createTempFile("tv-stand-in", ".log");
        // Output and errors share one file, and await reads the whole growing file each time.
        process = new ProcessBuilder(NetNs.java("tv.StartTv", "tv.name=" + name)).redirectErrorStream(true)
                .redirectOutput(log).start();
    }

    /** Starts the TV and waits until its player service is registered. */
    public static TvProcess start(String name) throws Exception {
        TvProcess tv = new TvProcess(name);
        // Start-up may take up to 180 s. On failure the process is ended and its log goes into the
        // error.
        if (!tv.await("TV ready", 180000)) {
            tv.stop();
            throw new AssertionError("the TV did not start:\n" + tv.output());
        }
        return tv;
    }

    /** Whether the TV printed the text within the time. */
    public boolean await(String text, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!output().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        return output().contains(text);
    }

    public String output() throws Exception {
        // The log is decoded with the default charset.
        return new String(Files.readAllBytes(log.toPath()));
    }

    /** Ends the TV (SIGTERM: it withdraws its service) and waits for it. */
    public void stop() throws Exception {
        // On Unix destroy sends SIGTERM, which lets the TV withdraw its service. After 60 s the
        // process is killed.
        process.destroy();
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
        }
    }
}
