/*
 * Holds one shared table of five int ids, indexed from 0 to 4.
 */
package cah.phto.beachsandart;

public final class SandIds
{
    // Resource ids
    public static final int[] sandIds = new int[]
            {
                    2130903125, 2130903126, 2130903145, 2130903662, 2130903664
            };
}
