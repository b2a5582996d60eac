package text;

/**
 * Declares no members; Strings extends this class and e supplies everything.
 */
public class f_2 extends e {
}
