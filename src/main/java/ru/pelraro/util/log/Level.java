package ru.pelraro.util.log;

/**
 * Logger thresholds, from ALL (lowest) to OFF (highest).
 */
public enum Level {
    ALL(0), V(1), D(2), I(3), W(4), E(5), OFF(6);

    public final int value;

    Level(int value) {
        this.value = value;
    }
}
