/*
 * Empty public class with only a no-argument constructor; it holds no state or behaviour.
 */
package com.pelnetia;

public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
