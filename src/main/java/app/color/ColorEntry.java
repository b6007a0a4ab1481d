/*
 * One color table row: numeric id, packed color value and decoded name.
 */
package app.color;

public class ColorEntry {
    public java.lang.String name = "";

    public int id;

    public int color;
}
