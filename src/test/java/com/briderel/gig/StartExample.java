/*
 * Prints one run of the startup path: the registered modules and view, then register, login, a
 * self-sent message, its list and unread count, the share constants and a pay call, then every
 * recorded event. Nothing is asserted, so the run fails only if a call throws.
 */
package com.briderel.gig;

import org.junit.Test;

/**
 * The app's start: React Native's part done by AppTestBase, then JavaScript's calls, each result
 * printed. Run with: mvn -B -ntp test -Dtest=StartExample
 */
public class StartExample extends AppTestBase {
    private void print(String call, JSPromise promise) {
        // Shows the rejection code first, then a Throwable's message when only that exists;
        // otherwise it shows the resolved value, which is null if nothing settled.
        System.out.println(call + " -> " + (promise.code != null ? "rejected " + promise.code
                : promise.error != null ? "rejected " + promise.error.getMessage() : promise.value));
    }

    @Test
    public void start() {
        System.out.println("modules " + modules.keySet() + ", view " + viewManagers.get(0).getName());
        print("HXClient.register", callJS("HXClient", "register", map("username", "ann", "password", "pw")));
        print("HXClient.login", callJS("HXClient", "login", map("username", "ann", "password", "pw")));
        print("HXClient.send", callJS("HXClient", "send", map("type", "TEXT", "to", "ann", "content", "hello")));
        print("HXClient.getMessageList", callJS("HXClient", "getMessageList", "ann"));
        print("HXClient.getUnreadAllCount", callJS("HXClient", "getUnreadAllCount"));
        System.out.println("GKShareModule constants " + ((com.briderel.gig.reactnative.share.GKShareModule) modules.get("GKShareModule")).getConstants());
        print("WXPayModule.doPay callback", callJS("WXPayModule", "doPay", "{}"));
        // Events print in emit order, including the ones caused by the send above.
        for (Object[] event : events) {
            System.out.println("event " + event[0] + " " + event[1]);
        }
    }
}
