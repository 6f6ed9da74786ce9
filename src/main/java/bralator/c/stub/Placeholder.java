/*
 * Declares an empty public class with no fields or methods.
 */
package bralator.c.stub;

public class Placeholder {
}
