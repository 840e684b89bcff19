package com.b.a;

/**
 * Part of the JSON library stand-in: a value that JSON can't hold.
 */
public class d_2 extends Exception {

    public d_2(String message) {
        super(message);
    }
}
