/*
 * Runs a scripted session against MUtils in place of Unity's scripts. Each non-blank line of the
 * commands file becomes one reflective call, and after each call report prints what newly reached
 * Unity, the latest new toast and the new log lines. The logs and toasts counters carry over
 * between reports so nothing is printed twice. At the end the activity is destroyed and the
 * server's remaining points are drained.
 */
import com.callato.message.MUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * The start: plays the Unity scripts' part. Each line of the file -Dcommands names is
 * method|arg|arg..., called on MUtils.getInstance() by name and number of arguments.
 * Run: mvn -q test -Dtest=UnityHost -Dcommands=FILE
 */
public class UnityHost extends GameCase {

    /**
     * Index of the next ShadowLog entry not yet printed; ShadowLog keeps every entry, so report
     * starts here and moves it forward.
     */
    private int logs;
    /**
     * Toast count already reported; a rise prints only the latest toast, so two toasts between
     * reports show as one.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        report();
        // Without -Dcommands, Paths.get receives null and the test fails before any call is made.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // The -1 limit keeps trailing empty fields, so "m|a|" calls m with two arguments, the
            // second one empty.
            System.out.println("  return " + invoke(line.split("\\|", -1)));
            report();
        }
        controller.destroy();
        System.out.println("activity finishing: " + controller.get().isFinishing());
        String point;
        // Points may still arrive after the destroy; the loop stops at the first 2 second wait
        // that brings none.
        while ((point = server.points.poll(2, TimeUnit.SECONDS)) != null) {
            System.out.println("received point " + point);
        }
    }

    /** Prints what reached Unity, a new toast and the new log lines. */
    private void report() {
        for (String message : UnityPlayer.messages) {
            System.out.println("  to Unity " + message);
        }
        // Clearing after printing shows each message only once.
        UnityPlayer.messages.clear();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
        for (; logs < ShadowLog.getLogs().size(); logs++) {
            ShadowLog.LogItem item = ShadowLog.getLogs().get(logs);
            System.out.println("  log " + item.tag + ": " + item.msg);
        }
    }

    /**
     * Takes the first public MTils method with matching name and argument count, so overloads that
     * differ only in types are not told apart, and getMethods gives no fixed order. Arguments
     * become int or boolean by parameter type and stay strings otherwise: "x" for an int throws
     * NumberFormatException, and Boolean.valueOf gives false for anything but "true" in any case.
     */
    private static Object invoke(String[] parts) throws Exception {
        for (Method method : MUtils.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(parts[0]) || types.length != parts.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String arg = parts[i + 1];
                args[i] = types[i] == int.class ? (Object) Integer.valueOf(arg)
                        : types[i] == boolean.class ? (Object) Boolean.valueOf(arg) : arg;
            }
            return method.invoke(MUtils.getInstance(), args);
        }
        // Reached only when no method has both the name and the argument count.
        throw new NoSuchMethodException(parts[0] + " with " + (parts.length - 1) + " arguments");
    }
}
