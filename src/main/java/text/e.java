package text;

/**
 * Link of the text helpers' class chain between d and f_2.
 */
public class e extends d {
}
