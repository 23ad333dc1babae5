package host;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Lets the main looper and the app's background work run until a condition holds (about 3 s of real time at most). */
public final class Wait {
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** Waits until a message sent to Dart (as DartExecutor.sent keeps them) contains the text. */
    public static boolean forSent(List<String> sent, String text) throws InterruptedException {
        return until(() -> {
            synchronized (sent) {
                return sent.stream().anyMatch(line -> line.contains(text));
            }
        });
    }
}
