/*
 * Record of what the stand-ins for outside services (ads, analytics, billing, social networks) were
 * given: each call is kept, in order, and printed, so a run shows it and a test can read it.
 */
package standin.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Calls {
    /** Every call so far, as "service what". */
    public static final List<String> made = Collections.synchronizedList(new ArrayList<String>());

    private Calls() {
    }

    public static void record(String call) {
        made.add(call);
        System.out.println("stand-in " + call);
    }
}
