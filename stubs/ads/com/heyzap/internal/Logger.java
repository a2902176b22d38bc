/* Stand-in for the Heyzap SDK's logger: prints its line. */
package com.heyzap.internal;

public class Logger {
    public static void log(Object message) {
        System.out.println("Heyzap: " + message);
    }
}
