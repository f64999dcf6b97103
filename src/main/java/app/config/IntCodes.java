/*
 * Two shared integer constants, zero and one, named FIRST and SECOND.
 */
package app.config;

public class IntCodes {

    public static final int FIRST = 0;
    public static final int SECOND = 1;

}
