package h;

/**
 * Root of the text helpers' class chain (w.d, w.e, w.f_2, w.g_2).
 */
public class d {
}
