/*
 * Tests EventBus2, where a post reaches the @Subscribe2 methods whose name equals the tag, handing
 * over the posted object when it fits the method's parameter. MAIN methods are delivered through
 * the main looper and the others on the posting thread. For that reason the second test posts from
 * a worker thread and idles the main looper before checking.
 */
package com.evlato.sdk.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBus2Test {

    /**
     * Records each delivered call, plus the threads that ran logout and ping.
     */
    public static class Subscriber {
        final List<String> calls = new ArrayList<>();
        Thread mainCallThread;
        Thread postingCallThread;

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void loginSuccess(String user) {
            calls.add("loginSuccess " + user);
        }

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void setColor(Integer color) {
            calls.add("setColor " + color);
        }

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void logout() {
            calls.add("logout");
            mainCallThread = Thread.currentThread();
        }

        @Subscribe2
        public void ping() {
            postingCallThread = Thread.currentThread();
        }

        /**
         * Has no annotation, so the postTag below never reaches it.
         */
        public void notSubscribed() {
            calls.add("notSubscribed");
        }
    }

    @Test
    public void tagIsTheMethodNameAndTheEventMustFitItsParameter() {
        Subscriber one = new Subscriber();
        Subscriber two = new Subscriber();
        EventBus2.getDefault().register(one);
        // Posts through getDefault reach the subscriber registered through getInstance, so both
        // calls give the same bus.
        EventBus2.getInstance().register(two);

        EventBus2.getDefault().post("u1", "loginSuccess");
        EventBus2.getDefault().post(-1, "setColor");
        // A plain Object does not fit the String parameter, so this post is not delivered.
        EventBus2.getDefault().post(new Object(), "loginSuccess");
        // With one argument, the string is the tag, which reaches the parameterless logout.
        EventBus2.getDefault().post("logout");
        // An argument posted to a parameterless method is not delivered; logout is recorded once.
        EventBus2.getDefault().post("x", "logout");
        EventBus2.getDefault().postTag("notSubscribed");
        // Once two is unregistered, only one receives the "u2" login.
        EventBus2.getDefault().unregister(two);
        EventBus2.getDefault().post("u2", "loginSuccess");
        EventBus2.getDefault().unregister(one);

        assertEquals(List.of("loginSuccess u1", "setColor -1", "logout", "loginSuccess u2"), one.calls);
        assertEquals(List.of("loginSuccess u1", "setColor -1", "logout"), two.calls);
    }

    @Test
    public void mainSubscribersRunOnTheMainThreadAndOthersOnThePoster() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus2.getDefault().register(subscriber);
        Thread poster = new Thread(() -> {
            EventBus2.getDefault().post("logout");
            EventBus2.getDefault().post("ping");
        });
        poster.start();
        poster.join();

        // Right after the poster ends, the MAIN call is still queued, while ping has already run
        // on the poster.
        assertEquals(List.of(), subscriber.calls);
        assertSame(poster, subscriber.postingCallThread);
        // Idling the main looper delivers the queued logout on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logout"), subscriber.calls);
        assertSame(Looper.getMainLooper().getThread(), subscriber.mainCallThread);
        assertNotSame(poster, subscriber.mainCallThread);
        EventBus2.getDefault().unregister(subscriber);
    }
}
