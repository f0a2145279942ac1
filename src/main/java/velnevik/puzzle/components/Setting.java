/*
 * Holds the process-wide music flag, which is on by default until preferences are loaded.
 */
package velnevik.puzzle.components;

public class Setting {
    public static boolean isMusic = true;
}
