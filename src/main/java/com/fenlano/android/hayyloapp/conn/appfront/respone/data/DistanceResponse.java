package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.util.List;

/**
 * The distance lookup's answer: status "OK" and, per origin, per destination, the travel duration
 * in seconds.
 */
public class DistanceResponse {
    private String status;
    private List<Rows> rows;

    public String getStatus() {
        return status;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        private List<Elements> elements;

        public List<Elements> getElements() {
            return elements;
        }
    }

    public static class Elements {
        private Duration duration;

        public Duration getDuration() {
            return duration;
        }
    }

    public static class Duration {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
