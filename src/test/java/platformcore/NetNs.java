package platformcore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * Runs a JUnit class in a JVM of its own inside a network namespace this run makes (lo only, with multicast), so
 * the platform's mDNS never leaves the machine. As a test's rule, the namespace is made before each test and deleted
 * after it. Needs root and iproute2.
 */
public final class NetNs extends ExternalResource {
    /**
     * The pid plus a nanoTime suffix (0 to 99999) keeps namespace names apart across concurrent
     * runs and across tests in one JVM.
     */
    public final String name = "plat" + ProcessHandle.current().pid() + "x" + System.nanoTime() % 100000;

    @Override
    protected void before() throws Exception {
        run("ip", "netns", "add", name);
        run("ip", "netns", "exec", name, "ip", "link", "set", "lo", "up", "multicast", "on");
        run("ip", "netns", "exec", name, "ip", "route", "add", "224.0.0.0/4", "dev", "lo");
    }

    @Override
    protected void after() {
        try {
            run("ip", "netns", "del", name);
        } catch (Exception e) {
            // after() cannot throw a checked exception, so a failed delete is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The command for a JVM (this test run's classpath and Robolectric settings) that runs the JUnit class. */
    public static List<String> java(String testClass, String... properties) {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // Robolectric settings are passed on so the child JVM runs the way this one does.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("robolectric.")) {
                command.add("-D" + key + "=" + System.getProperty(key));
            }
        }
        // The platform address is set to loopback, the only interface the namespace has.
        command.add("-Dplatform.address=127.0.0.1");
        for (String property : properties) {
            // Extra properties come after the defaults, each given as key=value.
            command.add("-D" + property);
        }
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("org.junit.runner.JUnitCore");
        command.add(testClass);
        return command;
    }

    /** Runs the JUnit class inside the namespace; its output is returned, and it must pass. */
    public String runTest(String testClass, long timeoutSeconds, String... properties) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add("ip");
        command.add("netns");
        command.add("exec");
        command.add(name);
        command.addAll(java(testClass, properties));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Output is drained on its own thread so that a full pipe cannot stall the child.
        Thread reader = copy(process.getInputStream(), output);
        if (!process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
            // On timeout the child is killed; its exit value is then non-zero, so the test fails
            // with the output read so far.
            process.destroyForcibly().waitFor();
        }
        // Join before reading so the output is complete.
        reader.join();
        String text = output.toString();
        if (process.exitValue() != 0) {
            throw new AssertionError(testClass + " failed in namespace " + name + ":\n" + text);
        }
        return text;
    }

    static Thread copy(final InputStream in, final ByteArrayOutputStream out) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                        synchronized (out) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception ignored) {
                    // the process ended
                }
            }
        });
        thread.start();
        return thread;
    }

    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Thread reader = copy(process.getInputStream(), output);
        int code = process.waitFor();
        reader.join();
        if (code != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed: " + output);
        }
    }
}
