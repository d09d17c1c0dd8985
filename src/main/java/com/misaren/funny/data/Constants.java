/*
 * Holds no constants or state, only a public no-argument constructor.
 */
package com.misaren.funny.data;

public class Constants {
    public Constants() {
    }
}
