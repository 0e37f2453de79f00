/*
 * Stand-in for the Twitter user the sign-in wrapper returns (see EfTwitterProxy): just its id.
 */
package com.ef.twitter;

public class User {
    private final long id;

    User(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
