package app.device.info.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** runs a shell command and gives back what it printed */
public class ShellExecutor {

    public static class ShellResult {
        public final String output;

        ShellResult(String output) {
            this.output = output;
        }
    }

    /** null when the command cannot run; root runs it through su */
    public static ShellResult execute(String command, boolean root) {
        try {
            Process process = new ProcessBuilder(root ? "su" : "sh", "-c", command).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            process.waitFor();
            return new ShellResult(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
