/*
 * Stand-in for the shared util library com.uniapp.lib (not served): only the members this project
 * calls, doing their work on the Android host.
 */
package com.uniapp.lib.model;

/** One server answer: the body of the response as the object. */
public class Result<T> {
    public T object;

    public Result(T object) {
        this.object = object;
    }
}
