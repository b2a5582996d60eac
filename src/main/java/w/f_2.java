package w;

/**
 * Declares no members; g_2 extends this class and e supplies everything.
 */
public class f_2 extends e {
}
