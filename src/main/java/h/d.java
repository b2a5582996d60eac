package h;

/**
 * Root of the text helpers' class chain (text.d, text.e, text.f_2, text.Strings).
 */
public class d {
}
