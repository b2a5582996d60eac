/*
 * Declares no members and takes all of its behavior from its superclass.
 */
package text;

public class d extends h.d {
}
