/*
 * Immutable pair of a registration State and a token string. The nested enum turns stored ints
 * back into states.
 */
package com.ixrovel.cloud.model;

public class C2dmRegistration {

    public enum State {
        None(0), Retry(1), Present(2);

        public final int id;

        State(int id) {
            this.id = id;
        }

        /**
         * Unrecognised ids resolve to Retry, not None. For example, from(5) gives Retry, while
         * from(0) gives None.
         */
        public static State from(int id) {
            for (State state : values()) {
                if (id == state.id) {
                    return state;
                }
            }
            return Retry;
        }
    }

    public final State state;

    public final String token;

    public C2dmRegistration(State state, String token) {
        this.state = state;
        this.token = token;
    }
}
