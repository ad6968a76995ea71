/*
 * Gives each bindable variable name a small integer id; DataBinderMapperImpl maps these same ids
 * back to their names.
 */
package com.pelnetia;

public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int clickListener = 2;
    public static final int itemClickListener = 3;
    public static final int model = 4;
    public static final int orderHistoryModel = 5;
    public static final int position = 6;
}
