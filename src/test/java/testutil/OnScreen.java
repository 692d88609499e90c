package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Test helper for windows under Xvfb: from another thread, waits for a window to show and then
 * acts on it on the Swing thread, the way a user answers a modal dialog. If the act fails, the
 * window is hidden so a modal call returns, and the failure comes out of done().
 */
public class OnScreen {

    public static CompletableFuture<Void> answer(Predicate<Window> which, Consumer<Window> act) {
        return CompletableFuture.runAsync(() -> {
            try {
                for (int i = 0; i < 400; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && which.test(w)) {
                            Thread.sleep(200);
                            SwingUtilities.invokeAndWait(() -> {
                                try {
                                    act.accept(w);
                                } catch (RuntimeException | Error e) {
                                    w.setVisible(false);
                                    throw e;
                                }
                            });
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
                throw new AssertionError("no window showed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static Predicate<Window> titled(String title) {
        return w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle());
    }

    public static void done(CompletableFuture<Void> f) throws Exception {
        f.get(30, TimeUnit.SECONDS);
    }

    public static <T> T find(Container c, Class<T> type, Predicate<T> which) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && which.test(type.cast(k))) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = find((Container) k, type, which);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the option-pane button whose text is the look and feel's text for uiKey. */
    public static void click(Container c, String uiKey) {
        String text = UIManager.getString(uiKey, c.getLocale());
        find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }

    public static void key(Component c, int code) {
        long now = System.currentTimeMillis();
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, code, KeyEvent.CHAR_UNDEFINED));
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, code, KeyEvent.CHAR_UNDEFINED));
    }
}
