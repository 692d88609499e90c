/*
 * Checks a Smack client against a local XMPP server in two steps. First, a login refused for a
 * wrong password must leave no extra thread named "Smack Packet Reader" running. Second, a message
 * that one logged-in user broadcasts must reach another logged-in user's listener.
 */
package smack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** J48, against the XMPP stand-in (stubs/xmpp/start.sh). */
class SmackTest {

    @Test
    void loginAndBroadcastReachesAnotherOnlineUser() throws Exception {
        // A refused login closes its connection: no packet reader of it stays alive.
        long readers = readers();
        assertFalse(new Smack("chat.example", "chat.example").login("alice", "wrong", (chat, msg) -> { }));
        // Polls up to 50 times at 100 ms, about five seconds, since the reader thread may end
        // after login has returned.
        for (int i = 0; i < 50 && readers() > readers; i++) {
            Thread.sleep(100);
        }
        assertEquals(readers, readers(), "a refused login left its connection open");

        BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
        // Bob's listener queues each message body so the test thread can wait on it.
        assertTrue(new Smack("chat.example", "chat.example").login("bob", "bob", (chat, msg) -> bobGot.add(msg.getBody())));
        Smack alice = new Smack("chat.example", "chat.example");
        assertTrue(alice.login("alice", "alice", (chat, msg) -> { }));
        alice.broadcastMessage("notice", "vessel berths at 10:00");
        // poll returns null after 15 seconds with no message, so the test fails instead of
        // hanging.
        assertEquals("vessel berths at 10:00", bobGot.poll(15, TimeUnit.SECONDS));
    }

    private static long readers() {
        // Counts live threads by name prefix; readers from other connections count too, which is
        // why the test compares against an earlier count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Smack Packet Reader")).count();
    }
}
