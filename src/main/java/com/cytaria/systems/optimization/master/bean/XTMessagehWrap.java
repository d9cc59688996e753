/*
 * Immutable wrapper around a single message string; getInstance just calls the constructor, so
 * each call yields a new object.
 */
package com.cytaria.systems.optimization.master.bean;

public class XTMessagehWrap {

    public final String message;

    public XTMessagehWrap(String message) {
        this.message = message;
    }
    public static XTMessagehWrap getInstance(String message) {
        return new XTMessagehWrap(message);
    }
}
